/*
 * Lists inbox messages in a vertical RecyclerView, loaded by a Retrofit call made each time the
 * view is created. Only an HTTP success with state 1 fills the list. Tapping a row starts
 * MessageDetailsActivity with the message id in the "refID" extra. Other outcomes are only logged,
 * and the list stays empty. Two optional string arguments are stored by the factory and read back
 * in onCreate.
 */
package ir.evbetro.counter.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Activity.MessageDetailsActivity;
import ir.evbetro.counter.Adapters.RecAdapterInbox;
import ir.evbetro.counter.Models.InboxModel;
import ir.evbetro.counter.Models.ResponseModel;
import ir.evbetro.counter.R;
import ir.evbetro.counter.rest.APIInterface;
import ir.evbetro.counter.rest.AppClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance() and onCreate().
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public InboxFragment() {
    }
    /**
     * Putting the values in the arguments Bundle lets them survive fragment re-creation, unlike
     * constructor parameters.
     */
    public static InboxFragment newInstance(String param1, String param2) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor, so both fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_inbox, container, false);
        RecyclerView recInbox = (RecyclerView) rootview.findViewById(R.id.rec_finbox_inboxlist);
        Button button = (Button) rootview.findViewById(R.id.btn_try);
        ViewGroup errorGroup = (ViewGroup) rootview.findViewById(R.id.vg_error_internet);
        ViewGroup onlineGroup = (ViewGroup) rootview.findViewById(R.id.vg_lin_vgonline);
        // The call is enqueued on every onCreateView, so returning to this fragment fetches the
        // inbox again.
        Call<ResponseModel<InboxModel>> call = AppClient.getInstance()
                .getMsgClient()
                .create(APIInterface.class).getInbox(1, 1, 20);
        call.enqueue(new Callback<ResponseModel<InboxModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<InboxModel>> call, Response<ResponseModel<InboxModel>> response) {
                // Both an HTTP success and state 1 are needed before the adapter is built.
                if (response.isSuccessful()) {
                    if (response.body().getState() == 1) {
                        // The cast requires getData() to return an ArrayList.
                        ArrayList<InboxModel> inboxs=(ArrayList<InboxModel>) response.body().getData();

                            // The adapter reports only the tapped message's id, which is forwarded
                            // to the details screen.
                            RecAdapterInbox adapterInbox = new RecAdapterInbox(inboxs, getContext(), new RecAdapterInbox.OnItemClick() {
                                @Override
                                public void onitemclick(int msgID) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("refID", msgID);
                                    Intent intentMessage = new Intent(getContext(), MessageDetailsActivity.class);
                                    intentMessage.putExtras(bundle);
                                    ((Activity) getContext()).startActivity(intentMessage);
                                }
                            });
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            // The layout manager is set before the adapter so the list can lay out
                            // its rows as soon as it has data.
                            recInbox.setLayoutManager(linearLayoutManager);
                            recInbox.setAdapter(adapterInbox);
                            adapterInbox.notifyDataSetChanged();

                    } else {
                        Log.i("AppDebug", "!status1");
                    }

                } else {
                    Log.i("AppDebug", "Unsuc");
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<InboxModel>> call, Throwable t) {
                // A network failure is only logged, and the list stays empty with no visible
                // message.
                Log.i("AppDebug", "fail " + t.getMessage());
            }
        });
        return rootview;
    }

}
