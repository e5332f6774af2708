/*
 * Shows the messages of one ticket conversation and lets the user post replies to it. onCreate
 * reads the conversation id and status from the launching intent's extras, hides the reply
 * controls for status 5, and then either loads the thread through fillRecycle or shows the offline
 * panel. fillRecycle fetches the messages for convID with the stored user token and installs a
 * fresh adapter. The send button posts the typed text; on success it appends the returned message,
 * or reloads the whole thread when no adapter exists yet. viewonline and viewoffline switch
 * between the content panel and the no-internet panel, and the retry button rechecks the network
 * and reloads.
 */
package ir.evbetro.counter.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.evbetro.counter.Adapters.RecAdapterSubTicket;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Models.ResponseModel;
import ir.evbetro.counter.Models.SendMessageModel;
import ir.evbetro.counter.Models.TicketMessagesModel;
import ir.evbetro.counter.R;
import ir.evbetro.counter.VILib.CheckedItem;
import ir.evbetro.counter.rest.APIInterface;
import ir.evbetro.counter.rest.AppClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * adapter stays null until fillRecycle gets a successful state-1 response, and the send callback
 * relies on that null to choose between appending a message and reloading the list.
 */
public class TicketActivity extends AppCompatActivity {
    TextView txttitle, txtdes, txtstatus, txtdatetime;
    RecAdapterSubTicket adapter;
    RecyclerView reclist;
    EditText textMessage;
    ImageButton imgbtnSendMessage;
    FloatingActionButton fabAddAnswer;
    ArrayList<TicketMessagesModel> messageModels;
    /**
     * Filled from the "ConvID" extra; it stays 0 when the activity starts without extras, because
     * int fields default to 0, and statusid behaves the same way.
     */
    int convID;
    Context mycontext;
    int statusid;
    private ViewGroup offlineview, contentview;
    private Button btntry;
    Button btn_try;
   ViewGroup viewGroupoffline, viewGrouponline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_ticket);
        textMessage = findViewById(R.id.ticket_edt_textmessage);
        textMessage.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        viewGroupoffline=findViewById(R.id.vg_error_internet);
        viewGrouponline=findViewById(R.id.vg_lin_vgonline);
        btn_try=findViewById(R.id.btn_try);
        reclist = findViewById(R.id.fl_dticket_reclist);
        imgbtnSendMessage = findViewById(R.id.ticket_img_sendmssage);
        // Each tap checks the network again; when it is available, the whole thread is fetched
        // again and the previous adapter is replaced.
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckedItem.isNetworkAvailable()) {
                    viewonline();
                    fillRecycle();
                } else
                    viewoffline();
            }
        });
        imgbtnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CheckedItem.isNetworkAvailable()) {


                    // The body carries the input's current text exactly as typed, and the text is
                    // not checked for being empty.
                    SendMessageModel sendMessageModel = new SendMessageModel();
                    sendMessageModel.setTextMessage(textMessage.getText().toString());
                    sendMessageModel.setConvID(convID);

                    APIInterface apiInterface = AppClient.getInstance().getFeedbackClient().create(APIInterface.class);
                    Call<ResponseModel<TicketMessagesModel>> call = apiInterface.SendMessage(sendMessageModel);
                    call.enqueue(new Callback<ResponseModel<TicketMessagesModel>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<TicketMessagesModel>> call, Response<ResponseModel<TicketMessagesModel>> response) {

                            if (response.isSuccessful() && adapter == null) {
                                // The list never loaded: loading it now shows the reply with the rest.
                                textMessage.setText("");
                                fillRecycle();
                            } else if (response.isSuccessful()) {
                                // Only the first element of the returned data list is taken as the
                                // newly posted message.
                                adapter.additem(response.body().getData().get(0));
                                textMessage.setText("");

                              // The last index is count minus one, so a thread of 4 messages
                              // scrolls to position 3 and the new reply is in view.
                              reclist.scrollToPosition(adapter.getItemCount() -1);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<TicketMessagesModel>> call, Throwable t) {
                            // This runs only for transport failures; an unsuccessful HTTP response
                            // matches neither branch above, so no toast appears and the typed text
                            // is kept.
                            Toast.makeText(TicketActivity.this, R.string.error_in_connection, Toast.LENGTH_LONG).show();
                        }
                    });
                }else
                    Toast.makeText(TicketActivity.this,"خطا در اتصال به اینترنت",Toast.LENGTH_LONG).show();


            }
        });
        // The extras are read before the first fillRecycle call below, so the request already
        // carries the right convID.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            convID = bundle.getInt("ConvID");

            statusid = bundle.getInt("statusID");


        }
        // Status 5 removes the reply box and send button, but the thread itself still loads and
        // can be read.
        if (statusid==5){
            textMessage.setVisibility(View.GONE);
            imgbtnSendMessage.setVisibility(View.GONE);
        }
        Log.i("Rostamii", statusid + "");

        // The first load runs only when the network is available; otherwise the offline panel
        // stays up until the retry button succeeds.
        if (CheckedItem.isNetworkAvailable())
        {
            fillRecycle();
            viewonline();
        }
        else
            viewoffline();
    }




    /**
     * Each call builds a new adapter and layout manager, which replaces any list already shown.
     * Only a successful response with state 1 changes the screen; other states, HTTP errors and
     * failures are only logged, and the current list stays as it was.
     */
    public void fillRecycle() {
        APIInterface apiInterface = AppClient.getInstance().getFeedbackClient().create(APIInterface.class);
        Call<ResponseModel<TicketMessagesModel>> call = apiInterface.GetTicketMessage(Preferences.getUserToken(), convID);
        call.enqueue(new Callback<ResponseModel<TicketMessagesModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<TicketMessagesModel>> call, Response<ResponseModel<TicketMessagesModel>> response) {

                if (response.isSuccessful()) {


                    if (response.body().getState() == 1) {
                        // The cast works only if getData returns an ArrayList at runtime.
                        messageModels = (ArrayList<TicketMessagesModel>) response.body().getData();
                        Log.i("Rostami", messageModels.size() + "");
                        adapter = new RecAdapterSubTicket(messageModels, TicketActivity.this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TicketActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        reclist.setLayoutManager(linearLayoutManager);
                        reclist.setAdapter(adapter);

                        // Opens at the newest message, which is the last item.
                        reclist.scrollToPosition(adapter.getItemCount() -1);
                        adapter.notifyDataSetChanged();


                    } else {
                        Log.i("Rostami", "Unst" + response.body().getMessage());
                    }
                } else {
                    Log.i("Rostami", "Uns");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<TicketMessagesModel>> call, Throwable t) {

                Log.i("Rostami", "Unf");
            }
        });
    }
    public void viewoffline(){
        viewGrouponline.setVisibility(View.GONE);
        viewGroupoffline.setVisibility(View.VISIBLE);
    }
    public void viewonline(){
        viewGrouponline.setVisibility(View.VISIBLE);
        viewGroupoffline.setVisibility(View.GONE);
    }


}
