/*
 * Shows the messages of a ticket as a chat, with one TicketMessagesModel per row. Every row layout
 * holds a right-hand and a left-hand bubble. getIsRequest decides which bubble is visible, and the
 * other is hidden. The visible side gets its text, its date and a circle-cropped avatar loaded by
 * Glide from the message thumbnail. If the message has documents, the first one shows as a
 * thumbnail that opens its URL in a browser with the user's token from Preferences. additem adds
 * messages at the end, so the newest message is at the bottom.
 */
package ir.evbetro.counter.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Models.TicketMessagesModel;
import ir.evbetro.counter.R;

import java.util.ArrayList;

public class RecAdapterSubTicket extends RecyclerView.Adapter<RecAdapterSubTicket.ViewHolder> {

    /**
     * The caller's list, held by reference and read directly; a null list makes getItemCount
     * throw.
     */
    private ArrayList<TicketMessagesModel> list;
    private Context context;

    public RecAdapterSubTicket(ArrayList<TicketMessagesModel> mList, Context context) {
        list = mList;
        this.context = context;
    }

    public void additem(TicketMessagesModel item) {
        // Adding at index list.size() appends the message to the end, unlike the other adapters,
        // which insert at the top. No notify call is made here.
        list.add(list.size(), item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patern_sub_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketMessagesModel item = list.get(position);
        // Request messages go in the right bubble and all other messages in the left.
        if (item.getIsRequest()) {

            // Both visibilities are set on every bind because a recycled row may still show the
            // other side from an earlier message.
            holder.rview.setVisibility(View.VISIBLE);
            holder.lview.setVisibility(View.GONE);
            holder.txtrdes.setText(item.getTextMessage());
            holder.txtrdate.setText(item.getCreatedAt());

            Uri url = Uri.parse(item.getThumbnail());
            holder.rAvatar.setImageURI(url);

            int defaultavatarResource = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            // Glide loads the thumbnail address in the background and crops it to a circle,
            // applied as the default options of the request manager for this context.
            Glide.with(context).applyDefaultRequestOptions(RequestOptions.circleCropTransform()).load(item.getThumbnail()).into(holder.rAvatar);

            // Only the first document is shown; a null or empty document list hides both the
            // thumbnail and the attachment group.
            if (item.getDocuments() != null && item.getDocuments().size() > 0) {
                holder.rthumbnail.setVisibility(View.VISIBLE);
                holder.rvatach.setVisibility(View.VISIBLE);
                holder.rthumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The token is added as a query parameter, so a document URL ending in
                        // file.pdf becomes file.pdf?token= followed by the stored token.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getDocuments().get(0).getUrl() + "?token=" + Preferences.getUserToken()));
                        // NEW_TASK is needed because the adapter's context may not be an Activity,
                        // and starting an activity from a non-Activity context requires this flag.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Chrome is targeted first, and if it is missing, the catch block widens
                        // the intent.
                        i.setPackage("com.android.chrome");
                        Bundle bu = new Bundle();
                        bu.putString("csrf", Preferences.getUserToken());
                        // The token is also put in a Bundle under the extra that browsers read for
                        // additional request headers, with the key "csrf".
                        i.putExtra("com.android.browser.headers", bu);
                        try {
                            context.startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            // Clearing the package lets any app that handles ACTION_VIEW take the
                            // URL, and the chooser lets the user pick one.
                            i.setPackage(null);
                            context.startActivity(Intent.createChooser(i, "Select Browser"));
                        }
                    }
                });

                Glide.with(context).applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                        .load(item.getDocuments().get(0).getThumbnail()).into(holder.rthumbnail);

            } else {
                // Hiding these views on a bind without attachments stops a recycled row from
                // showing an earlier message's attachment.
                holder.rthumbnail.setVisibility(View.GONE);
                holder.rvatach.setVisibility(View.GONE);

            }
        } else {
            // The left bubble mirrors the right one, using the left-hand views.
            holder.rview.setVisibility(View.GONE);
            holder.lview.setVisibility(View.VISIBLE);
            holder.txtldes.setText(item.getTextMessage());
            holder.txtldate.setText(item.getCreatedAt());

            Uri url = Uri.parse(item.getThumbnail());
            int defaultavatarResource = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            Glide.with(context).applyDefaultRequestOptions(RequestOptions.circleCropTransform()).load(item.getThumbnail()).into(holder.lAvatar);

            if (item.getDocuments() != null && item.getDocuments().size() > 0) {
                holder.lthumbnail.setVisibility(View.VISIBLE);
                holder.lvatach.setVisibility(View.VISIBLE);
                // Opens the first document the same way as the right-hand attachment: Chrome
                // first, then a chooser.
                holder.lthumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getDocuments().get(0).getUrl() + "?token=" + Preferences.getUserToken()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setPackage("com.android.chrome");
                        Bundle bu = new Bundle();
                        bu.putString("csrf", Preferences.getUserToken());
                        i.putExtra("com.android.browser.headers", bu);
                        try {
                            context.startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            i.setPackage(null);
                            context.startActivity(Intent.createChooser(i, "Select Browser"));
                        }
                    }
                });

                Glide.with(context).applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                        .load(item.getDocuments().get(0).getThumbnail()).into(holder.lthumbnail);

            } else {
                // Hidden again on each bind without documents so that recycled rows do not keep an
                // old thumbnail.
                holder.lthumbnail.setVisibility(View.GONE);
                holder.lvatach.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the views of both bubbles, because every row has both sides and binding only switches
     * their visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtrdes, txtldes;
        TextView txtStatus, txtrdate, txtldate, txtDateTime;
        ViewGroup rview;
        ViewGroup lview;
        ImageView lthumbnail;
        ImageView rthumbnail;
        ImageView rAvatar;
        ImageView lAvatar;
        ViewGroup rvatach;
        ViewGroup lvatach;

        public ViewHolder(View itemView) {
            super(itemView);
            //chat layout
            txtrdes = (TextView) itemView.findViewById(R.id.patern_sub_ticket_txt_right_message);
            txtldes = (TextView) itemView.findViewById(R.id.patern_sub_ticket_txt_left_message);
            txtrdate = (TextView) itemView.findViewById(R.id.patern_sub_ticket_txt_right_date);
            txtldate = (TextView) itemView.findViewById(R.id.patern_sub_ticket_txt_left_date);
            lAvatar = (ImageView) itemView.findViewById(R.id.lprofile_image);
            rthumbnail = (ImageView) itemView.findViewById(R.id.img_patticket_rthumbnail);
            lthumbnail = (ImageView) itemView.findViewById(R.id.img_patticket_lthumbnail);
            rAvatar = (ImageView) itemView.findViewById(R.id.rprofile_image);
            lview = (ViewGroup) itemView.findViewById(R.id.patern_sub_ticket_lin_left);
            rview = (ViewGroup) itemView.findViewById(R.id.patern_sub_ticket_lin_right);
            lvatach = (ViewGroup) itemView.findViewById(R.id.vg_patticket_lattachment);
            rvatach = (ViewGroup) itemView.findViewById(R.id.vg_patticket_rattachment);
        }
    }

}
