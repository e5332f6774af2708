/*
 * A singleton, created on first use, builds one OkHttp client and shares it across four Retrofit
 * instances that differ only in base URL. Callers pick an instance through its getter and create
 * their API interface from it. The interceptor reads the token on every request, so a token stored
 * after construction is used without rebuilding anything.
 */
package ir.evbetro.counter.rest;

import android.os.Handler;
import android.os.Looper;

import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit instances on the app's four servers. Every call carries the user's token in the csrf
 * header, and callbacks come on the main thread.
 */
public class AppClient {

    private static AppClient instance;
    private final Retrofit apiBase, msgClient, meetingClient, feedbackClient;

    private AppClient() {
        // header replaces any csrf value the request already carries instead of adding a second
        // one.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("csrf", Preferences.getUserToken()).build()))
                .build();
        apiBase = build(client, Global.API_BASE_URL);
        msgClient = build(client, Global.MSG_BASE_URL);
        meetingClient = build(client, Global.Meeting_BASE_URL);
        feedbackClient = build(client, Global.FeedBack_BASE_URL);
    }

    private static Retrofit build(OkHttpClient client, String baseUrl) {
        // The callback executor is a main-looper Handler's post method, which queues each
        // onResponse and onFailure onto the UI thread.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both build a client.
     */
    public static synchronized AppClient getInstance() {
        if (instance == null) {
            instance = new AppClient();
        }
        return instance;
    }

    public Retrofit getApiBase() {
        return apiBase;
    }

    public Retrofit getMsgClient() {
        return msgClient;
    }

    public Retrofit getmeetingClient() {
        return meetingClient;
    }

    public Retrofit getFeedbackClient() {
        return feedbackClient;
    }
}
