/*
 * Binds message entries to row_message rows showing the thumbnail, title, sender names and
 * creation date. Each holder takes its entry's URL during binding. Tapping the row opens
 * WebViewActivity for that URL with the user token added, started from the hosting activity for a
 * result with request code 1001.
 */
package ir.evbetro.counter.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Models.Responce_MessageList;
import ir.evbetro.counter.R;
import ir.evbetro.counter.WebViewActivity;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    private List<Responce_MessageList.Data> messageList;
    Context context;

    /**
     * The list is kept by reference, so edits the caller makes to it appear only after the adapter
     * is notified.
     */
    public MessageAdapter(Context context, List<Responce_MessageList.Data> messageList) {
        this.context = context;
        this.messageList = messageList;

        Log.i(Global.Tag, "Message Adapter 001");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_message, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Responce_MessageList.Data message = messageList.get(position);


        RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
        builder.borderColor(Color.RED);
        builder.borderWidthDp(1f);
        builder.cornerRadiusDp(50f);
        builder.oval(true);

        Transformation trans = builder.build();

        RoundedTransformationBuilder builder2 = new RoundedTransformationBuilder();
        builder2.borderColor(Color.RED);
        builder2.borderWidthDp(1f);
        builder2.cornerRadiusDp(50f);
        builder2.oval(true);

        Transformation trans2 = builder2.build();


        // Picasso loads the thumbnail asynchronously and cancels any earlier request for the same
        // ImageView, so a recycled row does not receive the previous item's image.
        Picasso.get().load(message.getThumbnail()).into(holder.imgNews);

        holder.title.setText(message.getTitle());
        holder.firstName.setText(message.getFirstName());
        holder.lastName.setText(message.getLastName());
        // Displayed as "( date)", with a space only after the opening parenthesis.
        holder.createDate.setText("( " + message.getShDateCreated() + ")");
        // Stored on the holder so the listener, attached once in the constructor, sends the URL of
        // whichever message is bound now.
        holder.MessageUrl = message.getUrl();
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, firstName, lastName, createDate;
        public ImageView imgNews;
        public Button btnDetails;
        public String MessageUrl;
        public int MessageID;


        public MyViewHolder(View view) {
            super(view);
            imgNews = (ImageView) view.findViewById(R.id.imgNews);
            title = (TextView) view.findViewById(R.id.tvFullName);
            firstName = (TextView) view.findViewById(R.id.tvFirstName);
            lastName = (TextView) view.findViewById(R.id.tvLastName);
            createDate = (TextView) view.findViewById(R.id.tvCreateDate);

            btnDetails = (Button) view.findViewById(R.id.btnDetails);


            // The listener covers the whole row; btnDetails is looked up but gets no listener
            // here.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(AppController.getContext(), WebViewActivity.class);
                    // "url" carries the header and side-nav flags plus the token, while "urlBase"
                    // carries only the token; both start a new "?" query right after MessageUrl.
                    // The cast needs the adapter's context to be an Activity, so the result
                    // returns to its onActivityResult with code 1001.
                    intent.putExtra("url", MessageUrl + "?androidHeader=true&androidSidenave=true" + "&token=" + Preferences.getUserToken());
                    intent.putExtra("urlBase", MessageUrl + "?token=" + Preferences.getUserToken());
                    intent.putExtra("title", "جزئیات پیام");
                    ((Activity) context).startActivityForResult(intent, 1001);
                }
            });
        }
    }


}
