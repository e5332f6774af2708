/*
 * Receives intents on this IntentService's worker thread, logs each one, then passes it to
 * GcmBroadcastReceiver.completeWakefulIntent to end the wakeful handling tied to that intent.
 */
package ir.evbetro.counter.Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Listeners.GcmBroadcastReceiver;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        // IntentService uses this string as the name of its worker thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        intent.getExtras();
        Log.i(Global.Tag, "onHandleIntent: " + intent);
        GcmBroadcastReceiver.completeWakefulIntent(intent);

    }
}
