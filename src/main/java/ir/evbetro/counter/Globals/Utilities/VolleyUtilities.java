/*
 * Sends one JSON request through the shared Volley queue and routes the JSON answer, or the error,
 * to a single callback object. The stored user token goes in a csrf header.
 */
package ir.evbetro.counter.Globals.Utilities;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Globals.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyUtilities {

    /**
     * Adds onError to the base callback, so one object receives both success and failure.
     */
    public interface VolleyCallback extends ir.evbetro.counter.Interfaces.VolleyCallback {
        void onError(VolleyError error);
    }

    /**
     * Sends a JSON request with the user's token in the csrf header.
     */
    public static void GetResponse(int method, String url, JSONObject body, final VolleyCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The map is built each time Volley asks for headers, so the token sent is the one
                // stored when the request goes out, not when it was created.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("csrf", Preferences.getUserToken());
                return headers;
            }
        };
        // Volley delivers both listeners on the main thread.
        AppController.getInstance().addToRequestQueue(request);
    }
}
