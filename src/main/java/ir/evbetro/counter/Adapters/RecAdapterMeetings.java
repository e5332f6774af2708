/*
 * Shows a list of MeetingModel entries in a RecyclerView, one row per meeting with its title, a
 * member count and a join button. The adapter keeps a reference to the caller's list, so the
 * caller's changes and additem both act on the same data. A tap on the join button sends the
 * meeting's MID to the OnJoinClick callback supplied at construction. additem only changes the
 * list and makes no notify call, so the caller must notify the adapter before the new row appears.
 */
package ir.evbetro.counter.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Models.InboxModel;
import ir.evbetro.counter.Models.MeetingModel;
import ir.evbetro.counter.R;

import java.util.ArrayList;

public class RecAdapterMeetings extends RecyclerView.Adapter<RecAdapterMeetings.ViewHolder> {

    /**
     * The caller's list, held by reference and read directly by getItemCount and onBindViewHolder;
     * if it is null, the first count throws.
     */
    private ArrayList<MeetingModel> list;
    private Context context;
    /**
     * Either callback may be null; each click handler checks for null before using it.
     */
    OnItemClick onItemClick;
    OnJoinClick onJoinClick;


    public RecAdapterMeetings(ArrayList<MeetingModel> mList, Context context, OnItemClick onItemClick,OnJoinClick onJoinClick) {
        list = mList;
        this.context = context;
        this.onItemClick = onItemClick;
        this.onJoinClick=onJoinClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patern_meetings, parent, false);
        return new RecAdapterMeetings.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes straight into the list, so the list must not shrink without a
        // matching notify call or this lookup goes out of range.
        MeetingModel item = list.get(position);
        Log.i("AmeriI", "");
        // toString on the title throws if getMeetingTitle returns null, so the row is not left
        // blank.
        holder.txtName.setText("" + item.getMeetingTitle().toString());
        // The count is followed by two spaces and a fixed label, so a count of 5 renders as "5  "
        // plus the label.
        holder.txtmember.setText(""+item.getCountMeeting().toString()+"  عضو");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null)
                {

                }
            }
        });

        // The listener is recreated on every bind, so after recycling the captured item always
        // matches the row's current data.
        holder.btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onJoinClick!=null)
                {
                    // The meeting's MID is passed rather than the row position, so the receiver
                    // finds the meeting by id.
                    onJoinClick.onjoinclick(item.getMID());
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

    public void additem(MeetingModel item) {
        // Index 0 puts the new meeting at the top and moves every existing row down one position.
        list.add(0, item);
    }


    public interface OnItemClick {
        void onitemclick(int itemid);
    }
    public interface OnJoinClick {
        void onjoinclick(int itemid);
    }

    /**
     * Finds the three row views once per inflated layout, so binding does not repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        Button btnJoin;
        TextView txtmember;


        public ViewHolder(View itemView) {
            super(itemView);
            Log.i("AmeriI", "ViewHolder");
            txtName = (TextView) itemView.findViewById(R.id.txt_pat_meetings_title);
            txtmember = (TextView) itemView.findViewById(R.id.txt_pat_meetings_members);
            btnJoin = (Button) itemView.findViewById(R.id.btn_pat_meetings_joinmeeting);

        }
    }

}
