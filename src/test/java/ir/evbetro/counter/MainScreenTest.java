/*
 * Checks what a signed-in user reaches from the main fragment, with each test starting from signIn
 * through the StubServer. The server's menu, sessions and push tokens are read to confirm what the
 * app sent. host.waitFor is used wherever a result depends on a server answer or an image load.
 * The server is shared by every test in the sandbox, so a test that edits its menu puts the entry
 * back.
 */
package ir.evbetro.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import ir.evbetro.counter.Activity.MeetingsActivity;
import ir.evbetro.counter.Activity.MessageActivity;
import ir.evbetro.counter.Activity.TicketsActivity;
import ir.evbetro.counter.CustomControls.USnakbar;
import ir.evbetro.counter.Fragments.Main_Fragment;
import ir.evbetro.counter.Fragments.NewsList_Fragment;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Security;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The main screen, the drawer, the menu's targets, logging out, public calls. */
public class MainScreenTest extends AppTest {

    /**
     * The number of rows the main list shows for the server's menu; the pull-to-refresh check
     * expects one fewer after an entry is removed.
     */
    private static final int MAIN_ITEMS = 7;

    @Test
    public void mainScreenShowsUserDateMenuAndSendsPushToken() throws Exception {
        signIn();

        assertEquals("علی رضایی", ((TextView) host.view("txt_frag_main_fullname")).getText().toString());
        // The date must read as a four-digit year starting with 14, one word, then a one- or
        // two-digit day, for example "1403 X 7".
        assertTrue(((TextView) host.view("txt_frag_main_date")).getText().toString().matches("14\\d\\d \\S+ \\d{1,2}"));
        assertEquals(MAIN_ITEMS, rows("recycler_view"));
        assertTrue(Preferences.GetMenu().contains("REGION_MAIN"));
        // The push token is sent after sign-in, so the test waits until the server holds one under
        // key 1.
        assertTrue(host.waitFor(() -> server.notificationTokens.get(1) != null));
        // The picture and the menu icons come from the server.
        RecyclerView menu = host.view("recycler_view");
        // Both pictures load asynchronously, so the drawables are polled rather than read once.
        assertTrue(host.waitFor(() -> ((ImageView) host.view("img_actmain_prof")).getDrawable() != null
                && ((ImageView) menu.getChildAt(0).findViewById(R.id.imgIcon)).getDrawable() != null));

        // Pull to refresh asks the server again.
        java.util.Map<String, Object> news = server.menu.remove(0);
        pullToRefresh("menuSwipeRefreshLayout");
        assertTrue(host.waitFor(() -> rows("recycler_view") == MAIN_ITEMS - 1));
        // Putting the entry back at index 0 restores the shared server's menu for later tests.
        server.menu.add(0, news);
    }

    @Test
    public void twelveHourAlarmRefreshesCachedMenu() throws Exception {
        signIn();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.top().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 43200 seconds is twelve hours; times 1000 gives the 43,200,000 ms repeat interval.
        assertEquals(43200 * 1000L, alarm.getIntervalMs());
        // Emptying the cached menu and then firing the alarm's PendingIntent by hand shows that
        // the alarm alone refills it from the server.
        Preferences.SetMenu("");

        alarm.operation.send();

        assertTrue(host.waitFor(() -> Preferences.GetMenu().contains("REGION_MAIN")));
    }

    @Test
    public void drawerOpensWithMenuAndVersionAndCloses() {
        signIn();
        DrawerLayout drawer = host.view("drawer_layout");

        host.view("btnMenu").performClick();
        // settle draws frames, which lets the drawer's slide finish before isDrawerOpen is
        // checked.
        host.settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("نسخه 1.0", ((TextView) host.view("tvVersion")).getText().toString());
        RecyclerView drawerMenu = host.view("recycler_view_menu");
        assertEquals(8, drawerMenu.getAdapter().getItemCount());

        host.view("btnCloseMenu").performClick();
        host.settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void menuItemsOpenTheirTargets() {
        signIn();

        // Row 0 swaps the fragment in frmContainer instead of starting an activity, and btnBack
        // brings Main_Fragment back.
        host.tapItem("recycler_view", 0);
        host.settle();
        assertTrue(shown() instanceof NewsList_Fragment);
        host.view("btnBack").performClick();
        host.settle();
        assertTrue(shown() instanceof Main_Fragment);

        int[] positions = {2, 4, 5};
        Class<?>[] activities = {MessageActivity.class, MeetingsActivity.class, TicketsActivity.class};
        // Rows 2, 4 and 5 each start an activity. Finishing it and settling lets Host pop it and
        // resume MainActivity before the next tap.
        for (int i = 0; i < activities.length; i++) {
            host.tapItem("recycler_view", positions[i]);
            host.settle();
            assertEquals(activities[i], host.top().getClass());
            host.top().finish();
            host.settle();
        }

        host.tapItem("recycler_view", 6);
        host.settle();
        // Row 6 leaves the app: Host records the browser intent in outside, and its URL must carry
        // the current user token.
        Intent browser = host.outside.get(host.outside.size() - 1);
        assertEquals("http://portal.example/Home/Index?token=" + Preferences.getUserToken(), browser.getDataString());
    }

    @Test
    public void exitDialogExpiresTokenAndClosesApp() {
        signIn();
        String token = Preferences.getUserToken();

        host.view("img_actmain_exit").performClick();
        host.settle();
        // Confirming must expire the session on the server, clear the stored authentication and
        // finish the last activity, leaving Host with no top activity.
        host.view("btn_exitconfirm_ok").performClick();

        assertTrue(host.waitFor(() -> host.top() == null));
        assertFalse(server.sessions.get(token).live());
        assertFalse(Preferences.GetUser_IsAuthenticated());
    }

    @Test
    public void drawerExitButtonShowsErrorWhenServerFails() {
        signIn();
        String port = System.getProperty("http.proxyPort");
        // Proxy port 1 makes the logout request fail; the finally block restores the port so the
        // second click and later tests reach the server.
        System.setProperty("http.proxyPort", "1");
        try {
            host.view("btnExit").performClick();
            assertTrue(host.waitFor(() -> host.top().getString(R.string.error_in_connection).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        host.view("btnExit").performClick();
        assertTrue(host.waitFor(() -> host.top() == null));
    }

    @Test
    public void publicCallsCheckTokenAndShowSnackbar() {
        signIn();

        // With a live session, CheckToken is expected to show the toast "true".
        Security.CheckToken();
        assertTrue(host.waitFor(() -> "true".equals(ShadowToast.getTextOfLatestToast())));

        // USnakbar is built and shown through static calls; screen() then finds its text in the
        // view tree.
        USnakbar.make(host.view("frmContainer"), "پیام آزمایشی", Snackbar.LENGTH_LONG, "باشه");
        USnakbar.Show();
        host.settle();
        assertTrue(host.screen().contains("پیام آزمایشی"));
    }
}
