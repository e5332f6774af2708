/*
 * Shows the user's meetings in a vertical list fetched from the meeting service, and opens a
 * chosen meeting's join URL in a browser. On start, and on each tap of the retry button, it checks
 * connectivity and then either shows the online group and requests the list, or shows the offline
 * group. A successful list response builds an adapter whose join callback sends a second request
 * for that meeting's URL. A progress dialog stays up until that second request ends. The fields
 * meetings, adapter, onJoinClick and dialog are reassigned on every load or join, so the latest
 * response wins.
 */
package ir.evbetro.counter.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Adapters.RecAdapterMeetings;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Models.MeetingModel;
import ir.evbetro.counter.Models.ResponseModel;
import ir.evbetro.counter.Models._ResponseModel;
import ir.evbetro.counter.R;
import ir.evbetro.counter.VILib.CheckedItem;
import ir.evbetro.counter.rest.APIInterface;
import ir.evbetro.counter.rest.AppClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingsActivity extends AppCompatActivity {

    RecyclerView recmeetings;
    RecAdapterMeetings adapter;
    ArrayList<MeetingModel> meetings;
    Button btn_try;
    /**
     * Only one of these two groups is visible at a time; viewonline and viewoffline each make one
     * visible and hide the other with GONE.
     */
    ViewGroup viewGroupoffline, viewGrouponline;
    /**
     * Replaced on each join tap and dismissed by that join request's callbacks.
     */
    ProgressDialog dialog;


    /**
     * Built inside the list response and handed to the adapter, which calls it with the id of the
     * tapped meeting.
     */
    RecAdapterMeetings.OnJoinClick onJoinClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings);

        recmeetings = (RecyclerView) findViewById(R.id.rec_ac_mettings_meetings);
        btn_try = (Button) findViewById(R.id.btn_try);
        viewGroupoffline = (ViewGroup) findViewById(R.id.vg_error_internet);
        viewGrouponline = (ViewGroup) findViewById(R.id.vg_lin_vgonline);

        // Retry checks connectivity again, so taps while still offline just keep the offline group
        // shown, while each tap when online sends a fresh list request.
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckedItem.isNetworkAvailable()){
                    viewonline();
                    getMeetings();
                }else {
                    viewoffline();
                }
            }
        });

        // getMeetings only enqueues the request, so calling it before viewonline is harmless; the
        // response is handled later.
        if (CheckedItem.isNetworkAvailable()){
            getMeetings();
            viewonline();
        }else {
            viewoffline();
        }

    }

    public void viewoffline() {
        viewGrouponline.setVisibility(View.GONE);
        viewGroupoffline.setVisibility(View.VISIBLE);
    }

    public void viewonline() {
        viewGrouponline.setVisibility(View.VISIBLE);
        viewGroupoffline.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh API client for every call. Only a successful HTTP status with a non-null
     * body, state 1 and non-null data fills the list. Other outcomes leave the current views as
     * they are and show no message. Only a transport failure switches to the offline view.
     */
    public void getMeetings() {

        APIInterface apiInterface = AppClient.getInstance().getmeetingClient().create(APIInterface.class);
        Call<ResponseModel<MeetingModel>> call = apiInterface.getMeeting();
        call.enqueue(new Callback<ResponseModel<MeetingModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<MeetingModel>> call, Response<ResponseModel<MeetingModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getState() == 1) {
                            if (response.body().getData() != null) {

                                // The cast requires the deserialized data to be an ArrayList at
                                // runtime.
                                meetings = (ArrayList<MeetingModel>) response.body().getData();

                                onJoinClick = new RecAdapterMeetings.OnJoinClick() {
                                    @Override
                                    public void onjoinclick(int mid) {

                                        // An indeterminate dialog with an empty title that covers
                                        // the screen until one of the join callbacks dismisses it.
                                        dialog = ProgressDialog.show(MeetingsActivity.this, "",
                                                "Loading. Please wait...", true);

                                        APIInterface apiInterface = AppClient.getInstance().getmeetingClient().create(APIInterface.class);
                                        // Asks the service to join the meeting whose id the
                                        // adapter passed in. The reply's data carries the URL to
                                        // open.
                                        Call<_ResponseModel<MeetingModel>> call = apiInterface.Jointometing(mid);
                                        call.enqueue(new Callback<_ResponseModel<MeetingModel>>() {
                                            @Override
                                            public void onResponse(Call<_ResponseModel<MeetingModel>> call, Response<_ResponseModel<MeetingModel>> response) {


                                                if (response.isSuccessful()){


                                                    if (response.body()!=null){
                                                        if (response.body().getState()==1){

                                                            Log.i("Ameriww", response.body().getData().getUrl());

                                                            // NEW_TASK starts the browser in its own task, and
                                                            // setPackage pins the intent to one browser app.
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getData().getUrl()));
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.setPackage("com.android.chrome");
                                                            Bundle bundle = new Bundle();
                                                            // Browser.EXTRA_HEADERS passes a bundle of HTTP
                                                            // headers for the browser to send with the page
                                                            // request; here the stored user token goes under the
                                                            // header name csrf.
                                                            bundle.putString("csrf", Preferences.getUserToken());
                                                            intent.putExtra(Browser.EXTRA_HEADERS, bundle);
                                                            dialog.dismiss();
                                                            // If the pinned browser is not installed,
                                                            // startActivity throws ActivityNotFoundException.
                                                            // Clearing the package and wrapping the intent in a
                                                            // chooser then lets the user pick any app that can
                                                            // open the URL.
                                                            try {
                                                                startActivity(intent);
                                                            } catch (ActivityNotFoundException ex) {
                                                                intent.setPackage(null);
                                                                startActivity(Intent.createChooser(intent,"Select Browser"));
                                                            }
                                                        }
                                                    }
                                                }
                                                // Reached on every response path, so the dialog also
                                                // closes when the status, body or state check fails.
                                                dialog.dismiss();


                                            }

                                            @Override
                                            public void onFailure(Call<_ResponseModel<MeetingModel>> call, Throwable t) {
                                                dialog.dismiss();
                                            }
                                        });

                                    }
                                };

                                // A new adapter replaces the old one on every successful load; the
                                // third argument is passed as null.
                                adapter = new RecAdapterMeetings(meetings, MeetingsActivity.this, null, onJoinClick);

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MeetingsActivity.this);
                                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                                recmeetings.setLayoutManager(linearLayoutManager);
                                recmeetings.addItemDecoration(new DividerItemDecoration(MeetingsActivity.this, LinearLayoutManager.VERTICAL));
                                recmeetings.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }


                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<MeetingModel>> call, Throwable t) {
                // A transport failure shows the offline group, which brings back the retry button.
                viewoffline();
            }
        });
    }

}
