/*
 * Wraps two private SharedPreferences files. appInfo holds app-level values: the cached menu, the
 * first-run and forced-update flags and the update version code. userInfo holds values for the
 * signed-in user: the auth flag, token, encryption key, token status, name and thumbnail. Every
 * setter writes with commit, which is synchronous. The user token and key pass through AESUtils on
 * the way in and out, so only their encrypted form is stored, and a failed encryption or
 * decryption gives an empty string instead of throwing.
 */
package ir.evbetro.counter.Globals;

import android.content.Context;
import android.util.Log;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.VILib.AESUtils;

public class Preferences {
    /**
     * This is read once, when the class loads, so every method uses whatever
     * AppController.getContext() returned at that moment. If that was null, every call here
     * throws.
     */
    public static Context AppContext = AppController.getContext();

    public static void SetMenu(String data) {
        // commit writes synchronously, so this call returns only after the write has been
        // attempted. Its boolean result is not read.
        AppContext.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit().putString("menu_data", data).commit();

    }

    public static String GetMenu() {
        // Returns an empty string until SetMenu has stored a response.
        return AppContext.getSharedPreferences("appInfo", Context.MODE_PRIVATE).getString("menu_data", "");

    }

    public static void SetApp_isFirstRun(boolean isFirstRun) {
        AppContext.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", isFirstRun).commit();
    }

    public static boolean GetApp_isFirstRun() {
        // Defaults to false, so this reads false until SetApp_isFirstRun has stored a value.
        return AppContext.getSharedPreferences("appInfo", Context.MODE_PRIVATE).getBoolean("isFirstRun", false);
    }

    public static void SetIsForceUpdate(boolean isForceUpdate) {
        AppContext.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit().putBoolean("isForceUpdate", isForceUpdate).commit();
    }

    public static boolean GetIsForceUpdate() {
        return AppContext.getSharedPreferences("appInfo", Context.MODE_PRIVATE).getBoolean("isForceUpdate", false);
    }

    public static void SetUpdateVersionCode(int vercode) {
        AppContext.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit().putInt("UpdateVersionCode", vercode).commit();
    }

    public static int GetUpdateVersionCode() {
        // Returns -1 until SetUpdateVersionCode has stored a value.
        return AppContext.getSharedPreferences("appInfo", Context.MODE_PRIVATE).getInt("UpdateVersionCode", -1);
    }

    public static void SetUser_IsAuthenticated(boolean isAuthenticated) {
        AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isAuthenticated", isAuthenticated).commit();
    }

    public static boolean GetUser_IsAuthenticated() {
        return AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isAuthenticated", false);
    }

    public static String getUserToken() {
        String userToken = "";
        String encryptedUserToken = AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("UserToken", "");
        // If decryption throws, the stack trace is printed and the initial empty string is
        // returned. Callers such as the menu request's csrf header therefore get an empty token
        // rather than an exception.
        try {
            userToken = AESUtils.decrypt(encryptedUserToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userToken;
    }

    public static void setUserToken(String userToken) {
        String encryptedUserToken = "";
        try {
            // If encryption throws, an empty string is stored under UserToken, replacing any
            // earlier value.
            encryptedUserToken = AESUtils.encrypt(userToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit()
                .putString("UserToken", encryptedUserToken)
                .commit();
    }

    public static void removeUserToken() {
        // Removes only the token. The encryption key, auth flag and token status stay in userInfo.
        AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().remove("UserToken").commit();
    }

    public static String getUserEncKey() {
        String userEncKey = "";
        String encrypteduserEncKey = AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("UserEncKey", "");
        try {
            // Handled the same way as getUserToken: a decryption failure gives an empty string.
            // Security derives its codes from this value, and Global copies it when it loads.
            userEncKey = AESUtils.decrypt(encrypteduserEncKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userEncKey;
    }

    public static void setUserEncKey(String userEncKey) {
        String encryptedUserEncKey = "";
        try {
            // As in setUserToken, a failed encryption stores an empty string.
            encryptedUserEncKey = AESUtils.encrypt(userEncKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit()
                .putString("UserEncKey", encryptedUserEncKey)
                .commit();
    }

    public static Boolean TokenIsActive() {
        // This flag is separate from GetUser_IsAuthenticated and lives under its own key. Both
        // default to false.
        return AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("TokenStatus", false);
    }

    public static void setTokenStatus(Boolean tokenIsActive) {
        AppContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("TokenStatus", tokenIsActive).commit();
    }

    public static String getFullName() {
        return AppContext.
                getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("FullName", "");
    }

    public static String getThumbnail() {
        return AppContext.
                getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("Thumbnail", "");
    }


    public static void setFullName(String fullName) {
        // The full name is written to the log before it is stored.
        Log.i(Global.Tag, "**** setFullName: "+fullName);
        AppContext.
                getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit()
                .putString("FullName", fullName).commit();
    }

    public static void setThumbnail(String thumbnail) {
        AppContext.
                getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit()
                .putString("Thumbnail", thumbnail).commit();
    }

}
