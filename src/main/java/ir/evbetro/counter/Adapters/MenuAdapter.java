/*
 * Shows menu entries in a RecyclerView, using either the main-screen row layout or the side-drawer
 * row layout. The constructor keeps only the entries of one region and stores that region, and
 * onCreateViewHolder later uses it to pick the row layout. Each holder remembers the URL and type
 * ID of the entry bound to it. A click closes the menu through the hosting MainActivity, then
 * opens an in-app screen for type 1 or an external browser carrying the user token for type 2.
 */
package ir.evbetro.counter.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

import ir.evbetro.counter.Activity.MeetingsActivity;
import ir.evbetro.counter.Activity.MessageActivity;
import ir.evbetro.counter.Activity.TicketsActivity;
import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Utilities.FragmentUtilities;
import ir.evbetro.counter.MainActivity;
import ir.evbetro.counter.Models.Response_Menu;
import ir.evbetro.counter.R;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {
    private ArrayList<Response_Menu.Data> List;
    Activity context;
    public static String REGION_MAIN = "REGION_MAIN";
    public static String REGION_DRAWER = "REGION_DRAWER";
    View toolbar;
    /**
     * Set by the constructor; onCreateViewHolder inflates row_menu only when this contains
     * REGION_DRAWER and otherwise uses row_menu_main.
     */
    String menuRegion = REGION_MAIN;
    /**
     * Shared by all holders of this adapter and overwritten with the Url of each type 1 entry that
     * is opened.
     */
    private String currentViewName = "ir.evbetro.counter.fragments.main_fragment";

    /**
     * The filter removes entries from the passed list itself rather than from a copy, so the
     * caller's list shrinks too and the adapter keeps reading that same list.
     */
    public MenuAdapter(Activity context, ArrayList<Response_Menu.Data> menuList, String region) {
        Log.i("Ameri", region);
        this.context = context;
        this.List = menuList;
        int listSize = List.size();
        Log.i("Ameri", "Size:  " + listSize);
        // Drop the items that do not belong to this region
        for (int i = 0; i < listSize; i++) {
            Log.i("Ameri", "I:  " + i);
            Log.i("Ameri", "Size:  " + List.get(i).getTitle());

            Response_Menu.Data menu = List.get(i);
            // After a removal, listSize and i both step back so the entry that shifts into slot i
            // is checked next. Example with region REGION_DRAWER and entries [main A, drawer B,
            // main C]: A is removed at i=0, B moves to slot 0 and is kept, C is removed at i=1,
            // leaving [B].
            if (!menu.getRegion().contains(region)) {
                Log.i("AmeriD", "IDel:  " + i);
                List.remove(i);
                listSize--;
                i--;
            }
        }
        menuRegion = region;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu_main, parent, false);
        // REGION_MAIN is tested first; a region that matches neither key keeps the row_menu_main
        // view inflated above.
        if (menuRegion.contains(REGION_MAIN)) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_menu_main, parent, false);

        } else if (menuRegion.contains(REGION_DRAWER))
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_menu, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Response_Menu.Data menu = List.get(position);
        // The holder copies the url and type ID, so onClick acts on whichever entry was last bound
        // to this row.
        holder.setItem(menu.getTitle(), menu.getIcon(), menu.getTypeID(), menu.getUrl());


    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView imgIcon;
        public String Url;
        public int TypeID;

        public MyViewHolder(View view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
            title = (TextView) view.findViewById(R.id.tvFullName);
            // Finds the app bar in the hosting activity and stores it on the adapter, reassigned
            // for every holder created.
            toolbar = (View) context.findViewById(R.id.app_bar);


            view.setOnClickListener(this);
        }

        /**
         * The icon load is skipped for a null icon, and an exception thrown while starting the
         * Glide load is logged instead of rethrown; title, Url and TypeID are set in every case.
         */
        public void setItem(String title, String icon, int typeID, String url) {
            RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
            builder.borderColor(Color.TRANSPARENT);
            builder.borderWidthDp(3f);
            builder.cornerRadiusDp(15f);
            builder.oval(false);

            Transformation trans = builder.build();
            if (icon != null) {
                try {
                    Glide.with(context).load(icon).into(imgIcon);
                } catch (Exception ex) {
                    Log.d(Global.Tag, "*** Icon: " + ex.getMessage());

                }
            }

            this.title.setText(title);
            Url = url;
            TypeID = typeID;
        }

        @Override
        public void onClick(View v) {
            Log.i("Ameri", "Menu 0001" + Url);
            // A null Url makes the click do nothing, and the menu stays open; a non-null Url needs
            // the context to be a MainActivity, because it is cast for closeMenu and
            // setDrawerEnabled.
            if (Url != null) {
                ((MainActivity) context).closeMenu(v);
                Log.i(Global.Tag, "Menu 0002");
                // Type IDs other than 1 and 2 only close the menu.
                switch (TypeID) {
                    case 1:
                        Log.i("Ameri", currentViewName + "|||" + Url);
                        // URLs are lower-cased before matching, so case is ignored. The main
                        // fragment disables the drawer; any other fragment name that matches none
                        // of the activity checks below re-enables it.
                        if (Url.toLowerCase().contains("ir.evbetro.counter.fragments.main_fragment")) {
                            ((MainActivity) context).setDrawerEnabled(false);

                            FragmentUtilities.ShowFragement(context, Url, false, true, null);

                        } else {
                            Log.i("Ameri", "News");
                            Log.i("Ameri", Url);
                            // Message, meetings and tickets entries start their own activities
                            // instead of swapping fragments, and the drawer state stays as it was.
                            if (Url.toLowerCase().contains("MessageList_Fragment".toLowerCase())) {
                                Log.i("Ameri2", "---");

                                Intent intentMessage = new Intent(AppController.getContext(), MessageActivity.class);
                                context.startActivity(intentMessage);
                            } else if (Url.toLowerCase().contains("ir.evbetro.counter.Activity.MeetingsActivity".toLowerCase())) {
                                Intent intentMeeetings = new Intent(AppController.getContext(), MeetingsActivity.class);
                                context.startActivity(intentMeeetings);
                            }
                            else if (Url.toLowerCase().contains("ir.evbetro.counter.Activity.TicketsActivity".toLowerCase())){
                            Intent intentMeeetings = new Intent(AppController.getContext(), TicketsActivity.class);
                            context.startActivity(intentMeeetings);
                        }
                            else {
                                ((MainActivity) context).setDrawerEnabled(true);
                                FragmentUtilities.ShowFragement(context, Url, true, false, null);
                            }

                        }
                        currentViewName = Url;

                        break;
                    case 2:

                        Log.i("Ameri2", Url);
                        String url = Url;
                        // The token is added only when the text "token" appears nowhere in the
                        // URL, and the separator depends on an existing query: "/page" becomes
                        // "/page?token=T", while "/page?a=1" becomes "/page?a=1&token=T".
                        if (!url.contains("token")) {
                            url += (url.contains("?") ? "&" : "?") + "token=" + Preferences.getUserToken();
                        }

                        Log.i("Ameri3333", Url);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Chrome is targeted directly, and the token is also sent as a "csrf"
                        // request header through Browser.EXTRA_HEADERS.
                        i.setPackage("com.android.chrome");
                        Bundle headers = new Bundle();
                        headers.putString("csrf", Preferences.getUserToken());
                        i.putExtra(Browser.EXTRA_HEADERS, headers);

                        try {
                            context.startActivity(i);
                        } catch (ActivityNotFoundException ex) {

                            // Chrome browser presumably not installed so allow user to choose instead
                            i.setPackage(null);
                            context.startActivity(Intent.createChooser(i, "Select Browser"));
                        }

                        Log.i(Global.Tag, "Menu Type 02 - 3");
                        break;
                }

            }
        }


    }


}
