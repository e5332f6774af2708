/*
 * Lists support tickets in patern_ticket_item rows, showing the title, status text, dates, an
 * unread count and a "#"-prefixed conversation code whose background colour follows the status ID.
 * A tap on a row passes the ticket's conversation ID and status ID to the OnItemClick callback
 * given to the constructor, which leaves navigation to the caller.
 */
package ir.evbetro.counter.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Models.TicketsModel;
import ir.evbetro.counter.R;

import java.util.ArrayList;

public class RecAdapterAllTicket extends RecyclerView.Adapter<RecAdapterAllTicket.ViewHolder> {

    private ArrayList<TicketsModel> list;
    private Context context;
    OnItemClick onItemClick;



    public RecAdapterAllTicket(ArrayList<TicketsModel> list, Context cntxt, OnItemClick onItemClick) {
        super();
        this.list = list;
        this.context = cntxt;
        this.onItemClick = onItemClick;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patern_ticket_item, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final TicketsModel item = list.get(i);
        viewHolder.txtTitle.setText(item.getTitle());
        viewHolder.txtStatus.setText(item.getStatusConversation());
        viewHolder.txtCode.setText("#" + item.getConversationID());
        viewHolder.txtCode.setTextColor(Color.WHITE);
        viewHolder.txtDateTimeLastUpdate.setText(item.getLastMessageData());
        viewHolder.txtDateTimeRegister.setText(item.getCreatedAt());
        // A missing unread count gets the "read" circle background and is written back to the
        // model as 0, so the toString call below and later binds of this item see 0 instead of
        // null.
        if(item.getCountUnSeen()==null){
            viewHolder.txtCountUnReede.setBackground(context.getResources().getDrawable(R.drawable.circleread));
            item.setCountUnSeen(0);
        }
        viewHolder.txtCountUnReede.setText(item.getCountUnSeen().toString());


        // Status IDs map to code backgrounds: 1 amber, 2 and 5 blue-grey, 3 orange, 4 the plain
        // circle; any other ID sets no background here.
        if (item.getStatusID() == 3) {
            viewHolder.txtCode.setBackground(context.getResources().getDrawable(R.drawable.circleorang));
        }
        if (item.getStatusID() == 1) {
            viewHolder.txtCode.setBackground(context.getResources().getDrawable(R.drawable.circleamber));
        }
        if (item.getStatusID() == 2) {
            viewHolder.txtCode.setBackground(context.getResources().getDrawable(R.drawable.circlebluegrey));
        }
        if (item.getStatusID() == 4) {
            viewHolder.txtCode.setBackground(context.getResources().getDrawable(R.drawable.circle));
        }

        if (item.getStatusID() == 5) {
            viewHolder.txtCode.setBackground(context.getResources().getDrawable(R.drawable.circlebluegrey));
        }



        // item is final, so the listener captures the model bound at this position; with a null
        // callback, taps do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onitemclick(item.getConversationID(),item.getStatusID());
                }


            }
        });
    }

    public void jumpoticket(TicketsModel item) {

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty instead of throwing.
        return list != null ? list.size() : 0;
    }

    private void switchContent(int id, Fragment fragment) {
        if (context == null)
            return;


    }

    /**
     * Inserts at the top of the shared list but sends no change notification, so the caller must
     * notify the adapter before the new ticket appears.
     */
    public void additem(TicketsModel item) {
        list.add(0, item);

    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView txtTitle, txtStatus, txtCountUnReede, txtDateTimeRegister, txtDateTimeLastUpdate, txtCode;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.prec_ticketlist_txt_subject);
            txtCountUnReede = (TextView) itemView.findViewById(R.id.txt_pattiketes_unreedmessgaecounr);
            txtStatus = (TextView) itemView.findViewById(R.id.prec_ticketlist_txt_status);
            txtDateTimeRegister = (TextView) itemView.findViewById(R.id.prec_ticketlist_txt_dateregister);
            txtDateTimeLastUpdate = (TextView) itemView.findViewById(R.id.prec_ticketlist_txt_lastdateUpdate);
            txtCode = (TextView) itemView.findViewById(R.id.prec_ticketlist_txt_code);


        }
    }

    /**
     * Receives the conversation ID and status ID of a tapped ticket.
     */
    public interface OnItemClick {
        void onitemclick(int ticketId, int statusId);
    }
}
