/*
 * Shows the receivers chosen for a new message as a RecyclerView list, with each row showing a
 * receiver's title and a delete button. A tap on the row passes the Reciever to OnItemClick, and a
 * tap on the delete button passes it to OnItemCloseClick. Removing the receiver from the shared
 * list is the job of the callback owner, because this adapter only reports the tap. The list is
 * held by reference, so changes made by the caller or by additem show up only after the adapter is
 * notified.
 */
package ir.evbetro.counter.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Models.InboxModel;
import ir.evbetro.counter.Models.Reciever;
import ir.evbetro.counter.R;

import java.util.ArrayList;

public class RecAdapterSelectedReciever extends RecyclerView.Adapter<RecAdapterSelectedReciever.ViewHolder> {

    /**
     * Shared with the caller by reference; a null list makes getItemCount throw.
     */
    private ArrayList<Reciever> list;
    private Context context;
    OnItemClick onItemClick;
    OnItemCloseClick onItemCloseClick;

    /**
     * Either callback may be null, in which case the matching tap is ignored.
     */
    public RecAdapterSelectedReciever(ArrayList<Reciever> mList, Context context, OnItemClick onItemClick, OnItemCloseClick onItemCloseClick) {
        list = mList;
        this.context = context;
        this.onItemClick = onItemClick;
        this.onItemCloseClick = onItemCloseClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patern_selected_person_new_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row is bound straight from the list, so the list and the adapter's notifications
        // must stay in step or this index can go out of range.
        Reciever item = list.get(position);
        Log.i("AmeriI", "");
        holder.txtName.setText(item.getTitle());
        // The listeners are rebuilt on each bind so they capture the Reciever now shown in this
        // recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The whole Reciever object is passed, not its position, so the caller can
                    // find it again after the list shifts.
                    onItemClick.onitemclick(item);
                }
            }
        });
        holder.btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCloseClick != null) {
                    // The delete button reports the same item, and the caller decides whether to
                    // remove it and notify the adapter.
                    onItemCloseClick.onitemCloseclick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void jumpoticket(InboxModel item) {
    }

    private void switchContent(int id, Fragment fragment) {

        if (context == null)
            return;

    }

    public void additem(Reciever item) {
        // Index 0 adds the receiver at the top and moves every earlier entry down one row.
        list.add(0, item);
    }


    public interface OnItemClick {
        void onitemclick(Reciever item);
    }

    public interface OnItemCloseClick {
        void onitemCloseclick(Reciever itemClose);
    }

    /**
     * Only txtName and btndel are looked up from the layout; onBindViewHolder uses just these two.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtSummary, txtSubject, txtDate, txtMobile;
        ImageView imgprofile;
        Button btndel;

        public ViewHolder(View itemView) {
            super(itemView);
            Log.i("AmeriI", "ViewHolder");
            txtName = (TextView) itemView.findViewById(R.id.txt_patperson_name);
            btndel = (Button) itemView.findViewById(R.id.btn_patusernewmsg_deleteuser);
        }
    }
}
