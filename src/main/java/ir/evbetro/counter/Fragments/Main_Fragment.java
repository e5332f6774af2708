/*
 * Serves as the home screen after login. It shows the app bar again, unlocks the drawer, shows the
 * stored name, thumbnail and the current Persian date, and fills two lists from one menu JSON: a
 * three-column grid in this fragment and a divided vertical list in the activity's drawer. The
 * menu JSON is cached in Preferences. get_or_loadMenu renders from that cache, or fetches from the
 * server when the cache is empty or on pull-to-refresh. Only a reply with state 1 is cached and
 * rendered. Each load also cancels and re-registers a twelve-hour repeating alarm aimed at
 * MenuTimerReceiver. The instance id is sent to the server every time the view is created.
 */
package ir.evbetro.counter.Fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import ir.evbetro.counter.Adapters.MenuAdapter;
import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.CustomControls.DialogConfirmExit;
import ir.evbetro.counter.CustomControls.EmptyRecyclerView;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Utilities.NotificationUtilities;
import ir.evbetro.counter.Globals.Utilities.StringUtilities;
import ir.evbetro.counter.Listeners.MenuTimerReceiver;
import ir.evbetro.counter.MainActivity;
import ir.evbetro.counter.Models.Response_Menu;
import ir.evbetro.counter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class Main_Fragment extends BaseFragment {

    /**
     * The drawer's menu list. It belongs to the activity layout, not to this fragment's view.
     */
    private RecyclerView recyclerView_menu;
    /**
     * The grid of menu items shown in this fragment's own layout.
     */
    private EmptyRecyclerView recyclerView;
    /**
     * Reassigned by both loadMenu and loadMenu_drawer, so after a load it holds the drawer
     * adapter.
     */
    private MenuAdapter mAdapter;
    private SwipeRefreshLayout menuSwipeRefreshLayout;
    private TextView tvFullName;
    private ImageView imgThumbnail;
    private TextView txtfullname;
    private TextView txtdate;
    ImageView imgprof;
    ImageView imgExit;
    Button btnLogin;
    TextView tvTemporaryPassword;
    View toolbar;
    View view;

    public Main_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_main, container, false);
        // Runs on every onCreateView, not only the first time the fragment is created.
        NotificationUtilities.SendInstanceId_to_Server();
        initialize();
        return view;
    }

    private void initialize() {
        // Reverses what Login_Fragment did: shows the app bar and unlocks the drawer.
        toolbar = (View) getActivity().findViewById(R.id.app_bar);
        toolbar.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).setDrawerEnabled(true);

        menuSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.menuSwipeRefreshLayout);
        menuSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh passes true, which bypasses the cached menu and always
                        // downloads it.
                        get_or_loadMenu(true);
                    }
                });


        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recycler_view);
        // Looked up in the activity, so this only works while the hosting activity's layout
        // contains the drawer list.
        recyclerView_menu = (RecyclerView) getActivity().findViewById(R.id.recycler_view_menu);


        PersianDate pdate = new PersianDate();
        PersianDateFormat pdformater = new PersianDateFormat("y F j");

        // The name and thumbnail views in the drawer header are also looked up in the activity
        // rather than in this view.
        tvFullName = (TextView) getActivity().findViewById(R.id.tvFullName);
        imgThumbnail = (ImageView) getActivity().findViewById(R.id.imgThumbnail);
        txtfullname = (TextView) view.findViewById(R.id.txt_frag_main_fullname);
        txtdate = (TextView) view.findViewById(R.id.txt_frag_main_date);
        imgprof = (ImageView) view.findViewById(R.id.img_actmain_prof);
        imgExit = (ImageView) view.findViewById(R.id.img_actmain_exit);

        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfirmExit df =new DialogConfirmExit();
                df =DialogConfirmExit.newInstance();
                df.onAttach(getActivity());
                // Shows the exit confirmation dialog through the activity's support fragment
                // manager, using an empty tag.
                df.show(getActivity().getSupportFragmentManager(), "");

            }
        });

        // Glide loads the stored thumbnail with a circle crop into the profile image on this
        // screen. Picasso below loads the same thumbnail into the drawer header.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(getActivity())
                .applyDefaultRequestOptions(requestOptions)
                .load(Preferences.getThumbnail())
                .into(imgprof);
        tvFullName.setText(Preferences.getFullName());
        txtfullname.setText(Preferences.getFullName());

        // Formats today's Persian-calendar date with the pattern built above.
        txtdate.setText(pdformater.format(pdate));

        RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
        builder.borderColor(Color.WHITE)
                .borderWidthDp(1)
                .cornerRadiusDp(50)
                .oval(false);
        Transformation transformation = builder.build();
        Picasso.get()
                .load(Preferences.getThumbnail())
                .into(imgThumbnail);

        // The first load prefers the cached menu and downloads it only if the cache is empty.
        get_or_loadMenu(false);


    }

    /**
     * Turns the refresh indicator on first. The cache branch turns it off at once, while the
     * download branch leaves that to the request listeners. Passing true empties jsonMenu, so the
     * isNullOrEmpty test sends the call down the download branch. Both branches re-register the
     * alarm.
     */
    private void get_or_loadMenu(Boolean getNewMenu) {

        menuSwipeRefreshLayout.setRefreshing(true);
        String jsonMenu = Preferences.GetMenu();
        if (getNewMenu)
            jsonMenu = "";

        if (StringUtilities.isNullOrEmpty(jsonMenu)) {
            RegisterMenuTimerReceiver();
            Log.i(Global.Tag, "Download Menu");
            SendJsonObjectRequest_getMenu();

        } else {

            RegisterMenuTimerReceiver();
            Log.i(Global.Tag, "Load Menu");
            loadMenu(jsonMenu);
            loadMenu_drawer(jsonMenu);
            menuSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Cancels any earlier alarm first, so repeated loads never leave more than one schedule for
     * this receiver. RepeatTime is 43200 s, or 12 hours. Times 1000, that is 43,200,000 ms, well
     * inside the int range. The first trigger is the current time, so the receiver runs almost at
     * once and then every 12 hours. RTC_WAKEUP wakes the device for each run.
     */
    private void RegisterMenuTimerReceiver() {

        CancelMenuTimerReceiver(); //Cancel Old Timer
        int RepeatTime = 43200;//Interval In Second
        AlarmManager processTimer = (AlarmManager) getContext().getSystemService(getContext().ALARM_SERVICE);
        Intent alarmIntent = new Intent(getContext(), MenuTimerReceiver.class);
        PendingIntent pendingIntent;
        // Request code 0 and FLAG_UPDATE_CURRENT mean this PendingIntent stands for the same alarm
        // target every time and is updated in place.
        pendingIntent = PendingIntent.getBroadcast(getContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        processTimer.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), RepeatTime * 1000, pendingIntent);
        Log.w(Global.Tag, "RegisterMenuTimerReceiver: Register Success ...");
    }

    /**
     * Builds a PendingIntent with the same receiver class and request code 0. That makes it match
     * the registered one, so cancel removes that alarm.
     */
    private void CancelMenuTimerReceiver() {
        Intent alarmIntent = new Intent(getContext(), MenuTimerReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0,
                alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(getContext().ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Parses the menu JSON and, only for state 1, fills this fragment's grid with a three-column
     * GridLayoutManager and a REGION_MAIN adapter. Any other state leaves the grid as it was.
     */
    private void loadMenu(String jsonMenu) {
        Gson gson = new Gson();
        Response_Menu resp = gson.fromJson(jsonMenu, Response_Menu.class);
        if (resp.getState() == 1) {
            Log.i("DevTagggg", "" + resp.getData().size());
            mAdapter = new MenuAdapter(getActivity(), (ArrayList) resp.getData(), MenuAdapter.REGION_MAIN);
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(true);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);

        }
    }

    private void loadMenu_drawer(String jsonMenu) {
        Gson gson = new Gson();
        Response_Menu resp = gson.fromJson(jsonMenu, Response_Menu.class);
        if (resp.getState() == 1) {

            mAdapter = new MenuAdapter(getActivity(), (ArrayList) resp.getData(), MenuAdapter.REGION_DRAWER);
            // The divider is added only when no decoration exists yet. Otherwise each reload would
            // stack one more divider on the drawer list.
            if (recyclerView_menu.getItemDecorationCount() == 0)
                recyclerView_menu.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            recyclerView_menu.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView_menu.setAdapter(mAdapter);

        }
    }


    /**
     * Downloads the menu with a GET that carries the user token header. On state 1, the raw reply
     * is saved to Preferences before both lists are rendered from it, so the next
     * get_or_loadMenu(false) uses this copy.
     */
    private void SendJsonObjectRequest_getMenu() {

        String url = "http://api.counter.example/App/GetMenu?versioncode=7";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseData) {
                Gson gson = new Gson();
                Response_Menu resp = gson.fromJson(responseData.toString(), Response_Menu.class);

                Log.i(Global.Tag, "onResponse: Menu : " + responseData.toString());
                if (resp.getState() == 1) {
                    Preferences.SetMenu(responseData.toString());
                    loadMenu(responseData.toString());
                    loadMenu_drawer(responseData.toString());
                } else if (resp.getState() == 0 || resp.getState() == -1) {
                    Log.i(Global.Tag, "Error get Menu: State 0 ");
                }
                menuSwipeRefreshLayout.setRefreshing(false);
            }
        };

        Response.ErrorListener err = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A detached fragment has no activity for the toast, so the handler returns
                // without touching the UI.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "امکان دریافت اطلاعات وجود ندارد", Toast.LENGTH_SHORT).show();
                Log.i(Global.Tag, "Error get Menu: " + error.toString());
                menuSwipeRefreshLayout.setRefreshing(false);
            }
        };


        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("Mobile", "09000000000");


            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                    null, listener, err) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();

                    headers.put("csrf", Preferences.getUserToken());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
            Log.i(Global.Tag, "End Call API");

        } catch (JSONException je) {
            je.printStackTrace();
            Log.i(Global.Tag, "Error on SendJsonObjectRequest_getMenu 001" + je.getMessage());
        } catch (Exception e) {
            Log.i(Global.Tag, "Error on SendJsonObjectRequest_getMenu 002" + e.getMessage());
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
