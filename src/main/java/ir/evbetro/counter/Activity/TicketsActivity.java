/*
 * Lists the user's tickets and opens a tapped ticket in TicketActivity. onCreate registers a local
 * broadcast receiver for the "addticket" action, which onDestroy unregisters. It also wires the
 * retry and new-ticket buttons and loads the list when the network is available. fillrecycle
 * fetches all tickets and installs a new adapter that carries the click callback. The receiver
 * decodes a ticket from the broadcast's JSON extra and appends it through additem, which works
 * only after a successful load has created the adapter.
 */
package ir.evbetro.counter.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import ir.evbetro.counter.Adapters.RecAdapterAllTicket;
import ir.evbetro.counter.CustomControls.DialogNewTickets;
import ir.evbetro.counter.Models.ResponseModel;
import ir.evbetro.counter.Models.TicketsModel;
import ir.evbetro.counter.R;
import ir.evbetro.counter.VILib.CheckedItem;
import ir.evbetro.counter.rest.APIInterface;
import ir.evbetro.counter.rest.AppClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketsActivity extends AppCompatActivity {

    Context mycontext;
    private RecAdapterAllTicket adapter;
    RecyclerView reclisttyicket;
    private FloatingActionButton btnaddticket;
    private ArrayList<TicketsModel> ticketModels;
    Button btn_try;
    ViewGroup viewGroupoffline, viewGrouponline;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before super.onCreate and stays registered until onDestroy,
        // so "addticket" broadcasts reach this activity for its whole life, including before the
        // list has loaded.
        LocalBroadcastManager.getInstance(this).registerReceiver(mbreceiver,
                new IntentFilter("addticket"));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);
        reclisttyicket = findViewById(R.id.rec_tickets_listtickets);
        btnaddticket = findViewById(R.id.tickets_facb_newticket);
        btn_try = findViewById(R.id.btn_try);
        viewGroupoffline = findViewById(R.id.vg_error_internet);
        viewGrouponline = findViewById(R.id.vg_lin_vgonline);
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckedItem.isNetworkAvailable()) {
                    viewonline();
                    fillrecycle();
                } else
                    viewoffline();
            }
        });


        if (CheckedItem.isNetworkAvailable()) {
            fillrecycle();
            viewonline();
        } else
            viewoffline();


        // Shows the new-ticket dialog through the support fragment manager with an empty tag; this
        // screen receives any ticket it creates only through the broadcast receiver.
        btnaddticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment df = new DialogNewTickets();
                df = DialogNewTickets.newInstance();
                df.onAttach(mycontext);
                df.show(getSupportFragmentManager(), "");

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Unregisters the same receiver instance that onCreate registered, so it is not kept after
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mbreceiver);
        super.onDestroy();
    }

    /**
     * Needs the adapter from an earlier successful fillrecycle. When the receiver calls this
     * before that, the NullPointerException is caught in onReceive, and the ticket is not shown.
     */
    public void additem(TicketsModel model) {
        adapter.additem(model);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a successful response with state 1 replaces the adapter; other states, HTTP errors and
     * network failures are only logged and leave the current list as it was.
     */
    public void fillrecycle() {
        APIInterface apiInterface = AppClient.getInstance().getFeedbackClient().create(APIInterface.class);
        Call<ResponseModel<TicketsModel>> call = apiInterface.getTickets();
        call.enqueue(new Callback<ResponseModel<TicketsModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<TicketsModel>> call, Response<ResponseModel<TicketsModel>> response) {

                if (response.isSuccessful()) {

                    if (response.body().getState() == 1) {

                        // A null data list is only logged; execution continues and passes null to
                        // the new adapter.
                        if (response.body().getData() == null)
                            Log.d("Rostami", "response.body().getMessage()");
                        ticketModels = (ArrayList<TicketsModel>) response.body().getData();
                        // onItemClick is given to the adapter so that a tapped row reports its
                        // conversation id and status back to this activity.
                        adapter = new RecAdapterAllTicket(ticketModels, TicketsActivity.this, onItemClick);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TicketsActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        reclisttyicket.setLayoutManager(linearLayoutManager);
                        reclisttyicket.addItemDecoration(new DividerItemDecoration(TicketsActivity.this, DividerItemDecoration.VERTICAL));

                        reclisttyicket.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        Log.d("Rostami", "unstatus");


                    }
                } else {
                    Log.d("Rostami", "unsuc");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<TicketsModel>> call, Throwable t) {
                Log.d("Rostami", "fffff" + t.getMessage());
            }
        });
    }

    /**
     * The keys "ConvID" and "statusID" must match the keys TicketActivity reads from its extras; a
     * mismatch would leave both values at 0 there.
     */
    RecAdapterAllTicket.OnItemClick onItemClick = new RecAdapterAllTicket.OnItemClick() {
        @Override
        public void onitemclick(int ConvID, int statusid) {
            Bundle bundle = new Bundle();
            bundle.putInt("ConvID", ConvID);
            bundle.putInt("statusID",statusid);
            Intent ticketIntent = new Intent(TicketsActivity.this, TicketActivity.class);
            ticketIntent.putExtras(bundle);
            startActivity(ticketIntent);
        }
    };


    public void viewoffline() {
        viewGrouponline.setVisibility(View.GONE);
        viewGroupoffline.setVisibility(View.VISIBLE);
    }

    public void viewonline() {
        viewGrouponline.setVisibility(View.VISIBLE);
        viewGroupoffline.setVisibility(View.GONE);
    }

    /**
     * Expects a TicketsModel serialized as JSON in the "addticket" extra. Any exception thrown
     * while parsing or adding is caught and ignored, so a bad broadcast only means the ticket is
     * not added.
     */
    private BroadcastReceiver mbreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String Json = intent.getStringExtra("addticket");


                Gson gson = new Gson();
                TicketsModel ticketsModel = gson.fromJson(Json, TicketsModel.class);
                additem(ticketsModel);
            } catch (Exception e) {

            }
        }
    };
}
