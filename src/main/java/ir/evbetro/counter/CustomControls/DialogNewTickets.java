/*
 * Lets the user file a support ticket. When the view is created, and only if the network is
 * available, it fetches the request types and fills the spinner with them. The send button builds
 * a conversation model from the selected type, the title and the description, and posts it with
 * the stored user token. If the server returns state 1, the created ticket is serialized with Gson
 * and broadcast locally under the action "addticket", then the dialog closes. Every other outcome
 * shows a toast and keeps the dialog open.
 */
package ir.evbetro.counter.CustomControls;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Models.CConverseationModel;
import ir.evbetro.counter.Models.RequestModel;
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

public class DialogNewTickets extends DialogFragment {
    /**
     * Shared between the request-type callback that fills it and the send listener that reads its
     * selection.
     */
    Spinner spRequests;
    ToastHelper toastHelper = new ToastHelper();

    public DialogNewTickets() {
    }

    public static DialogNewTickets newInstance() {
        Bundle args = new Bundle();
        DialogNewTickets fragment = new DialogNewTickets();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.layout_new_ticket, container, false);
        //edittext
        final EditText edttitle = (EditText) rootview.findViewById(R.id.nticket_edt_title);
        final EditText edtdes = (EditText) rootview.findViewById(R.id.nticket_edt_des);
        Button btnsent = (Button) rootview.findViewById(R.id.nticket_btn_sent);
        spRequests = (Spinner) rootview.findViewById(R.id.nticket_spinner_listRequsts);
        //**********************spiner*******************
        if (CheckedItem.isNetworkAvailable()) {
            Call<ResponseModel<RequestModel>> call = AppClient.getInstance()
                    .getFeedbackClient()
                    .create(APIInterface.class).getRequests(13);
            // The callback runs asynchronously, so the spinner can still be empty if the user taps
            // send before it returns.
            call.enqueue(new Callback<ResponseModel<RequestModel>>() {
                @Override
                public void onResponse(Call<ResponseModel<RequestModel>> call, Response<ResponseModel<RequestModel>> response) {
                    // A non-2xx response leaves the spinner empty without any message.
                    if (response.isSuccessful()) {
                        Log.i("AppDebug", "Size: " + response.body().getData().size());
                        // A plain ArrayAdapter labels each row with RequestModel.toString(), and
                        // the cast requires getData() to return an ArrayList; the same row layout
                        // is reused for the dropdown.
                        ArrayAdapter<RequestModel> adapter = new ArrayAdapter<>(getActivity(), R.layout.patern_rtl_spiner, (ArrayList<RequestModel>) response.body().getData());
                        adapter.setDropDownViewResource(R.layout.patern_rtl_spiner);
                        spRequests.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<RequestModel>> call, Throwable t) {
                    Log.i("AppDebug", "Size: " + t.getMessage());
                    toastHelper.displayToast(getResources().getString(R.string.error_in_connection));
                }
            });
        }

        //lisener

        btnsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem() is null while the spinner has no adapter or no items.
                RequestModel selectedItem = (RequestModel) spRequests.getSelectedItem();
                if (selectedItem == null) {
                    // The request types never loaded, so there is nothing to file the ticket under.
                    toastHelper.displayToast(getResources().getString(R.string.error_in_connection));
                    return;
                }
                CConverseationModel conv = new CConverseationModel();
                conv.setRequestID(selectedItem.getRequestID());
                conv.setTitle(edttitle.getText().toString());
                conv.setTextMessage(edtdes.getText().toString());
                APIInterface apiInterface = AppClient.getInstance()
                        .getFeedbackClient()
                        .create(APIInterface.class);
                // The ticket is sent with the token saved at login in Preferences, together with
                // the model built above.
                Call<ResponseModel<TicketsModel>> call = apiInterface.addticket(Preferences.getUserToken(), conv);
                call.enqueue(new Callback<ResponseModel<TicketsModel>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<TicketsModel>> call, Response<ResponseModel<TicketsModel>> response) {
                        if (response.isSuccessful()) {
                            // Only state 1 counts as success; any other state shows a server-error
                            // toast and leaves the dialog open for editing.
                            if (response.body().getState() == 1) {
                                try {
                                    // get(0) takes the first returned ticket; if the list is empty
                                    // or the broadcast fails, the exception is ignored and the
                                    // dialog is still dismissed.
                                    TicketsModel ticketModel = response.body().getData().get(0);
                                    Gson gson = new Gson();
                                    String jsonstr = gson.toJson(ticketModel);
                                    // Receivers registered for the "addticket" action get the
                                    // ticket as a JSON string in an extra with the same name.
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("addticket").putExtra("addticket", jsonstr));

                                } catch (Exception ex) {
                                }

                                DialogNewTickets.this.dismiss();
                            } else {

                                toastHelper.displayToast(getResources().getString(R.string.error_in_server));
                            }

                        } else {

                            // A non-2xx HTTP status is reported as a connection error, the same
                            // message used for a network failure.
                            toastHelper.displayToast(getResources().getString(R.string.error_in_connection));


                        }


                    }

                    @Override
                    public void onFailure(Call<ResponseModel<TicketsModel>> call, Throwable t) {
                        toastHelper.displayToast(getResources().getString(R.string.error_in_connection));
                    }
                });

            }
        });
        return rootview;
    }

    @Override
    public void onResume() {

        // Same sizing as the exit dialog: 90% of the screen width, centered, with a rounded
        // background, applied on each resume.
        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        window.setLayout((int) (size.x * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.dialog_rounded);
        super.onResume();
    }
}
