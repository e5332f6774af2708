/*
 * Drives the messages screens through AppTest's host against the stub server. Each test signs in
 * and opens MessageActivity from the main list, or, in the last test, shows MsgFragment in place.
 * It then checks that the inbox and sent tab pages list seeded subjects, opens a message's
 * details, or composes a message that the receiver then finds after signing in as the other user.
 * Tab pages are found by walking the fragment tree of the top activity through child fragment
 * managers. A subject counts as listed when the screen text of an attached row contains it.
 */
package ir.evbetro.counter;

import stub.StubServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ir.evbetro.counter.Activity.MessageActivity;
import ir.evbetro.counter.Activity.MessageDetailsActivity;
import ir.evbetro.counter.Activity.NewMessageActivity;
import ir.evbetro.counter.Fragments.InboxFragment;
import ir.evbetro.counter.Fragments.MsgFragment;
import ir.evbetro.counter.Fragments.SentFragment;
import ir.evbetro.counter.Globals.Preferences;

import org.junit.Test;

/** The inbox and sent tabs, a message's details, a new message. */
public class MessagesTest extends AppTest {

    /** The list of the tab page that shows that fragment class. */
    private RecyclerView list(Class<? extends Fragment> page) {
        // Searches from the top activity's own fragment manager; host.top() must be a
        // FragmentActivity or the cast throws.
        return list(page, ((FragmentActivity) host.top()).getSupportFragmentManager());
    }

    private RecyclerView list(Class<? extends Fragment> page, FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // A fragment of the wanted class answers with its list view, and any other is searched
            // through its child fragments, depth first. The same list id is looked up for every
            // page class, so only the fragment class tells the inbox page from the sent page.
            RecyclerView found = page.isInstance(fragment) ? fragment.getView().findViewById(R.id.rec_finbox_inboxlist)
                    : list(page, fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        // Null when no fragment in the tree matches, for example before the pager has created that
        // tab's page; listed() counts that as not listed.
        return null;
    }

    private boolean listed(RecyclerView list, String text) {
        if (list == null) {
            return false;
        }
        // Only child views currently attached to the RecyclerView are checked, so a row that is
        // not laid out is not found; callers wrap this in host.waitFor when rows come from the
        // server.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (host.screenOf(list.getChildAt(i)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void openMessages() {
        // Item 2 of the main screen's recycler_view is expected to start MessageActivity, which
        // must be on top after settling.
        host.tapItem("recycler_view", 2);
        host.settle();
        assertEquals(MessageActivity.class, host.top().getClass());
    }

    @Test
    public void messagesShowInboxAndSentTabsAndOpenDetails() {
        signIn();
        openMessages();

        TabLayout tabs = host.view("message_tab");
        assertEquals(2, tabs.getTabCount());
        // Only the inbox check waits; the sent page is checked once, right after it.
        assertTrue(host.waitFor(() -> listed(list(InboxFragment.class), "جلسه هفتگی")));
        assertTrue(listed(list(SentFragment.class), "گزارش ماهانه"));

        RecyclerView inbox = list(InboxFragment.class);
        // The stub answers the inbox newest first (highest id first), so the adapter's last
        // position holds the oldest message sent to this user, expected to be the one whose
        // subject is checked below.
        int last = inbox.getAdapter().getItemCount() - 1;
        inbox.findViewHolderForAdapterPosition(last).itemView.performClick();
        host.settle();

        assertEquals(MessageDetailsActivity.class, host.top().getClass());
        // The details are polled on the sender name before the other fields are read once.
        assertTrue(host.waitFor(() -> ((TextView) host.view("txt_msgdet_name")).getText().toString().equals("مریم احمدی")));
        assertEquals("جلسه هفتگی", ((TextView) host.view("txt_msgdet_subject")).getText().toString());
        assertTrue(((TextView) host.view("txt_msgdet_textMessage")).getText().toString().contains("یکشنبه"));
        assertTrue(host.screenOf(host.view("recv_msgdet_recivier")).contains("علی رضایی"));
    }

    private void pick(String search) {
        ((SearchView) host.view("shv_msgnew_searchuser")).setQuery(search, false);
        // setQuery with submit false only changes the text. The stub's /getrecievers keeps users
        // whose normalized FullName contains the search text, and exactly one row must remain
        // before it is tapped.
        assertTrue(host.waitFor(() -> ((RecyclerView) host.view("rec_newmsg_persons")).getChildCount() == 1));
        host.tapItem("rec_newmsg_persons", 0);
        host.settle();
    }

    @Test
    public void newMessageGoesToSentAndToReceiversInbox() {
        signIn();
        openMessages();
        host.view("btn_msgact_newmeesage").performClick();
        host.settle();
        assertEquals(NewMessageActivity.class, host.top().getClass());

        pick("مریم");
        pick("sara");
        RecyclerView chips = host.view("rec_msgnew_selectedperson");
        // Two people are picked; removing the chip at position 1 must leave one receiver.
        assertEquals(2, chips.getAdapter().getItemCount());
        chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_patusernewmsg_deleteuser).performClick();
        host.settle();
        assertEquals(1, chips.getAdapter().getItemCount());
        type("edt_newmsg_messagesubject", "درخواست مرخصی");
        type("edt_newmsg_messagebody", "لطفا موافقت کنید.");
        host.view("btn_newmsg_send").performClick();

        assertTrue(host.waitFor(() -> host.top() instanceof MessageActivity));
        assertTrue(host.waitFor(() -> listed(list(SentFragment.class), "درخواست مرخصی")));
        // The stub's addMessage appends, so the last stored message is the one just sent, and its
        // receiver list must be exactly user ID 2.
        StubServer.Message sent = server.messages.get(server.messages.size() - 1);
        assertEquals(java.util.Collections.singletonList(2), sent.to);

        // Every open activity is closed and the stored authenticated flag cleared before signing
        // in as the other user, whose inbox must then show the new subject.
        while (host.top() != null) {
            host.close();
        }
        Preferences.SetUser_IsAuthenticated(false);
        signIn(OTHER_SOCIAL_ID, OTHER_MOBILE);
        openMessages();
        assertTrue(host.waitFor(() -> listed(list(InboxFragment.class), "درخواست مرخصی")));
    }

    @Test
    public void messageWithoutReceiverIsNotSent() {
        signIn();
        openMessages();
        host.view("btn_msgact_newmeesage").performClick();
        host.settle();
        // The count is taken before pressing send. The stub's sendMessage refuses an empty
        // receiver list before storing anything, so whether or not the app sends the request, the
        // count must not change and the new-message screen must stay.
        int stored = server.messages.size();

        type("edt_newmsg_messagesubject", "بدون گیرنده");
        host.view("btn_newmsg_send").performClick();
        host.settle();

        assertEquals(NewMessageActivity.class, host.top().getClass());
        assertEquals(stored, server.messages.size());
    }

    @Test
    public void messagesFragmentShowsInboxAndSentTabs() {
        signIn();

        // Item 3 shows MsgFragment inside the current activity instead of starting
        // MessageActivity; its tab layout and pager carry the ids inbox_tab and inbox_viewpager
        // rather than message_tab.
        host.tapItem("recycler_view", 3);
        host.settle();

        assertTrue(shown() instanceof MsgFragment);
        assertEquals(2, ((TabLayout) host.view("inbox_tab")).getTabCount());
        assertTrue(host.waitFor(() -> listed(list(InboxFragment.class), "جلسه هفتگی")));
        assertEquals(View.VISIBLE, host.view("inbox_viewpager").getVisibility());
    }
}
