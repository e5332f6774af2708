/*
 * Shows the login form, sends the entered social ID and mobile number to the server, and moves on
 * to Authentication_Fragment when the server accepts them. While the form is visible, the
 * activity's app bar is hidden and its drawer is locked. Main_Fragment turns both back on. A login
 * attempt starts from the login button or from an editor action on the mobile field. Both paths
 * run the same empty-field check before SendJsonObjectRequest builds the POST. The register button
 * opens the server's authorization page in a browser, passing along the stored user token.
 */
package ir.evbetro.counter.Fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Utilities.FragmentUtilities;
import ir.evbetro.counter.Globals.Utilities.StringUtilities;
import ir.evbetro.counter.MainActivity;
import ir.evbetro.counter.Models.API_Response;
import ir.evbetro.counter.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Login_Fragment extends Fragment {


    private Button btnLogin;
    private EditText etSocialID;
    private EditText etMobile;
    private TextView tvMessage;
    private TextView txtregister;
    private Button btnregister;
    private Authentication_Fragment autFragment = new Authentication_Fragment();


    public Login_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.i(Global.Tag, "start :" + getClass().getSimpleName());
        // The view is inflated with attachToRoot false because the fragment manager adds it to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Hides the activity's app bar and locks the drawer so nothing can be opened before login.
        getActivity().findViewById(R.id.app_bar).setVisibility(View.GONE);
        ((MainActivity) getActivity()).setDrawerEnabled(false);

        etSocialID = (EditText) view.findViewById(R.id.etSocialID);
        etMobile = (EditText) view.findViewById(R.id.etMobile);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        btnregister = (Button) view.findViewById(R.id.btn_login_register);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);

        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // FLAG_ACTIVITY_NEW_TASK opens the browser as its own task instead of on top of
                // this activity's back stack.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://login.counter.example/Home/Authorize"));
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pins the intent to one browser package. If that package is not installed,
                // startActivity throws ActivityNotFoundException and the catch block below handles
                // it.
                myIntent.setPackage("com.android.chrome");
                Bundle headerBundle = new Bundle();
                // The token stored in Preferences goes under the key csrf, inside a bundle passed
                // as the browser headers extra. Only browsers that read this extra will send it.
                headerBundle.putString("csrf", Preferences.getUserToken());
                myIntent.putExtra("com.android.browser.headers", headerBundle);
                try {
                    startActivity(myIntent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome not available: let the user pick any browser
                    myIntent.setPackage(null);
                    // The package is cleared first so the chooser lists every app that can view
                    // the page.
                    startActivity(Intent.createChooser(myIntent, "Select Browser"));
                }
            }
        });

        // This listener is attached only to the mobile field. It fires for any action id or key
        // event, including the keyboard's done or enter. Returning false when a field is empty
        // leaves the event unconsumed, so default editor handling still runs. Returning true after
        // sending marks it as handled.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // isNullOrEmpty is given the EditText itself rather than its text.
                if (StringUtilities.isNullOrEmpty(etSocialID) || StringUtilities.isNullOrEmpty(etMobile)) {
                    tvMessage.setText(getResources().getString(R.string.socialid_or_mobile_not_entered));
                    Toast.makeText(getContext(), getResources().getString(R.string.socialid_or_mobile_not_entered), Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    SendJsonObjectRequest();
                }
                return true;
            }
        };

        etMobile.setOnEditorActionListener(editorActionListener);
        Log.i(Global.Tag, "005");


        // Runs the same validation as the editor action above, so a login behaves the same
        // whichever way it is started.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //validate data before send request to server
                if (StringUtilities.isNullOrEmpty(etSocialID) || StringUtilities.isNullOrEmpty(etMobile)) {
                    tvMessage.setText(getResources().getString(R.string.socialid_or_mobile_not_entered));
                    Toast.makeText(getContext(), getResources().getString(R.string.socialid_or_mobile_not_entered), Toast.LENGTH_LONG).show();
                } else {

                    SendJsonObjectRequest();
                }

            }
        });




        Log.i(Global.Tag, "end :" + getClass().getSimpleName());
        return view;
    }


    /**
     * Shows a blocking progress dialog, builds the success and error listeners, then builds the
     * JSON body and puts the POST on the shared Volley queue. The listeners run later on the main
     * thread, once the response or error arrives.
     */
    private void SendJsonObjectRequest() {
        final String url = "http://api.counter.example/App/Login";
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(getResources().getString(R.string.msg_connecting_to_server));
        // The dialog cannot be dismissed by the user, so the listeners below are the only code
        // that closes it.
        pDialog.setCancelable(false);
        pDialog.show();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseData) {

                try {
                    Gson gson = new Gson();
                    // Gson maps the reply onto API_Response. State 1 means the login was accepted.
                    // State 0 means it was refused, and the message body explains why. Any other
                    // state only closes the dialog.
                    API_Response data = gson.fromJson(responseData.toString(), API_Response.class);
                    Log.i(Global.Tag, "" + responseData.toString());
                    pDialog.dismiss();
                    if (data.getState() == 1) {
                        // The waiting flag is set before Authentication_Fragment is shown.
                        Global.setWaiting_for_Message(true);
                        FragmentUtilities.ShowFragement(getActivity(), Authentication_Fragment.class.getName(), true, false, null);
                    } else if (data.getState() == 0) {
                        Global.setWaiting_for_Message(false);
                        tvMessage.setText(data.getMessage().getBody());
                        Toast.makeText(getContext(), data.getMessage().getBody(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    pDialog.dismiss();
                    tvMessage.setText("خطا در ارتباط با سرور");
                    Log.d(Global.Tag, "onResponse: " + ex.getMessage());
                }
            }
        };

        Response.ErrorListener err = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is reset before the isAdded check, so it is cleared even when the
                // fragment has already been detached.
                Global.setWaiting_for_Message(false);
                // Once the fragment is detached, getResources and getContext can no longer be
                // used, so the handler stops here.
                if (!isAdded()) {
                    return;
                }
                Log.i("DevTag", "Error: " + error.toString());
                tvMessage.setText(getResources().getString(R.string.error_in_connection));
                Toast.makeText(getContext(), getResources().getString(R.string.error_in_connection), Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        };


        JSONObject jsonParam = new JSONObject();
        try {
            // If the package lookup below fails, "2.1" is sent as the app version.
            String versionCode = "2.1";
            try {
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                versionCode = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Stores the mobile number globally before the request is sent, so later screens can
            // read it whatever the outcome.
            Global.setUSER_Mobile(etMobile.getText().toString());
            // The Editable is put as it is. JSONObject writes it out as its text when the body is
            // serialized.
            jsonParam.put("Mobile", etMobile.getText());
            jsonParam.put("SocialID", etSocialID.getText());
            jsonParam.put("AppVersion", versionCode);
            Log.i(Global.Tag, etMobile.getText() + " - " + etSocialID.getText());
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                    jsonParam, listener, err);
            // Each attempt waits 5000 ms, and a timed-out attempt is retried up to 3 times. With
            // the default multiplier of 1, the timeout doubles each time: 5000, 10000, 20000, then
            // 40000 ms. A slow server can therefore receive the same POST up to four times.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // AppController's single queue runs the request off the main thread and delivers the
            // result to the listeners above.
            AppController.getInstance().addToRequestQueue(jsonObjReq);
            Log.i(Global.Tag, "End Call API");

        } catch (JSONException je) {
            je.printStackTrace();
        } catch (Exception e) {
            Log.i(Global.Tag, e.getMessage());
        }

    }


}
