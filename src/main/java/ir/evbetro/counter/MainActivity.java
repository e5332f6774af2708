/*
 * Main screen activity that hosts the app's fragments, a side drawer and a version-update check.
 * onCreate starts an asynchronous token check and registers a package-private receiver for
 * "broadCastName". It then picks one of three paths from stored preferences: first run, login, or
 * the authenticated main screen. On the authenticated path, SendJsonObjectRequest_getVersion
 * fetches the latest version and re-broadcasts it as an intent to that receiver, which compares it
 * with the installed build and either forces Update_Fragment or shows a snackbar. Authentication
 * state lives in Preferences; checktoken, the drawer's exit button and onActivityResult can each
 * clear it.
 */
package ir.evbetro.counter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import ir.evbetro.counter.Adapters.MenuAdapter;
import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Fragments.Login_Fragment;
import ir.evbetro.counter.Fragments.Main_Fragment;
import ir.evbetro.counter.Fragments.Update_Fragment;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Utilities.AppUtilities;
import ir.evbetro.counter.Globals.Utilities.FragmentUtilities;
import ir.evbetro.counter.Globals.Utilities.VolleyUtilities;
import ir.evbetro.counter.Interfaces.DrawerLocker;
import ir.evbetro.counter.Listeners.VersionBroadcastReceiver;
import ir.evbetro.counter.Models.Responce_Version;
import ir.evbetro.counter.Models.TokenModel;
import ir.evbetro.counter.Models._ResponseModel;
import ir.evbetro.counter.VILib.RuntimePermissionsActivity;
import ir.evbetro.counter.rest.APIInterface;
import ir.evbetro.counter.rest.AppClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends RuntimePermissionsActivity implements DrawerLocker {

    private RecyclerView recyclerView;
    private MenuAdapter mAdapter;

    private DrawerLayout drawerLayout;
    private ImageButton btnMenu;
    private ImageButton btnBack;

    /**
     * Request code passed to requestAppPermissions for the whole permission batch; the grant and
     * deny callbacks below ignore it.
     */
    private int RECEIVE_SMS_Request_Code = 30;
    private int Read_SMS_Request_Code = 31;

    VersionBroadcastReceiver versionBroadcastReceiver = new VersionBroadcastReceiver();

    /**
     * Handles the version intent built in SendJsonObjectRequest_getVersion and registered in
     * onCreate. It picks a UI by comparing versionCode with the installed build. For example,
     * installed 5 and server 6 with Force true opens Update_Fragment; 6 with Force false shows the
     * update snackbar; 5 or lower shows the up-to-date snackbar.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle extras = intent.getExtras();

            String versionName = extras.getString("versionName");
            // A missing versionCode defaults to 0, which is never greater than an installed code,
            // so it falls through to the up-to-date branch.
            Integer versionCode = extras.getInt("versionCode", 0);
            String CreateDate = extras.getString("CreateDate", "");
            String Description = extras.getString("Description", "");
            Boolean Force = extras.getBoolean("Force", false);
            String Url = extras.getString("Url");


            int currentVersionCode = AppUtilities.GetAppVersionCode(context);
            String currentVersionName = AppUtilities.GetAppVersionName(context);
            // Adds the installed version name to the received bundle, so Update_Fragment gets both
            // versions in the forced branch.
            extras.putString("currentVersionName", currentVersionName);

            if (versionCode > currentVersionCode && Force) {
                FragmentUtilities.ShowFragement(MainActivity.this, Update_Fragment.class.getName(), false, false, extras);
            } else if (versionCode > currentVersionCode && !Force) {
                View rootView = MainActivity.this.getWindow().getDecorView().getRootView();
                Snackbar snackbar = Snackbar.make(rootView, "نسخه جدید آماده بروزرسانی می باشد", Snackbar.LENGTH_LONG).setAction("بروزرسانی", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The snackbar action opens Update_Fragment with no bundle, unlike the
                        // forced branch, which passes the extras.
                        FragmentUtilities.ShowFragement(MainActivity.this, Update_Fragment.class.getName(), false, false, null);
                    }
                });
                snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_green_light));
                ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
                snackbar.getView().setBackgroundColor(Color.parseColor("#388bde"));
                snackbar.show();
            } else {
                View rootView = MainActivity.this.getWindow().getDecorView().getRootView();
                Snackbar snackbar = Snackbar.make(rootView, "نسخه شما بروز می باشد", Snackbar.LENGTH_LONG);
                ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
                snackbar.getView().setBackgroundColor(Color.parseColor("#388bde"));
                snackbar.show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        android.util.Log.i(Global.Tag, "onCreate: Start App ...");

        setContentView(R.layout.activity_main);

        // Runs asynchronously, so the isAuthenticated value read below can be from before this
        // check finishes. A revoked token then only changes the path taken on a later launch or
        // action.
        checktoken();

        ContentResolver contentResolver = AppController.getContext().getContentResolver();
        boolean enabled = (Settings.Secure.getInt(contentResolver, Settings.Global.ADB_ENABLED, 0) == 1);
        if (enabled) {
            android.util.Log.d(Global.Tag, "debugging enabled");
        } else {
            android.util.Log.d(Global.Tag, "debugging does not enabled");
        }


        // NOT_EXPORTED limits this receiver to broadcasts from this app. It must stay registered
        // while a version request can still answer, and onDestroy unregisters it.
        ContextCompat.registerReceiver(this, this.broadcastReceiver, new IntentFilter("broadCastName"), ContextCompat.RECEIVER_NOT_EXPORTED);

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnMenu = (ImageButton) findViewById(R.id.btnMenu);


        final boolean isFirstRun = Preferences.GetApp_isFirstRun();
        final boolean isAuthenticated = Preferences.GetUser_IsAuthenticated();


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        //Enabled Firebase
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // On first run the flag is cleared and no fragment is shown here; the login or main path
        // only applies from the next launch.
        if (isFirstRun) {

            Preferences.SetApp_isFirstRun(false);

        } else if(!isAuthenticated){

            FragmentUtilities.ShowFragement(this, Login_Fragment.class.getName(), false, false, null);

            // Requested after the login fragment is shown; all four permissions share one request
            // code.
            super.requestAppPermissions(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, RECEIVE_SMS_Request_Code);

        }else{
            // Only the authenticated path checks the version and builds the drawer contents, so
            // the drawer's exit button and version label are wired only here.
            SendJsonObjectRequest_getVersion();
            FragmentUtilities.ShowFragement(MainActivity.this, Main_Fragment.class.getName(), false, true, null);
            initializeNavigation();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsDeny(int requestCode) {
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        // LOCKED_CLOSED closes the drawer and blocks swipe-open. This needs drawerLayout, so
        // callers must wait until onCreate has assigned it.
        int lockMode = enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        drawerLayout.setDrawerLockMode(lockMode);
    }

    /**
     * GONE removes the button from layout, so neighbouring views can take its space; the menu
     * button toggle below works the same way.
     */
    public void SetBackButton_Visible(boolean visible) {

        if (visible) {
            btnBack.setVisibility(View.VISIBLE);
        } else if (!visible) {
            btnBack.setVisibility(View.GONE);
        }
    }

    public void SetMenuButton_Visible(boolean visible) {

        if (visible) {
            btnMenu.setVisibility(View.VISIBLE);
        } else if (!visible) {
            btnMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the drawer footer: the exit button expires the token on the server, and the label
     * shows the installed version name.
     */
    public void initializeNavigation() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_menu);

        Button btnExit = (Button) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog pDialog;
                pDialog = new ProgressDialog(MainActivity.this);
                pDialog.setMessage(getResources().getString(R.string.msg_connecting_to_server));
                // A non-cancelable dialog keeps the user from acting until the logout request
                // returns either way.
                pDialog.setCancelable(false);
                pDialog.show();
                String url = "http://api-base.counter-service.example/App/SetTokenExpired";
                VolleyUtilities.GetResponse(Request.Method.POST, url, new JSONObject(), new VolleyUtilities.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(JSONObject result) {
                        android.util.Log.i(Global.Tag, "Token Expired");
                        // Only a successful server reply clears the auth flag, token and key and
                        // closes the activity. On error the stored credentials stay and only a
                        // toast is shown.
                        Preferences.SetUser_IsAuthenticated(false);
                        Preferences.setUserToken(null);
                        Preferences.setUserEncKey(null);
                        pDialog.dismiss();
                        MainActivity.this.finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        android.util.Log.i(Global.Tag, "Error Token Expire");
                        pDialog.dismiss();
                        Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_in_connection), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvVersion.setText("نسخه " + AppUtilities.GetAppVersionName(this));
    }

    /**
     * Takes a View so it can act as a click handler from the layout; closeMenu and btnBack follow
     * the same pattern.
     */
    public void showMenu(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeMenu(View view) {
        drawerLayout.closeDrawer(GravityCompat.START);
    }


    /**
     * Routes the toolbar back button through the normal back handling, so it pops fragments the
     * same way the system back key does.
     */
    public void btnBack(View view) {
        onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1001 is handled. A cancelled result logs the user out and shows
        // Login_Fragment.
        if (requestCode == 1001) {

            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("result");

            }
            if (resultCode == RESULT_CANCELED) {


                FragmentManager fm;
                fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction;
                fragmentTransaction = fm.beginTransaction();

                Fragment fragment = new Login_Fragment();
                // Replaces whatever sits in frmContainer directly rather than through
                // FragmentUtilities.
                fragmentTransaction.replace(R.id.frmContainer, fragment);
                fragmentTransaction.commit();

                // The token and auth flag are cleared after the login fragment is committed, so
                // the next launch also starts at login.
                Preferences.removeUserToken();
                Preferences.SetUser_IsAuthenticated(false);


            }

        }
    }

    /**
     * Asks the server whether the stored token is still valid. Stored credentials are cleared only
     * when the call succeeds with state 1 and the data reports a false result.
     */
    public void checktoken() {
        android.util.Log.i("CounterDev", "Check Toekn");
        APIInterface apiInterface = AppClient.getInstance().getApiBase().create(APIInterface.class);
        Call<_ResponseModel<TokenModel>> call = apiInterface.CheckToken();
        call.enqueue(new Callback<_ResponseModel<TokenModel>>() {
            @Override
            public void onResponse(Call<_ResponseModel<TokenModel>> call, Response<_ResponseModel<TokenModel>> response) {

                if (response.isSuccessful() && response.body().getState() == 1) {

                    // A null data object leaves the credentials in place, as does any state other
                    // than 1.
                    if (response.body().getData() != null && !response.body().getData().getResult()) {
                        android.util.Log.i("CounterDev", "Check Toekn111111111");
                        Preferences.SetUser_IsAuthenticated(false);
                        Preferences.setUserToken(null);
                        Preferences.setUserEncKey(null);
                    }

                }


            }

            @Override
            public void onFailure(Call<_ResponseModel<TokenModel>> call, Throwable t) {
                // Network failure only logs, so an unreachable server never logs the user out.
                android.util.Log.i("CounterDev", "Check Toekn onFailure");
            }
        });
    }

    /**
     * Fetches the latest version with a Volley GET and, on state 1, forwards each field as an
     * intent extra to broadcastReceiver. Errors show a connection snackbar.
     */
    public void SendJsonObjectRequest_getVersion() {

        android.util.Log.i(Global.Tag, "Begin get Version");

        String url = "http://api-base.counter-service.example/App/GetVeriosn";
        com.android.volley.Response.Listener<JSONObject> listener;
        listener = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                // Gson maps the whole JSON reply onto Responce_Version; getState drives the branch
                // below.
                Responce_Version resp = gson.fromJson(response.toString(), Responce_Version.class);
                android.util.Log.i(Global.Tag, "onResponse: Version : " + response.toString());

                if (resp.getState() == 1) {


                    Intent intent = new Intent("broadCastName");
                    // Setting the package keeps the intent inside this app, matching the
                    // NOT_EXPORTED registration in onCreate.
                    intent.setPackage(MainActivity.this.getPackageName());

                    intent.putExtra("versionCode", resp.getData().getVersionCode());
                    intent.putExtra("versionName", resp.getData().getVersionName());
                    android.util.Log.i(Global.Tag, "Version Name: " + resp.getData().getVersionName());
                    intent.putExtra("CreateDate", resp.getData().getCreateDate());
                    intent.putExtra("Description", resp.getData().getDescription());
                    // The extra names here must match the keys read in broadcastReceiver, or that
                    // side falls back to its defaults.
                    intent.putExtra("Force", resp.getData().isForce());
                    intent.putExtra("Url", resp.getData().getUrl());
                    MainActivity.this.sendBroadcast(intent);

                } else if (resp.getState() == 0 || resp.getState() == -1) {
                    android.util.Log.i(Global.Tag, "Error get Version: State 0 ");
                }
            }
        };


        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                android.util.Log.i(Global.Tag, "Error get Version: " + error.toString());

                View rootView = MainActivity.this.getWindow().getDecorView().getRootView();
                Snackbar snackbar = Snackbar.make(rootView, "امکان دریافت اطلاعات وجود ندارد. اتصال خود به اینترنت را بررسی کنید", Snackbar.LENGTH_LONG);
                ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
                snackbar.getView().setBackgroundColor(Color.parseColor("#388bde"));
                snackbar.show();
            }
        };


        JsonObjectRequest jsObjRequest = null;

        JSONObject obj = new JSONObject();

        try {

            obj.put("Mobile", "09000000000");

            // GET with a null body; headers come from the getHeaders override below.
            jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener) {

                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("csrf", Preferences.getUserToken());
                    return headers;
                }

            };
            // The global request queue runs the request asynchronously, so the log line below runs
            // before any response.
            AppController.getInstance().addToRequestQueue(jsObjRequest);
            android.util.Log.i(Global.Tag, "End get Version");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            android.util.Log.i(Global.Tag, ex.getMessage());
        }

    }
}
