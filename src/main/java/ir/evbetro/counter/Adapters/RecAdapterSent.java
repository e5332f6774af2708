/*
 * Lists sent messages in a RecyclerView, one row per SentModel. Each row shows the first
 * receiver's title, the subject, the summary, a number and the creation date. A tap on a row
 * passes the message's referID to the OnItemClick callback, so the caller can open that message.
 * getItemCount treats a null list as empty, but additem still needs a real list. The list is
 * shared with the caller by reference, and additem makes no notify call.
 */
package ir.evbetro.counter.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Models.InboxModel;
import ir.evbetro.counter.Models.SentModel;
import ir.evbetro.counter.R;

import java.util.ArrayList;

public class RecAdapterSent extends RecyclerView.Adapter<RecAdapterSent.ViewHolder> {

    /**
     * Shared with the caller by reference; it may be null until data arrives, and getItemCount
     * allows for that.
     */
    private ArrayList<SentModel> list;
    private Context context;
    OnItemClick onItemClick;

    public RecAdapterSent(ArrayList<SentModel> mList, Context context, OnItemClick onItemClick) {
        list = mList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patern_sent_msg, parent, false);
        return new RecAdapterSent.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SentModel item = list.get(position);

        Log.i("AmeriI", "");
        // Shows only the first receiver's title; a null or empty receiver list shows "#". For
        // example, two receivers named A and B show as "A".
        if (item.getRecievers() != null) {
            if (item.getRecievers().size() > 0)
                holder.txtName.setText(item.getRecievers().get(0).getTitle());
            else
                holder.txtName.setText("#");
        } else
            holder.txtName.setText("#");

        holder.txtSubject.setText(item.getSubject());
        // A "#" is always prefixed to the summary, so "hello" becomes "#hello", and a null summary
        // becomes "#null" through string concatenation.
        holder.txtSummary.setText("#" + item.getSummary());
        holder.txtMobile.setText(item.getNumber());
        holder.txtDate.setText(item.getCreateDate());

        // The listener is rebuilt on each bind so that after recycling it carries the referID of
        // the current message.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The referID is passed instead of the row position, so the caller finds the
                    // message by its reference.
                    onItemClick.onitemclick(item.getReferID());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // loaded.
        if (list != null)
            return list.size();
        return 0;
    }


    public void jumpoticket(InboxModel item) {
    }

    private void switchContent(int id, Fragment fragment) {

        if (context == null)
            return;

    }

    public void additem(SentModel item) {
        // Index 0 puts the new message at the top; a null list throws here even though
        // getItemCount allows one.
        list.add(0, item);
    }


    public interface OnItemClick {
        void onitemclick(int referID);
    }

    /**
     * Looks up each row view once per inflated layout so that binding is just setText calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtSummary, txtSubject, txtDate, txtMobile;
        ImageView imgprofile;


        public ViewHolder(View itemView) {
            super(itemView);
            Log.i("AmeriI", "ViewHolder");
            txtName = (TextView) itemView.findViewById(R.id.sent_txt_name);
            txtSubject = (TextView) itemView.findViewById(R.id.sent_txt_subject);
            txtSummary = (TextView) itemView.findViewById(R.id.sent_txt_summary);
            txtMobile = (TextView) itemView.findViewById(R.id.sent_txt_number);
            txtDate = (TextView) itemView.findViewById(R.id.sent_txt_date);
            imgprofile = (ImageView) itemView.findViewById(R.id.sent_img_profile);

        }
    }
}
