/*
 * Redirects each incoming broadcast to GcmIntentService by setting the intent's component, then
 * starts that service through WakefulBroadcastReceiver.startWakefulService, which holds a wake
 * lock while it starts. The numbered log lines only trace progress through the four steps.
 */
package ir.evbetro.counter.Listeners;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Services.GcmIntentService;

//Listen incoming push notifications
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(Global.Tag, "Notify: 001");

        // Targets the service class inside this app's own package, so the same intent object is
        // rerouted rather than copied.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());

        Log.i(Global.Tag, "Notify: 002");

        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));

        Log.i(Global.Tag, "Notify: 003");

        // Android uses the result code only when the broadcast is ordered.
        setResultCode(Activity.RESULT_OK);

        Log.i(Global.Tag, "Notify: 004");
    }
}
