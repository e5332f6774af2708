/*
 * Builds a two-tab screen. onCreateView inflates the inbox layout, gives the fragment, the root
 * view and the pager and tab-strip ids to a UTab, then registers InboxFragment and SentFragment as
 * its pages, each with a fixed title and an icon. onAttach keeps the attaching context in
 * mycontext, which nothing in this class reads.
 */
package ir.evbetro.counter.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.CustomControls.UTab;
import ir.evbetro.counter.R;

public class MsgFragment extends Fragment {
    private UTab tab;
    Context mycontext;
    public MsgFragment()
    {

    }

    /**
     * Factory that attaches an empty argument Bundle, so getArguments() on the new fragment
     * returns a Bundle rather than null.
     */
    public static MsgFragment newInstance() {
        Bundle args = new Bundle();
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(AppController.TAG,"oncreateViwe");
        // The false flag leaves attaching rootView to the container, so the same view can be
        // handed to UTab, which looks up the pager and tab ids inside it.
        View rootView=inflater.inflate(R.layout.layout_fragment_inbox,container,false);
        tab = new UTab(this,rootView,R.id.inbox_viewpager, R.id.inbox_tab);
        tab.add(InboxFragment.class, " \u0641\u0627\u06cc\u0644 \u0647\u0627\u06cc pdf", R.drawable.ic_chat);
        tab.add(SentFragment.class, "\u0633\u0648\u0627\u0644\u0627\u062a \u0639\u0645\u0648\u0645\u06cc", R.drawable.ic_sms);
        Log.i(AppController.TAG,"end oncreateview");
        return rootView;


    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Keeps the context passed by the framework.
        mycontext = activity;
    }
}
