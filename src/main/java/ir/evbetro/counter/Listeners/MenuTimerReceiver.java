/*
 * On each broadcast, calls APIMethods.SendRequest_getMenu and then logs a success line at warning
 * level, which is written whenever that call returns without throwing.
 */
package ir.evbetro.counter.Listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.evbetro.counter.Globals.APIMethods;
import ir.evbetro.counter.Globals.Global;

public class MenuTimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        APIMethods.SendRequest_getMenu();

        Log.w(Global.Tag, "MenuTimerReceiver : Update Success");
    }
}
