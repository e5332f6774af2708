package ir.evbetro.counter.Globals.Utilities;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import ir.evbetro.counter.Globals.Global;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts this device's notification token to the server, retrying on failure through the callbacks
 * below.
 */
public class NotificationUtilities {

    /**
     * Shared by every call and never reset. It starts at 1 and rises on each server reply, success
     * or error, and in both listeners of a failed token lookup. From a fresh start, errors give
     * at most four retries: counter goes 2, 3, 4, 5, then 6 stops.
     */
    static int counter = 1;

    // ######################## Send Notificatoin Functions #############################
    public static String ddd() {

        return "";
    }

    public static void SendInstanceId_to_Server() {

        FirebaseInstanceId.getInstance().getInstanceId()

                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {

                        // A failed token lookup starts the whole call again, within the counter's
                        // limit, as the failure listener below does.
                        if (!task.isSuccessful()) {
                            retry();
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        // The token is stored before the post, so it stays set even if sending
                        // fails.
                        Global.setNotificationToken(token);

                        JSONObject jsonObject_data = new JSONObject();
                        try {
                            jsonObject_data.put("NotificationToken", Global.getNotificationToken());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The body is {"NotificationToken": token}, sent by POST.
                        VolleyUtilities.GetResponse(Request.Method.POST, "http://api.service.example/App/UpdateNotificationToken", jsonObject_data,
                                new VolleyUtilities.VolleyCallback() {
                                    @Override
                                    public void onSuccessResponse(JSONObject result) {
                                        counter++;
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        Log.d(Global.Tag, "SendDeviceToken_to_Server : Send GCM Token To Server is Faild");
                                        retry();
                                    }
                                });
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                retry();
            }
        });

    }

    /** Starts the whole call again while the counter is within its limit. */
    private static void retry() {
        counter++;
        if (counter <= 5)
            SendInstanceId_to_Server();
    }

}
