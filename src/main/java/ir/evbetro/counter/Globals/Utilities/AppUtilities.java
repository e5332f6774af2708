/*
 * Reads this app's own version code and version name from the package manager. If the lookup
 * fails, they fall back to 0 and the empty string.
 */
package ir.evbetro.counter.Globals.Utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtilities {

    public static int GetAppVersionCode(Context context) {
        PackageInfo info = GetPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String GetAppVersionName(Context context) {
        PackageInfo info = GetPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo GetPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic package info, which already holds both version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
