/*
 * Fetches the app menu from the API and caches it on the device. SendRequest_getMenu builds a
 * Volley GET request to App/GetMenu that carries the stored user token in a csrf header, then
 * hands it to the AppController queue. The success listener parses the reply with Gson into
 * Response_Menu. Only when its state is 1 does it save the reply through Preferences.SetMenu. The
 * error listener shows a short toast and logs the failure.
 */
package ir.evbetro.counter.Globals;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Models.Response_Menu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMethods {

    public static void SendRequest_getMenu() {
        // The query always sends versioncode 7, whatever build is running.
        String url = Global.API_BASE_URL + "App/GetMenu?versioncode=7";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Response_Menu resp = gson.fromJson(response.toString(), Response_Menu.class);
                Log.i(Global.Tag, "onResponse: Menu : " + response.toString());
                // State 1 replaces the cached menu. States 0 and -1 are only logged and leave the
                // cache as it was, and any other state is ignored without a log line.
                if (resp.getState() == 1) {
                    // The whole raw response string is stored, not just its data part, so
                    // Preferences.GetMenu returns the same envelope that Response_Menu parses.
                    Preferences.SetMenu(response.toString());
                } else if (resp.getState() == 0 || resp.getState() == -1) {
                    Log.i(Global.Tag, "Error get Menu on APIMethods: State 0 ");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AppController.getContext(), "امکان دریافت اطلاعات وجود ندارد", Toast.LENGTH_SHORT).show();
                Log.i(Global.Tag, "Error get Menu on APIMethods: " + error.toString());
            }
        };
        JSONObject obj = new JSONObject();
        try {
            obj.put("Mobile", "09000000000");
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("csrf", Preferences.getUserToken());
                    return headers;
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(req);
            Log.i(Global.Tag, "End Call API");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Log.i(Global.Tag, "Exeption APIMethods" + ex.getMessage());
        }


    }

}
