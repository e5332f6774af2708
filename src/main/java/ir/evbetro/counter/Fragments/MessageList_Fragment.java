/*
 * Fetches the user's messages from the server and shows them in a vertical list. The first fetch
 * happens when the view is created, and pull-to-refresh fetches again. Each fetch is a GET
 * carrying the stored user token in a csrf header. The reply is mapped with Gson into
 * Responce_MessageList. On state 1, a new MessageAdapter replaces the list. An error shows a short
 * toast, and the list's empty view is set in both cases.
 */
package ir.evbetro.counter.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import ir.evbetro.counter.Adapters.MessageAdapter;
import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.CustomControls.EmptyRecyclerView;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Models.Responce_MessageList;
import ir.evbetro.counter.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageList_Fragment extends BaseFragment {


    /**
     * A custom RecyclerView that takes an empty view through setEmptyView.
     */
    private EmptyRecyclerView recyclerView;
    private MessageAdapter mAdapter;
    SwipeRefreshLayout messagesSwipeRefreshLayout;
    View view;


    public MessageList_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_message_list, container, false);
        initialize();
        return view;
    }

    private void initialize() {

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recycler_view);
        // The refresh layout's id in fragment_message_list is newsSwipeRefreshLayout.
        messagesSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.newsSwipeRefreshLayout);
        messagesSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        SendJsonObjectRequest();
                    }
                });
        // Fetches once as soon as the view is set up, without waiting for a pull.
        SendJsonObjectRequest();


    }


    /**
     * Each call creates new listeners, and on success a new adapter and layout manager, so a
     * refresh fully replaces the previous list instead of appending to it.
     */
    private void SendJsonObjectRequest() {
        Log.i(Global.Tag, "Start Send Request ...");
        String url = "http://api.counter.example/App/GetMessages";
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(getResources().getString(R.string.msg_connecting_to_server));
        pDialog.setCancelable(false);


        // The indicator is turned on here so a fetch started from initialize shows progress too,
        // not just one started by a pull.
        messagesSwipeRefreshLayout.setRefreshing(true);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseData) {
                Gson gson = new Gson();
                // Gson maps the reply. State 1 carries the message list in getData. States 0 and
                // -1 mean no list was returned.
                Responce_MessageList resp = gson.fromJson(responseData.toString(), Responce_MessageList.class);

                Log.i(Global.Tag, "onResponse: Message List : " + responseData.toString());

                pDialog.dismiss();
                if (resp.getState() == 1) {
                    // The adapter gets the activity and the list exactly as Gson produced it.
                    mAdapter = new MessageAdapter(getActivity(), resp.getData());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(mAdapter);
                    // The empty_view from this fragment's layout is handed to the list after its
                    // adapter is set.
                    recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
                    messagesSwipeRefreshLayout.setRefreshing(false);
                } else if (resp.getState() == 0 || resp.getState() == -1) {
                    // A reply with state 0 or -1 only stops the indicator and logs. Whatever list
                    // is already on screen stays.
                    messagesSwipeRefreshLayout.setRefreshing(false);
                    Log.i(Global.Tag, "Error get Message List: State 0 ");
                }
            }
        };

        Response.ErrorListener err = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the fragment has been detached, the handler returns before touching views or
                // the context.
                if (!isAdded()) {
                    return;
                }
                messagesSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), "امکان دریافت اطلاعات وجود ندارد", Toast.LENGTH_SHORT).show();
                // The empty view is set on failure too, so a first fetch that fails still has it
                // configured.
                recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
                Log.i(Global.Tag, "Error get News: " + error.toString());

                pDialog.dismiss();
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
            Log.i(Global.Tag, "onResponse: News Token attached");
            AppController.getInstance().addToRequestQueue(jsonObjReq);
            Log.i(Global.Tag, "End Call API");

        } catch (JSONException je) {
            je.printStackTrace();

        } catch (Exception e) {
            Log.i(Global.Tag, e.getMessage());
        }


    }


}
