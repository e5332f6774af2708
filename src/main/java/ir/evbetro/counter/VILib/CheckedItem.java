/*
 * Offers two static checks: whether a lesson video file exists in external storage, and whether
 * the device currently has network connectivity.
 */
package ir.evbetro.counter.VILib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import ir.evbetro.counter.App.AppController;

import java.io.File;

public class CheckedItem {

    public static boolean checkexistvideo(String lessoncode, String referid) {

        Log.i(AppController.TAG, "checkexistvideo: " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/enacademia/0" + "/video/" + lessoncode + referid + ".mp4");


        // lessoncode and referid are joined with no separator, so "L1" with "7" gives
        // .../enacademia/0/video/L17.mp4, the same file as "L" with "17".
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/enacademia/0" + "/video/" + lessoncode + referid + ".mp4");

        Log.i(AppController.TAG, "exist:    " + file.getName());
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs AppController.getContext() to return a Context. Gives false when no network is active,
     * and true for a connection that is still being set up.
     */
    public static Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) AppController.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
