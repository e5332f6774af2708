/*
 * Stores the running Application in a static field when onCreate runs and builds, on first
 * request, one Volley RequestQueue on the application context. All requests sent through
 * addToRequestQueue share that queue. The static getters work only after onCreate has run, because
 * mInstance is null before that.
 */
package ir.evbetro.counter.App;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the app context and the one Volley request queue.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    public RequestQueue getRequestQueue() {
        // Built once on first use and then reused. Using the application context keeps the queue
        // from holding on to an activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same class-name tag, so Volley can cancel all of them together by
        // that tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
