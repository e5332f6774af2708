/*
 * Composes and sends a message to people chosen through a live search. Each change to non-blank
 * query text sends a person search, and the results fill a vertical list. Tapping a result adds it
 * to TO unless its id is already there, clears the results, and rebuilds a horizontal list of
 * chosen receivers whose entries can be removed. The send button packs the subject, body and TO
 * into a NewMessageModel and posts it. On state 1 it opens the message list and finishes. TO is
 * the one shared list that every chosen-receivers adapter shows and every send carries.
 */
package ir.evbetro.counter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.evbetro.counter.Adapters.RecAdapterSearchRecievers;
import ir.evbetro.counter.Adapters.RecAdapterSelectedReciever;
import ir.evbetro.counter.Models.Message;
import ir.evbetro.counter.Models.NewMessageModel;
import ir.evbetro.counter.Models.Reciever;
import ir.evbetro.counter.Models.RecieverModel;
import ir.evbetro.counter.Models.ResponseModel;
import ir.evbetro.counter.Models.SearchPersonModel;
import ir.evbetro.counter.R;
import ir.evbetro.counter.rest.APIInterface;
import ir.evbetro.counter.rest.AppClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMessageActivity extends AppCompatActivity {
    /**
     * Latest search results; the search adapter shows this same list, so clearing it in place and
     * notifying empties the visible results without a new adapter.
     */
    ArrayList<SearchPersonModel> Recievers;
    SearchView searchView;
    RecyclerView recperosn;
    RecAdapterSearchRecievers adapter;

    RecyclerView recSelectedPerson;

    EditText edtSubject, edtBody;
    Button btnsend;
    EditText edtTextName;
    /**
     * Receivers chosen so far. The same instance goes to each chosen-receivers adapter and to the
     * outgoing message, so removals made in that list carry into the next send.
     */
    ArrayList<Reciever> TO;

    RecAdapterSelectedReciever selectedAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);

        TO = new ArrayList<>();
        TO.clear();
        searchView = (SearchView) findViewById(R.id.shv_msgnew_searchuser);
        recperosn = (RecyclerView) findViewById(R.id.rec_newmsg_persons);
        recSelectedPerson = (RecyclerView) findViewById(R.id.rec_msgnew_selectedperson);
        edtSubject = (EditText) findViewById(R.id.edt_newmsg_messagesubject);
        edtBody = (EditText) findViewById(R.id.edt_newmsg_messagebody);

        btnsend = (Button) findViewById(R.id.btn_newmsg_send);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cartable id 0, cartable type 1, category 1, signed true and an empty attachment
                // list are fixed for every message; only the subject, body and receivers come from
                // the screen.
                NewMessageModel newmsg = new NewMessageModel();
                newmsg.setCartableID(0);
                newmsg.setCartableType(1);
                Message msg = new Message();
                msg.setSubject(edtSubject.getText().toString());
                msg.setBody(edtBody.getText().toString());
                msg.setCategoryID(1);

                ArrayList<Object> attch = new ArrayList<>();
                newmsg.setAttachmentIDs(attch);

                newmsg.setMessage(msg);
                newmsg.setSigned(true);
                // Sending is not blocked when TO is empty; the outcome then depends on the state
                // the server returns.
                newmsg.setRecievers(TO);

                if (!TO.isEmpty()) {
                    Log.i("Ameri",TO.get(0).getTitle()+TO.get(0).getObjectID());
                }

                APIInterface apiInterface = AppClient.getInstance().getMsgClient().create(APIInterface.class);
                Gson gson = new Gson();
                gson.toJson(newmsg);



                Call<ResponseModel<RecieverModel>> call = apiInterface.sendEMessage(newmsg);
                call.enqueue(new Callback<ResponseModel<RecieverModel>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<RecieverModel>> call, Response<ResponseModel<RecieverModel>> response) {
                        // State 1 opens the message list and finishes this screen, so Back does
                        // not return to the filled form. Other states are only logged, and
                        // unsuccessful HTTP statuses are ignored, so the user sees nothing in
                        // those cases.
                        if (response.isSuccessful()) {
                            if (response.body().getState()==1){
                                Log.i("Ameri","Adeeeeed");

                                Intent intent = new Intent(NewMessageActivity.this,MessageActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Log.i("Ameri", "sssssssssssssss" + response.body().getState()+"   "+response.body().getMessage().getBody()
                                        +"  "  +response.body().getMessage().getTitle());

                                Gson gson = new Gson();

                                Log.i("Ameri","|||||||"+gson.toJson(newmsg));


                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<RecieverModel>> call, Throwable t) {
                        Log.i("Ameri", "ffffffff" + t.getMessage());
                        Toast.makeText(NewMessageActivity.this, R.string.error_in_connection, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Closing the search empties the result list. Returning false leaves SearchView's own
        // close behavior in place.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (Recievers != null) {
                    Recievers.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
                return false;
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("Ameri", "setOnQueryTextListener");

                // Returning false leaves submit handling to SearchView; the actual searching
                // happens in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                Log.i("Ameri", "=>" + s + "<=");

                // Only spaces are stripped for this check, so a query of only spaces counts as
                // blank and clears the results. For input like "  a " the check sees "a" and
                // searches with the original untrimmed text.
                if (s != null && !s.replaceAll(" ", "").isEmpty()) {

                    APIInterface apiInterface = AppClient.getInstance().getMsgClient().create(APIInterface.class);
                    Call<ResponseModel<SearchPersonModel>> call = apiInterface.searchPerson(s);
                    call.enqueue(new Callback<ResponseModel<SearchPersonModel>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<SearchPersonModel>> call, Response<ResponseModel<SearchPersonModel>> response) {
                            // Each keystroke sends its own request, and replies can arrive out of
                            // order. A reply whose query no longer matches the current SearchView
                            // text is dropped. For example, late results for "a" cannot replace
                            // results already shown for "ab".
                            if (!s.equals(searchView.getQuery().toString())) {
                                return;
                            }
                            if (response.isSuccessful()) {

                                if (response.body().getState() == 1) {
                                    if (response.body().getData() != null) {
                                        Recievers = (ArrayList<SearchPersonModel>) response.body().getData();
                                        Log.d("Ameri", "" + Recievers.size());

                                        // Each accepted reply builds a new adapter over the fresh
                                        // results list.
                                        adapter = new RecAdapterSearchRecievers(Recievers, NewMessageActivity.this, new RecAdapterSearchRecievers.OnItemClick() {

                                            @Override
                                            public void onitemclick(SearchPersonModel item) {
                                               Reciever recieverlitem= new Reciever();
                                                recieverlitem.setObjectID(item.getRecieverID());
                                                recieverlitem.setTitle(item.getTitle());
                                                recieverlitem.setRecieverTypeID(1);
                                                // picked becomes true if any entry in TO has the
                                                // tapped person's id. For example, with id 5 already
                                                // in TO, tapping 5 again adds nothing but still
                                                // clears the results. getObjectID must be non-null
                                                // for the equals call.
                                                boolean picked = false;
                                                for (Reciever reciever : TO)
                                                    picked |= reciever.getObjectID().equals(item.getRecieverID());
                                                if (!picked)
                                                    TO.add(recieverlitem);
                                                // The results are cleared after every pick, so
                                                // choosing another person starts with a new query.
                                                Recievers.clear();
                                                adapter.notifyDataSetChanged();

                                                 // The chosen-receivers adapter is rebuilt on every
                                                 // pick. Its close callback removes the tapped entry
                                                 // from TO and refreshes the list.
                                                 selectedAdapter = new RecAdapterSelectedReciever(TO, NewMessageActivity.this,
                                                        null, new RecAdapterSelectedReciever.OnItemCloseClick() {
                                                    @Override
                                                    public void onitemCloseclick(Reciever item) {
                                                        TO.remove(item);
                                                        selectedAdapter.notifyDataSetChanged();
                                                    }
                                                });

                                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewMessageActivity.this);
                                                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                                recSelectedPerson.setLayoutManager(linearLayoutManager);
                                                // Setup runs again on every pick, and the count
                                                // check keeps a single divider instead of adding one
                                                // each time.
                                                if (recSelectedPerson.getItemDecorationCount() == 0)
                                                    recSelectedPerson.addItemDecoration(new DividerItemDecoration(NewMessageActivity.this, LinearLayoutManager.VERTICAL));
                                                recSelectedPerson.setAdapter(selectedAdapter);
                                                selectedAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewMessageActivity.this);
                                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                                        recperosn.setLayoutManager(linearLayoutManager);
                                        // Same guard for the results list, since this block runs
                                        // again for every accepted search reply.
                                        if (recperosn.getItemDecorationCount() == 0)
                                            recperosn.addItemDecoration(new DividerItemDecoration(NewMessageActivity.this, LinearLayoutManager.VERTICAL));
                                        recperosn.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();


                                    }


                                } else {
                                    Log.i("Ameri", "state!=");
                                }
                            } else {
                                Log.i("Ameri", "unsucsse");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<SearchPersonModel>> call, Throwable t) {
                            Log.i("Ameri", "faill");
                        }
                    });
                } else {
                    // Blank text clears the shown results. If no search has run yet, an empty list
                    // is created so that later code finds a non-null Recievers.
                    if (Recievers != null) {
                        Log.i("Ameri", "=>>" + s);
                        Recievers.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.i("Ameri", "=>>>" + s);
                        Recievers = new ArrayList<>();
                        Recievers.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }


                // Returning false tells SearchView the change was not consumed here.
                return false;
            }

        });

    }
}
