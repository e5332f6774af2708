/*
 * Holds process-wide static state for the app. This includes fixed base URLs for the API and the
 * other services, a log tag, and in-memory values such as the notification token, the user's
 * mobile number and a message-wait flag. USER_PID and USER_Token are copied from Preferences once,
 * when the class is first loaded.
 */
package ir.evbetro.counter.Globals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import java.util.UUID;

public class Global {
    public static final String API_BASE_URL = "http://api.example/";
    public static final String MSG_BASE_URL = "http://msg.example/";
    public static final String Meeting_BASE_URL = "http://meetings.example/";
    public static final String FeedBack_BASE_URL = "http://feedback.example/";
    /**
     * Tag is not a compile-time constant, so any read of it, as every log call does, loads Global
     * and runs the Preferences reads below. Reading the final base URL constants does not load the
     * class.
     */
    public static String Tag = "CounterApp";

    public static UUID UUID_app;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    /**
     * These are snapshots taken at class load. Later calls to Preferences.setUserToken or
     * setUserEncKey do not change them, so they can differ from what is currently stored.
     */
    public static String USER_PID = Preferences.getUserEncKey();
    public static String USER_Token = Preferences.getUserToken();

    private static Context context;
    private static Activity currentActivity;
    private static DisplayMetrics displayMetrics;
    private static Handler handler;
    private static LayoutInflater layoutInflater;
    private static TransitionInflater transitionInflater;

    /**
     * This field is public and also wrapped by the accessor pair below, and both routes read and
     * write the same field.
     */
    public static boolean Waiting_for_Message = false;

    private static String USER_Mobile;
    /**
     * notificationToken and USER_Mobile are kept only in memory here. They stay null until their
     * setters run.
     */
    private static String notificationToken;


    public static String getNotificationToken(){
        return notificationToken;
    }

    public static void setNotificationToken(String token){
        notificationToken = token;
    }


    public static boolean isWaiting_for_Message() {
        return Waiting_for_Message;
    }

    public static void setWaiting_for_Message(boolean waiting_for_Message) {
        Waiting_for_Message = waiting_for_Message;
    }

    public static String getUSER_Mobile() {
        return USER_Mobile;
    }

    public static void setUSER_Mobile(String USER_Mobile) {
        Global.USER_Mobile = USER_Mobile;
    }

}
