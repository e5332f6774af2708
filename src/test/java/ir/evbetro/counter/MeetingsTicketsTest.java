/*
 * Drives the meetings list, the ticket list, a ticket's conversation and push delivery against the
 * StubServer. Most tests sign in, open a screen from the main list or launch an activity directly,
 * then poll row counts with waitFor until server answers arrive. Offline cases are made either by
 * clearing the active network in the ConnectivityManager shadow or by pointing the proxy at a
 * closed port. Server-side results are checked through the StubServer's tickets.
 */
package ir.evbetro.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Activity.MeetingsActivity;
import ir.evbetro.counter.Activity.TicketActivity;
import ir.evbetro.counter.Activity.TicketsActivity;
import ir.evbetro.counter.Services.GcmIntentService;


import org.junit.Test;
import stub.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Meetings, tickets, a ticket's conversation, push messages. */
public class MeetingsTicketsTest extends AppTest {

    /**
     * With false, clears the active network so the app's connectivity check finds none.
     */
    private void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) host.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? connectivity.getActiveNetworkInfo() : null);
    }

    @Test
    public void meetingsListAndJoinOpensMeetingUrl() {
        signIn();
        // Row 4 of the main list opens MeetingsActivity, whose two meetings come from the server.
        host.tapItem("recycler_view", 4);
        host.settle();
        assertEquals(MeetingsActivity.class, host.top().getClass());
        assertTrue(host.waitFor(() -> rows("rec_ac_mettings_meetings") == 2));
        // The first row's text must include the member count as the row formats it, with two
        // spaces before the word.
        assertTrue(row("rec_ac_mettings_meetings", 0).contains("8  عضو"));

        RecyclerView meetings = host.view("rec_ac_mettings_meetings");
        meetings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_pat_meetings_joinmeeting).performClick();

        // Cleared after the click so that the wait below sees only the intent the join button
        // produces, which may arrive later.
        host.outside.clear();
        assertTrue(host.waitFor(() -> !host.outside.isEmpty()));
        Intent browser = host.outside.get(0);
        assertEquals("http://meetings.example/join/mtg-1001", browser.getDataString());
    }

    @Test
    public void meetingsOfflineShowRetryWhichReloads() {
        signIn();
        ConnectivityManager connectivity = (ConnectivityManager) host.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored before retrying.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.launch(MeetingsActivity.class, null);
        // The offline error group is checked right after launch, without waiting.
        assertEquals(View.VISIBLE, host.view("vg_error_internet").getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, btn_try switches to the online group at once, and the list then
        // loads from the server.
        host.view("btn_try").performClick();

        assertEquals(View.VISIBLE, host.view("vg_lin_vgonline").getVisibility());
        assertTrue(host.waitFor(() -> rows("rec_ac_mettings_meetings") == 2));
    }

    private void openTickets() {
        host.tapItem("recycler_view", 5);
        host.settle();
        assertEquals(TicketsActivity.class, host.top().getClass());
        // Waits for at least one row, since the list arrives asynchronously.
        assertTrue(host.waitFor(() -> rows("rec_tickets_listtickets") > 0));
    }

    /**
     * Finds a ticket by the text on its row, checking every adapter position and returning -1 when
     * none matches. row() reads the view holder, so the row must already be laid out.
     */
    private int ticketRow(String title) {
        RecyclerView list = host.view("rec_tickets_listtickets");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row("rec_tickets_listtickets", i).contains(title)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void ticketsShowStatusColoursAndNewTicketJoinsList() {
        signIn();
        openTickets();
        RecyclerView list = host.view("rec_tickets_listtickets");
        // The closed ticket's code badge must use the circlebluegrey background, checked through
        // the resource id the drawable was created from.
        View closedCode = list.findViewHolderForAdapterPosition(ticketRow("خطا در ورود")).itemView.findViewById(R.id.prec_ticketlist_txt_code);
        assertEquals(R.drawable.circlebluegrey, shadowOf(closedCode.getBackground()).getCreatedFromResId());
        int tickets = rows("rec_tickets_listtickets");

        host.view("tickets_facb_newticket").performClick();
        // find also searches shown dialogs. The wait covers both the form appearing and the
        // server's three request types filling the spinner.
        assertTrue(host.waitFor(() -> host.find("nticket_spinner_listRequsts") != null
                && ((Spinner) host.view("nticket_spinner_listRequsts")).getCount() == 3));
        ((Spinner) host.view("nticket_spinner_listRequsts")).setSelection(1);
        type("nticket_edt_title", "کندی برنامه");
        type("nticket_edt_des", "صفحه اصلی دیر باز می شود.");
        host.view("nticket_btn_sent").performClick();

        // The new ticket must grow the list by one and appear at row 0.
        assertTrue(host.waitFor(() -> rows("rec_tickets_listtickets") == tickets + 1));
        assertTrue(row("rec_tickets_listtickets", 0).contains("کندی برنامه"));
        // Spinner position 1 must reach the server as request id 2.
        assertEquals(2, server.tickets.get(server.tickets.size() - 1).requestId);
    }

    @Test
    public void newTicketWithoutTitleShowsServerErrorToast() {
        signIn();
        openTickets();
        host.view("tickets_facb_newticket").performClick();
        assertTrue(host.waitFor(() -> host.find("nticket_spinner_listRequsts") != null
                && ((Spinner) host.view("nticket_spinner_listRequsts")).getCount() == 3));

        // Sending with no title and no description is expected to produce the server-error toast.
        host.view("nticket_btn_sent").performClick();

        assertTrue(host.waitFor(() -> ShadowToast.getLatestToast() != null));
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from customToastText rather than from
        // ShadowToast's text.
        assertEquals(host.top().getString(R.string.error_in_server),
                ((TextView) toast.getView().findViewById(R.id.customToastText)).getText().toString());
    }

    @Test
    public void ticketConversationAppendsReplyAndClosedTicketIsReadOnly() {
        signIn();
        openTickets();
        // This open ticket starts with two messages; the reply must add a third row and clear the
        // input.
        host.tapItem("rec_tickets_listtickets", ticketRow("پیشنهاد حالت شب"));
        host.settle();
        assertEquals(TicketActivity.class, host.top().getClass());
        assertTrue(host.waitFor(() -> rows("fl_dticket_reclist") == 2));
        assertTrue(row("fl_dticket_reclist", 1).contains("بررسی می"));

        type("ticket_edt_textmessage", "سپاس");
        host.view("ticket_img_sendmssage").performClick();
        assertTrue(host.waitFor(() -> rows("fl_dticket_reclist") == 3));
        assertEquals("", ((TextView) host.view("ticket_edt_textmessage")).getText().toString());

        // Finishing returns to the ticket list, since Host pops the finished activity.
        host.top().finish();
        host.settle();
        host.tapItem("rec_tickets_listtickets", ticketRow("خطا در ورود"));
        host.settle();
        // A closed ticket hides the input, and its second message shows an attachment group.
        assertEquals(View.GONE, host.view("ticket_edt_textmessage").getVisibility());
        assertTrue(host.waitFor(() -> rows("fl_dticket_reclist") == 2));
        assertEquals(View.VISIBLE, ((RecyclerView) host.view("fl_dticket_reclist")).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.vg_patticket_lattachment).getVisibility());
    }

    @Test
    public void ticketOfflineShowsRetry() {
        signIn();
        setOnline(false);
        // The activity is launched directly while offline, with ConvID and statusID passed as
        // extras.
        host.launch(TicketActivity.class, new Intent().putExtra("ConvID", 102).putExtra("statusID", 3));
        assertEquals(View.VISIBLE, host.view("vg_error_internet").getVisibility());
    }

    @Test
    public void replyAfterAFailedLoadShowsTheConversation() throws Exception {
        signIn(OTHER_SOCIAL_ID, OTHER_MOBILE);
        // connection(false) points the proxy at a closed port so the first load of ticket 103
        // fails; the connection is mended before the reply is sent.
        connection(false);
        host.launch(TicketActivity.class, new Intent().putExtra("ConvID", 103).putExtra("statusID", 1));
        connection(true);

        type("ticket_edt_textmessage", "سپاس");
        host.view("ticket_img_sendmssage").performClick();
        // The expected count is read from the server's ticket on each poll, so it includes the
        // reply once the server stores it. The test passes only when the list shows the whole
        // conversation after the reply.
        StubServer.Ticket ticket = server.tickets.stream().filter(t -> t.id == 103).findFirst().get();
        assertTrue(host.waitFor(() -> rows("fl_dticket_reclist") == ticket.messages.size()));
    }

    @Test
    public void newTicketWhoseRequestTypesNeverCameSaysSo() {
        signIn();
        openTickets();
        // Going offline before the form opens means the request types never load. Sending must
        // then show the connection-error toast at once, with no wait.
        setOnline(false);
        host.view("tickets_facb_newticket").performClick();
        host.settle();

        host.view("nticket_btn_sent").performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(host.top().getString(R.string.error_in_connection),
                ((TextView) toast.getView().findViewById(R.id.customToastText)).getText().toString());
    }

    @Test
    public void pushMessageIsHandedToServiceWhichLogsIt() {
        // No sign-in is needed, only a running activity to send the broadcast from.
        host.launch(MainActivity.class, null);
        // Clearing the log first means the checks below see only lines written for this push.
        ShadowLog.clear();
        // setPackage limits the broadcast to the app's own receivers.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.top().getPackageName())
                .putExtra("message", "سلام");

        host.top().sendBroadcast(push);
        host.settle();

        // Robolectric records a started service without running it, so the test checks the
        // recorded intent and then runs GcmIntentService itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).handleIntent();
        // Both the service's entry and its handling of the message must be logged under the
        // CounterApp tag.
        assertTrue(ShadowLog.getLogsForTag("CounterApp").stream().anyMatch(log -> log.msg.startsWith("onHandleIntent")));
        assertTrue(ShadowLog.getLogsForTag("CounterApp").stream().anyMatch(log -> log.msg.startsWith("Receive Google Message")));
    }
}
