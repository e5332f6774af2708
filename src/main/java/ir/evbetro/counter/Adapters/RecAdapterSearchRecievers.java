/*
 * Lists the SearchPersonModel results of a people search, one title per row, reusing the receiver
 * row layout and its text view id. The list reference is kept as passed, so the caller must notify
 * the adapter after changing it. A tap hands the tapped person to the OnItemClick listener, if one
 * was given.
 */
package ir.evbetro.counter.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Models.SearchPersonModel;
import ir.evbetro.counter.R;

import java.util.ArrayList;

/**
 * The people a search found; tapping one hands it to the listener.
 */
public class RecAdapterSearchRecievers extends RecyclerView.Adapter<RecAdapterSearchRecievers.ViewHolder> {

    private ArrayList<SearchPersonModel> list;
    private Context context;
    OnItemClick onItemClick;

    public RecAdapterSearchRecievers(ArrayList<SearchPersonModel> mList, Context context, OnItemClick onItemClick) {
        list = mList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same patern_receiver row as the receiver list, so both lists look alike and share
        // the txt_patreceiver_name view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patern_receiver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener below captures this row's own item.
        final SearchPersonModel item = list.get(position);
        holder.txtName.setText(item.getTitle());
        // Rebound on every bind so a recycled holder never fires for the person it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the rows unclickable.
                if (onItemClick != null) {
                    onItemClick.onitemclick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return list != null ? list.size() : 0;
    }

    /**
     * Shares its method name with the receiver adapter's interface but takes a SearchPersonModel.
     */
    public interface OnItemClick {
        void onitemclick(SearchPersonModel item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txt_patreceiver_name);
        }
    }
}
