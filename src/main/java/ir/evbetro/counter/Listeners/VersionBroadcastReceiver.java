/*
 * Reads version fields from the broadcast extras, shows a long toast with the version name, and
 * then sends a new broadcast under a fixed action name with a fixed "message" extra.
 */
package ir.evbetro.counter.Listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class VersionBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MyBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras, because the bundle is used below with no null check.
        Bundle extras = intent.getExtras();

        // Missing keys fall back to the defaults given, while versionName and Url fall back to
        // null.
        int versionCode = extras.getInt("versionCode", 0);

        String versionName = intent.getExtras().getString("versionName");

        String createDate = extras.getString("CreateDate", "");

        String description = extras.getString("Description", "");

        boolean force = extras.getBoolean("Force", false);

        String url = extras.getString("Url");

        Toast.makeText(context, "Varsion Name : " + versionName, Toast.LENGTH_LONG).show();


        Bundle bundle = intent.getExtras();

        Intent broadcastIntent = new Intent("broadCastName");
        broadcastIntent.putExtra("message", "xxx");
        context.sendBroadcast(broadcastIntent);
    }
}
