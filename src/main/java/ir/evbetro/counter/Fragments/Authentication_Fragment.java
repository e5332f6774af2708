/*
 * Verification-code screen. The code can be typed and submitted with either button, or delivered
 * through the CodeEditText listener, which fills the field and submits it automatically. The
 * request POSTs the stored mobile number and the code to CheckCode. State 1 saves the token,
 * encryption key, full name and thumbnail to Preferences, clears the global waiting flag, shows
 * Main_Fragment and initializes navigation. State 0 or a network error sets the waiting flag and
 * shows a message. Cancel pops this fragment and clears the waiting flag.
 */
package ir.evbetro.counter.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Utilities.FragmentUtilities;
import ir.evbetro.counter.Interfaces.CodeEditText_Listener;
import ir.evbetro.counter.MainActivity;
import ir.evbetro.counter.Models.Response_Authentication;
import ir.evbetro.counter.R;
import ir.evbetro.counter.VILib.CodeEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication_Fragment extends Fragment implements CodeEditText_Listener {
    EditText editTextverification;
    Button btnverification;
    CodeEditText cet;
    TextView tvMessage;
    Button btnSendCode;
    Button btnCancel;
    private Main_Fragment mainFragment = new Main_Fragment();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(Global.Tag, "start :" + this.getClass().getSimpleName());
        View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        ((MainActivity) getActivity()).setDrawerEnabled(false);
        tvMessage = view.findViewById(R.id.tvMessage);
        editTextverification = view.findViewById(R.id.edt_auth_verificationcode);
        btnverification = view.findViewById(R.id.btn_frgaut_verification);
        // The verify and send-code buttons trigger the same request with whatever is in the code
        // field.
        btnverification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendJsonObjectRequest();
            }
        });

        btnSendCode = view.findViewById(R.id.btnSendCode);
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendJsonObjectRequest();
            }
        });

        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops immediately, then clears the waiting flag so incoming messages are no
                // longer treated as awaited codes.
                getFragmentManager().popBackStackImmediate();
                Global.setWaiting_for_Message(false);
            }
        });

        cet = view.findViewById(R.id.codeEditText);
        // Registers this fragment statically, so CodeReceived is called on it when a code arrives.
        CodeEditText.bindListener(this);

        Log.i(Global.Tag, "end :" + this.getClass().getSimpleName());
        return view;
    }

    @Override
    public void CodeReceived(String Uniquie_Code) {
        // The request reads the code from this EditText, so it must be filled before sending.
        editTextverification.setText(Uniquie_Code);
        SendJsonObjectRequest();
    }

    private void SendJsonObjectRequest() {
        Log.i(Global.Tag, "Start Send Request ...");

        String url = "http://api.example/App/CheckCode";
        // The progress dialog is not cancellable; the success callback dismisses it in every
        // branch, including the exception path.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(getResources().getString(R.string.msg_connecting_to_server));
        pDialog.setCancelable(false);
        pDialog.show();

        Response.Listener<JSONObject> callback_success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    // Gson maps the JSON into Response_Authentication; a missing field, such as
                    // null data when state is 1, throws, which lands in the catch that only logs.
                    Response_Authentication resp = gson.fromJson(response.toString(),
                            Response_Authentication.class);

                    Log.i(Global.Tag, "onResponse received");
                    pDialog.dismiss();
                    // States other than 1 and 0 only dismiss the progress, with no message shown.
                    if (resp.getState() == 1) {
                        Global.setWaiting_for_Message(false);
                        Log.i(Global.Tag, "01");
                        Preferences.SetUser_IsAuthenticated(true);
                        Preferences.setUserToken(resp.getData().getToken());
                        Preferences.setUserEncKey(resp.getData().getEnKey());
                        Preferences.setFullName(resp.getData().getFullName());
                        Preferences.setThumbnail(resp.getData().getThumbnail());
                        // Main_Fragment is shown before initializeNavigation(), and both run only
                        // after the credentials are stored.
                        FragmentUtilities.ShowFragement(getActivity(), Main_Fragment.class.getName(), false, true, null);
                        ((MainActivity) getActivity()).initializeNavigation();
                    } else if (resp.getState() == 0) {
                        Global.setWaiting_for_Message(true);
                        tvMessage.setText(resp.getMessage().getBody());
                    }

                } catch (Exception ex) {
                    pDialog.dismiss();
                    Log.e(Global.Tag, "onResponse: " + ex.getMessage());
                }
            }
        };

        Response.ErrorListener callbac_error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Global.setWaiting_for_Message(true);
                // getResources() and the views are unusable once the fragment is detached, so the
                // error path stops here after setting the flag.
                if (!isAdded()) {
                    return;
                }
                Log.i(Global.Tag, "Error: " + error.toString());
                tvMessage.setText(getResources().getString(R.string.error_in_connection));
                pDialog.dismiss();
            }
        };
        JSONObject jsonobj = new JSONObject();
        try {
            // The mobile number is read from Global, where an earlier step must have stored it.
            jsonobj.put("Mobile", Global.getUSER_Mobile());
            Log.i("AppDebug", "Sending verification code");
            jsonobj.put("Code", editTextverification.getText());

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url,
                    jsonobj, callback_success, callbac_error);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(req);

            Log.i(Global.Tag, "End Call API");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Log.i(Global.Tag, ex.getMessage());
        }

    }

}
