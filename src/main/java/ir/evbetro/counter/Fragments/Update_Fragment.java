/*
 * Checks for and installs an app update. onCreateView shows the activity's app bar, then either
 * fetches version data from the server when there are no arguments, or uses the argument Bundle
 * directly. Both routes end in initialize, which compares the offered version code with the
 * installed one, fills in the version, description and download button, and locks navigation for
 * forced updates. The button enqueues the file with DownloadManager and registers a completion
 * receiver; a matching download id triggers installAPK, which opens the system installer and
 * finishes the activity. The fields carry names, paths and the download id between these steps and
 * their later callbacks.
 */
package ir.evbetro.counter.Fragments;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Utilities.AppUtilities;
import ir.evbetro.counter.Globals.Utilities.FragmentUtilities;
import ir.evbetro.counter.MainActivity;
import ir.evbetro.counter.Models.Responce_Version;
import ir.evbetro.counter.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_Fragment extends Fragment {

    View view;
    /**
     * Set by initialize and read later by the click handler and downloadApp to build the file
     * name.
     */
    String newVersionName;
    /**
     * Id returned by enqueue. The receiver compares it with each completion broadcast so that
     * other downloads finishing are ignored.
     */
    long downloadID;
    /**
     * Set in downloadApp. installAPK reuses it to open the same file in the public Downloads
     * directory.
     */
    String fileName;
    String filePath;

    TextView tvVersion;
    TextView tvDescription;
    Button btnDownloadApp;
    TextView tvStatus;
    View toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Null when the fragment was created without arguments, which triggers a server lookup.
        // Otherwise the bundle must already hold the keys that initialize reads.
        Bundle bundle = getArguments();

        view = inflater.inflate(R.layout.fragment_update, container, false);
        // The app bar belongs to the activity, so this needs the fragment to be attached.
        toolbar = getActivity().findViewById(R.id.app_bar);
        toolbar.setVisibility(View.VISIBLE);

        if (bundle == null) {
            SendJsonObjectRequest_getVersion();
        } else {
            initialize(bundle, view);
        }

        return view;
    }

    private void initialize(Bundle bundle, View view) {

        // getInt returns 0 when the key is missing.
        int versionCode = bundle.getInt("versionCode");

        int currentVersionCode = AppUtilities.GetAppVersionCode(getContext());

        // Only equal codes count as up to date. For example, offered 12 with 12 installed goes to
        // Main_Fragment and shows a fixed message, while offered 13 keeps this screen. After
        // navigating, initialize still goes on to fill this fragment's views.
        if (versionCode == currentVersionCode) {
            FragmentUtilities.ShowFragement(getContext(), Main_Fragment.class.getName(), false, false, null);

            View parentLayout = getActivity().getWindow().getDecorView().getRootView();
            Snackbar snackbar = Snackbar
                    .make(parentLayout, "\u0646\u0633\u062e\u0647 \u0634\u0645\u0627 \u0628\u0631\u0648\u0632 \u0645\u06cc \u0628\u0627\u0634\u062f", Snackbar.LENGTH_LONG);
            // Lays the Snackbar out right to left and sets its background colour.
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.getView().setBackgroundColor(Color.parseColor("#388bde"));
            snackbar.show();

        }

        Log.i(Global.Tag, "0001");

        tvVersion = (TextView) view.findViewById(R.id.tvVersion);
        tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        btnDownloadApp = (Button) view.findViewById(R.id.btnDownloadApp);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);

        Log.i(Global.Tag, "0002");

        // Stored in a field because the button listener runs later, after this bundle is out of
        // scope.
        newVersionName = bundle.getString("versionName");

        // getString returns null for a missing key, and concat would then throw a
        // NullPointerException.
        String strMessage = "\u0646\u0633\u062e\u0647 \u06cc ".concat(bundle.getString("versionName"));
        Log.i(Global.Tag, "0002 - 1");
        tvVersion.setText(strMessage);
        Log.i(Global.Tag, "0002 - 2");
        tvDescription.setText(bundle.getString("Description"));
        // The download URL rides on the button as its tag, so the click handler reads it from the
        // clicked view.
        btnDownloadApp.setTag(bundle.getString("Url"));
        // Force defaults to false. A forced update disables the drawer, hides the menu and back
        // buttons and sets a fixed status text. The other branch shows both buttons, clears the
        // status and leaves the drawer as it is.
        boolean isForce = bundle.getBoolean("Force", false);
        if (isForce) {
            ((MainActivity) getActivity()).setDrawerEnabled(false);
            ((MainActivity) getActivity()).SetMenuButton_Visible(false);
            ((MainActivity) getActivity()).SetBackButton_Visible(false);
            tvStatus.setText("\u0628\u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0627\u062c\u0628\u0627\u0631\u06cc");
        } else {
            ((MainActivity) getActivity()).SetMenuButton_Visible(true);
            ((MainActivity) getActivity()).SetBackButton_Visible(true);
            tvStatus.setText("");
        }

        Log.i(Global.Tag, "0003");
        btnDownloadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the URL tag that initialize stored on the button.
                downloadApp(v.getTag().toString(), newVersionName);
            }
        });
        Log.i(Global.Tag, "0004");
    }


    private void downloadApp(String url, String versionName) {

        // Toast with a fixed message before the download is queued.
        Toast.makeText(getContext(), "\u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0648\u0631 \u0628\u0627\u0634\u06cc\u062f. \u062f\u0631 \u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f", Toast.LENGTH_LONG).show();
        Uri uri = Uri.parse(url);

        Log.w(Global.Tag, "downloadApp: 001");

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Allows the download over both Wi-Fi and mobile networks.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        Log.w(Global.Tag, "downloadApp: 002");

        request.setTitle("\u062f\u0627\u0646\u0644\u0648\u062f \u067e\u06cc\u0634\u062e\u0648\u0627\u0646 \u062d\u0648\u0632\u0647");
        request.setDescription("\u062f\u0631\u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u067e\u06cc\u0634\u062e\u0648\u0627\u0646 \u062d\u0648\u0632\u0647");
        request.allowScanningByMediaScanner();

        // The system notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Built from the newVersionName field. For example, "2.1" gives "pishkhan-app-v2.1.apk" in
        // the public Downloads directory.
        fileName = "pishkhan-app-v" + newVersionName + ".apk";
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        filePath = Environment.getExternalStorageDirectory() + "/download/" + fileName;

        // Removes any earlier file at this path before the new download is queued. A failed delete
        // is only printed and does not stop the download.
        File fdelete = new File(filePath);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                System.out.println("file Deleted :" + uri.getPath());
            } else {
                System.out.println("file not Deleted :" + uri.getPath());
            }
        }
        request.setMimeType("application/vnd.android.package-archive");


        // Reacts only to the broadcast for this download id. It unregisters itself on a match,
        // shows filePath in the description and starts installation. Broadcasts for other
        // downloads leave it registered.
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadID == id) {
                    ctxt.unregisterReceiver(this);
                    tvDescription.setText(filePath);
                    Update_Fragment.this.installAPK();
                }


            }
        };
        // Registered before enqueue, so a download that completes quickly cannot finish before
        // anything is listening.
        getActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadID = downloadManager.enqueue(request);


    }

    /**
     * Installs the downloaded APK. From API 24 on it passes a FileProvider content URI with a read
     * grant to ACTION_INSTALL_PACKAGE, since file URIs may not be exposed to other apps there.
     * Older versions open a file URI with ACTION_VIEW and the APK MIME type. The authority string
     * must match the provider the app declares.
     */
    private void installAPK() {
        try {


            File toInstall = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(getActivity(), "ir.evbetro.counter.provider", toInstall);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getActivity().startActivity(intent);
            } else {
                Uri apkUri = Uri.fromFile(toInstall);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }



            // Ends the activity right after the installer is launched, in both branches.
            getActivity().finish();

        } catch (Exception ex) {
            // Any failure, such as a missing file or a provider mismatch, is only logged, and the
            // activity stays open.
            Log.w(Global.Tag, "install APK Error: " + ex.getMessage());
        }


    }

    /**
     * Fetches version data for the screen. It shows a non-cancelable dialog and issues a GET with
     * the token in a "csrf" header. On state 1 it builds the same keys that the argument path
     * supplies and runs initialize; on a network error it returns to Main_Fragment with a
     * Snackbar.
     */
    public void SendJsonObjectRequest_getVersion() {

        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(getResources().getString(R.string.msg_connecting_to_server));
        pDialog.setCancelable(false);
        pDialog.show();

        String url = "http://api-base.sample.example/App/GetVeriosn";

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                Responce_Version resp = gson.fromJson(response.toString(), Responce_Version.class);
                Log.i(Global.Tag, "onResponse: Version : " + response.toString());


                if (resp.getState() == 1) {


                    // The Intent serves only to collect extras. getExtras() then yields a Bundle
                    // with the keys initialize reads. initialize does not read currentVersionName.
                    Intent intent = new Intent();

                    intent.putExtra("versionCode", resp.getData().getVersionCode());
                    intent.putExtra("versionName", resp.getData().getVersionName());
                    Log.i(Global.Tag, "Version Name: " + resp.getData().getVersionName());
                    intent.putExtra("CreateDate", resp.getData().getCreateDate());
                    intent.putExtra("Description", resp.getData().getDescription());
                    intent.putExtra("Force", resp.getData().isForce());
                    intent.putExtra("Url", resp.getData().getUrl());
                    intent.putExtra("currentVersionName", AppUtilities.GetAppVersionName(getContext()));

                    // initialize runs before the dialog is dismissed, so the views are filled
                    // while the dialog is still up.
                    Update_Fragment.this.initialize(intent.getExtras(), view);



                    pDialog.dismiss();
                } else if (resp.getState() == 0 || resp.getState() == -1) {
                    pDialog.dismiss();
                    Log.i(Global.Tag, "Error get Version: State 0 ");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Returns early when the fragment is detached, since getContext() and
                // getActivity() would then be null.
                if (!isAdded()) {
                    return;
                }
                pDialog.dismiss();
                // Falls back to the main screen and tells the user with a right-to-left Snackbar.
                FragmentUtilities.ShowFragement(getContext(), Main_Fragment.class.getName(), false, false, null);
                View parentLayout = getActivity().getWindow().getDecorView().getRootView();
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "\u0627\u0645\u06a9\u0627\u0646 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f", Snackbar.LENGTH_LONG);
                ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
                snackbar.getView().setBackgroundColor(Color.parseColor("#388bde"));
                snackbar.show();
            }
        };


        JSONObject object = new JSONObject();
        try {
            object.put("Mobile", "09000000000");

            // The GET sends no body. The token is read when Volley builds the request headers.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener) {
                @Override
                public Map getHeaders() throws AuthFailureError {

                    HashMap headers = new HashMap();
                    headers.put("csrf", Preferences.getUserToken());
                    return headers;
                }
            };

            AppController.getInstance().addToRequestQueue(request);
            Log.i(Global.Tag, "End get Version");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Log.i(Global.Tag, ex.getMessage());
        }

    }

    @Override
    public void onResume() {
        // Hides the menu button on every resume. On the argument path initialize has already run
        // during onCreateView, so this call overrides its setting. On the server path initialize
        // runs when the response arrives, and its setting then stands.
        super.onResume();

        ((MainActivity) getActivity()).SetMenuButton_Visible(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
