/*
 * Logs the string form of each intent it receives and does nothing else with it.
 */
package ir.evbetro.counter.Listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.evbetro.counter.Globals.Global;

//Listen incoming push notifications
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(Global.Tag, "Receive Google Message on MessageReceiver : " + intent);
    }
}
