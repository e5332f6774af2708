/*
 * Shows a news list fetched from a server, with pull-to-refresh. onCreateView inflates the layout,
 * and initialize wires the refresh gesture and starts the first fetch. SendJsonObjectRequest
 * queues a GET through the app's shared Volley queue, with the stored user token in a "csrf"
 * header. Gson parses the reply into Response_NewsList, and state 1 installs a fresh NewsAdapter
 * over the returned data. The field view is the shared root that initialize and the response
 * callbacks use to find child views after onCreateView has returned.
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

import ir.evbetro.counter.Adapters.NewsAdapter;
import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.CustomControls.EmptyRecyclerView;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Models.Response_NewsList;
import ir.evbetro.counter.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsList_Fragment extends BaseFragment  {

    private View view;
    private EmptyRecyclerView recyclerView;
    private NewsAdapter mAdapter;
    private SwipeRefreshLayout newsSwipeRefreshLayout;

    public NewsList_Fragment() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_list, container, false);
        initialize();
        return view;

    }

    private void initialize () {

        // Both lookups need view, which onCreateView sets, so initialize can only run after
        // inflation.
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recycler_view);
        newsSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.newsSwipeRefreshLayout);

        // A pull gesture repeats the whole request. On success each request builds a new adapter,
        // so the list is replaced, not appended to.
        newsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SendJsonObjectRequest();
            }
        });

        // First load when the view is created.
        SendJsonObjectRequest();

    }

    private void SendJsonObjectRequest() {
        Log.i(Global.Tag, "Start Send Request ...");

        String url = "http://api-press.sample.example/News/Mobile/GetsimpleNews?pageIndex=1&pageSize=100";
        // Declared final so the anonymous listeners below can dismiss it.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(getResources().getString(R.string.msg_connecting_to_server));
        pDialog.setCancelable(false);
        // Turns the spinner on from code, so progress also shows for the first load, which no
        // gesture started.
        newsSwipeRefreshLayout.setRefreshing(true);

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Gson fills Response_NewsList by matching JSON field names, and getState() then
                // picks the branch.
                Gson gson = new Gson();
                Response_NewsList resp = gson.fromJson(response.toString(), Response_NewsList.class);
                Log.i(Global.Tag, "onResponse: News : " + response.toString());
                pDialog.dismiss();

                // State 1 attaches a layout manager, the new adapter and the placeholder view
                // registered with EmptyRecyclerView for an empty result, then stops the spinner.
                if (resp.getState() == 1) {
                    mAdapter = new NewsAdapter(NewsList_Fragment.this.getActivity(), resp.getData());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
                    newsSwipeRefreshLayout.setRefreshing(false);

                } else if (resp.getState() == 0 || resp.getState() == -1) {
                    newsSwipeRefreshLayout.setRefreshing(false);
                    Log.i(Global.Tag, "Error get News: State 0 ");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The request can finish after the fragment has been detached. In that case
                // getContext() would be null and the views would no longer be shown, so the
                // handler returns early.
                if (!isAdded()) {
                    return;
                }
                newsSwipeRefreshLayout.setRefreshing(false);
                // Shows a fixed-text toast, then registers the placeholder view so an empty list
                // can show it.
                Toast.makeText(getContext(), "\u0627\u0645\u06a9\u0627\u0646 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_SHORT).show();
                recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
                Log.i(Global.Tag, "Error get News: " + error.toString());
                pDialog.dismiss();
            }
        };


        // A JSONException from put only prints a stack trace. Any other exception thrown while
        // building or queueing the request is logged with its message and is not rethrown.
        JSONObject object = new JSONObject();
        try {
            object.put("Mobile", "09000000000");

            // The GET sends no body. The header map is built inside getHeaders, so the token is
            // read when Volley builds the request headers, not when this method runs.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener) {
                @Override
                public Map getHeaders() throws AuthFailureError {

                    HashMap headers = new HashMap();
                    headers.put("csrf", Preferences.getUserToken());
                    return headers;
                }
            };

            Log.i(Global.Tag, "onResponse: News Token attached");
            // The shared queue runs the request off the main thread, and Volley delivers the
            // listener calls back on the main thread.
            AppController.getInstance().addToRequestQueue(request);
            Log.i(Global.Tag, "End Call API");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Log.i(Global.Tag, ex.getMessage());
        }

    }

}
