/*
 * Fetches one page of the user's sent messages from the messages server and lists them in the
 * inbox layout's recycler view. The view is returned at once and filled later, in the Retrofit
 * callback that AppClient delivers on the main thread. Tapping a row opens MessageDetailsActivity
 * with that message's reference id. A refused or failed call only writes to the log and leaves the
 * list empty.
 */
package ir.evbetro.counter.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Activity.MessageDetailsActivity;
import ir.evbetro.counter.Adapters.RecAdapterSent;
import ir.evbetro.counter.Models.ResponseModel;
import ir.evbetro.counter.Models.SentModel;
import ir.evbetro.counter.R;
import ir.evbetro.counter.rest.APIInterface;
import ir.evbetro.counter.rest.AppClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The messages the user sent; the twin of InboxFragment.
 */
public class SentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inbox layout, so the list is found under the inbox's recycler view id.
        View rootview = inflater.inflate(R.layout.fragment_inbox, container, false);
        final RecyclerView recSent = (RecyclerView) rootview.findViewById(R.id.rec_finbox_inboxlist);
        // A new call is made on every onCreateView, so coming back to this screen fetches the list
        // again.
        Call<ResponseModel<SentModel>> call = AppClient.getInstance()
                .getMsgClient()
                .create(APIInterface.class).getSentMessage(1, 1, 20);
        call.enqueue(new Callback<ResponseModel<SentModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<SentModel>> call, Response<ResponseModel<SentModel>> response) {
                // Only HTTP success together with State 1 fills the list. An HTTP error is checked
                // first, so body() is not read for it.
                if (response.isSuccessful() && response.body().getState() == 1) {
                    // Gson fills a List field with an ArrayList, and this cast relies on that.
                    RecAdapterSent adapterSent = new RecAdapterSent((ArrayList<SentModel>) response.body().getData(), getContext(), new RecAdapterSent.OnItemClick() {
                        @Override
                        public void onitemclick(int referID) {
                            Intent intentMessage = new Intent(getContext(), MessageDetailsActivity.class);
                            // The tapped row's id travels to the next screen under the key refID.
                            intentMessage.putExtra("refID", referID);
                            startActivity(intentMessage);
                        }
                    });
                    // The layout manager is set before the adapter, so it is in place when the
                    // rows are first laid out.
                    recSent.setLayoutManager(new LinearLayoutManager(getContext()));
                    recSent.setAdapter(adapterSent);
                } else {
                    // Covers both HTTP errors and answers with a State other than 1. No message is
                    // shown to the user.
                    Log.i("AppDebug", "Unsuc");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<SentModel>> call, Throwable t) {
                Log.i("AppDebug", "fail " + t.getMessage());
            }
        });
        return rootview;
    }
}
