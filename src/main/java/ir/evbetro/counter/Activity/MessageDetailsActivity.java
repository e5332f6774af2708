/*
 * Shows one message's details. It reads refID from the launching intent's extras and requests that
 * message from the message service. On state 1 it fills in the sender's name, date, number,
 * subject, HTML body and a round avatar, plus a vertical list of receivers. A transport failure
 * shows a long toast. An unsuccessful HTTP status, or any state other than 1, leaves the views
 * empty without a message.
 */
package ir.evbetro.counter.Activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.evbetro.counter.Adapters.RecAdapterReceiver;
import ir.evbetro.counter.Models.RecieverModel;
import ir.evbetro.counter.Models.SentMessageDeatilsModel;
import ir.evbetro.counter.Models._ResponseModel;
import ir.evbetro.counter.R;
import ir.evbetro.counter.rest.APIInterface;
import ir.evbetro.counter.rest.AppClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageDetailsActivity extends AppCompatActivity {

    TextView txtName, txtNumber, txtSubject, txtDate, txtText;
    ImageView imgProfile;
    RecyclerView recreciver;
    /**
     * Stays 0 when the intent has no extras, and getInt also returns 0 when the key is absent, so
     * in both cases the request still goes out with id 0.
     */
    int refID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        txtName = (TextView) findViewById(R.id.txt_msgdet_name);
        txtDate = (TextView) findViewById(R.id.txt_msgdet_date);
        txtNumber = (TextView) findViewById(R.id.txt_msgdet_number);
        txtSubject = (TextView) findViewById(R.id.txt_msgdet_subject);
        txtText = (TextView) findViewById(R.id.txt_msgdet_textMessage);

        imgProfile = (ImageView) findViewById(R.id.img_msgdet_profile);

        recreciver = (RecyclerView) findViewById(R.id.recv_msgdet_recivier);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            refID = bundle.getInt("refID");
        }
        Log.i("Ameri", "" + refID);

        APIInterface apiInterface = AppClient.getInstance().getMsgClient().create(APIInterface.class);
        Call<_ResponseModel<SentMessageDeatilsModel>> call = apiInterface.getDetailsMessage(refID);
        call.enqueue(new Callback<_ResponseModel<SentMessageDeatilsModel>>() {
            @Override
            public void onResponse(Call<_ResponseModel<SentMessageDeatilsModel>> call, Response<_ResponseModel<SentMessageDeatilsModel>> response) {
                // Only success with state 1 fills the views; every other reply leaves them as laid
                // out.
                if (response.isSuccessful()) {
                    if (response.body().getState() == 1) {
                        txtName.setText(response.body().getData().getWriterName());
                        txtDate.setText(response.body().getData().getCreateDate());
                        txtNumber.setText(response.body().getData().getNumber());
                        // From API 24 the two-argument fromHtml with compact mode is used; older
                        // devices fall back to the single-argument form, which is the only one
                        // they have.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            txtText.setText(Html.fromHtml(response.body().getData().getBody(), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            txtText.setText(Html.fromHtml(response.body().getData().getBody()));
                        }
                        txtSubject.setText(response.body().getData().getSubject());
                        // circleCropTransform crops the sender's thumbnail into a circle.
                        // Glide.with on the activity ties the image load to this activity's
                        // lifecycle.
                        Glide.with(MessageDetailsActivity.this).applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                                .load(response.body().getData().getSender().getSenderThumbnail())
                                .into(imgProfile);

                        // The cast requires the receivers list to be an ArrayList at runtime.
                        ArrayList<RecieverModel> receivers = (ArrayList<RecieverModel>) response.body().getData().
                                getRecievers();

                        // The adapter's third argument is passed as null; the list is shown
                        // read-only, top to bottom.
                        RecAdapterReceiver adapter = new RecAdapterReceiver(receivers, MessageDetailsActivity.this, null);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MessageDetailsActivity.this);
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recreciver.setLayoutManager(linearLayoutManager);
                        recreciver.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                    }
                }
            }

            @Override
            public void onFailure(Call<_ResponseModel<SentMessageDeatilsModel>> call, Throwable t) {
                // Called only for transport errors such as no connection, not for error statuses,
                // which are handled silently above.
                Toast.makeText(MessageDetailsActivity.this, R.string.error_in_connection, Toast.LENGTH_LONG).show();

            }
        });

    }
}
