/*
 * Shows inbox messages in patern_inbox_msg rows with the writer's name, subject, summary, number,
 * date and a circular sender thumbnail. Tapping a row passes the message's refer ID to the
 * OnItemClick callback supplied to the constructor.
 */
package ir.evbetro.counter.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.evbetro.counter.Models.InboxModel;
import ir.evbetro.counter.R;

import java.util.ArrayList;

public class RecAdapterInbox extends RecyclerView.Adapter<RecAdapterInbox.ViewHolder> {

    private ArrayList<InboxModel> list;
    private Context context;
    OnItemClick onItemClick;


    public RecAdapterInbox(ArrayList<InboxModel> list, Context cntxt, OnItemClick onItemClick) {
        super();
        this.list = list;
        this.context = cntxt;
        this.onItemClick = onItemClick;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patern_inbox_msg, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final InboxModel item = list.get(i);
        Log.i("AmeriI", "");

        viewHolder.txtName.setText("" + item.getWriterName().toString());
        viewHolder.txtSubject.setText(item.getSubject());
        // The summary is shown with a leading "#".
        viewHolder.txtSummary.setText("#" + item.getSummary());
        viewHolder.txtMobile.setText(item.getNumber());
        viewHolder.txtDate.setText(item.getCreateDate());

        // The profile view is optional: findViewById returns null when the row layout has no
        // inbox_img_profile, and then no image is loaded. Glide applies a circle crop as the
        // default request option for this load.
        if(viewHolder.imgpforile!=null) {
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                    .load(item.getSenderThumbnail())
                    .into(viewHolder.imgpforile);


        }

        // The listener captures this bind's final model, so a recycled row reports the refer ID of
        // its current item; without a callback, the tap is ignored.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onitemclick(item.getReferID());
                }


            }
        });
    }

    public void jumpoticket(InboxModel item) {

    }

    @Override
    public int getItemCount() {

        // A null list reports zero items.
        return list != null ? list.size() : 0;
    }

    private void switchContent(int id, Fragment fragment) {
        if (context == null)
            return;


    }


    /**
     * Adds the message as the first item without notifying the adapter; the caller must signal the
     * insertion for it to be displayed.
     */
    public void additem(InboxModel item) {
        list.add(0, item);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtSubject, txtSummary, txtMobile, txtDate;
        ImageView imgpforile;

        public ViewHolder(View itemView) {
            super(itemView);
            Log.i("AmeriI", "ViewHolder");

            txtName = (TextView) itemView.findViewById(R.id.inbox_txt_name);
            txtSubject = (TextView) itemView.findViewById(R.id.inbox_txt_subject);
            txtSummary = (TextView) itemView.findViewById(R.id.inbox_txt_summary);
            txtMobile = (TextView) itemView.findViewById(R.id.inbox_txt_mobile);
            txtDate = (TextView) itemView.findViewById(R.id.inbox_txt_date);
            imgpforile = (ImageView) itemView.findViewById(R.id.inbox_img_profile);


        }
    }

    public interface OnItemClick {
        void onitemclick(int referId);
    }
}
