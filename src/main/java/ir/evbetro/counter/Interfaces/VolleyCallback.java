/*
 * Single-method callback that receives a JSON reply as a JSONObject on success.
 */
package ir.evbetro.counter.Interfaces;

import org.json.JSONObject;

public interface VolleyCallback {

    void onSuccessResponse(JSONObject result);

}
