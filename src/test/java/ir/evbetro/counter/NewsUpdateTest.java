/*
 * Covers the news list and its web view, the web message list, the temporary password screen and
 * the update check, all through AppTest's host against the stub server. The update tests change
 * server.version, so every test copies it beforehand and puts the copy back afterwards, which
 * keeps later tests on the seeded version. The failure cases cut the connection and go back before
 * the failed answer arrives, and the main fragment must still be shown.
 */
package ir.evbetro.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.evbetro.counter.Fragments.Login_Fragment;
import ir.evbetro.counter.Fragments.Main_Fragment;
import ir.evbetro.counter.Fragments.MessageList_Fragment;
import ir.evbetro.counter.Fragments.NewsList_Fragment;
import ir.evbetro.counter.Fragments.Update_Fragment;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Security;
import ir.evbetro.counter.Globals.Utilities.FragmentUtilities;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** News and the web view, the message list, the temporary password, updates. */
public class NewsUpdateTest extends AppTest {

    private Map<String, Object> version;

    @Before
    public void keepVersion() {
        // A copy: the tests' put() calls change the live map, not this one, so restoreVersion can
        // put the untouched values back.
        version = new HashMap<>(server.version);
    }

    @After
    public void restoreVersion() {
        // Only the reference is replaced; the stub's /app/getveriosn reads this field on each
        // request, so the next test gets the original answer.
        server.version = version;
    }

    private void openNewsDetails() {
        host.tapItem("recycler_view", 0);
        // Item 0 opens the news list, and four rows are expected from the seeded news.
        assertTrue(host.waitFor(() -> rows("recycler_view") == 4));
        RecyclerView news = host.view("recycler_view");
        news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDetails).performClick();
        host.settle();
    }

    @Test
    public void newsDetailsOpenInWebViewAndBackReturnsToNews() throws Exception {
        signIn();
        openNewsDetails();

        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals("اخبار", ((TextView) host.view("tvTitle")).getText().toString());
        // The web view's URL must end with the current session token as its last query parameter.
        assertTrue(host.top().getIntent().getStringExtra("url").endsWith("&token=" + Preferences.getUserToken()));

        // Back from the web view must return to the news list still signed in, and a
        // pull-to-refresh must bring the same four rows again.
        host.top().onBackPressed();
        host.settle();
        assertTrue(shown() instanceof NewsList_Fragment);
        assertTrue(Preferences.GetUser_IsAuthenticated());
        pullToRefresh("newsSwipeRefreshLayout");
        assertTrue(host.waitFor(() -> rows("recycler_view") == 4));
    }

    @Test
    public void cancelledWebViewSignsOut() {
        signIn();
        openNewsDetails();

        // finish() instead of back: the main activity is expected to take this as a cancelled web
        // view and sign out, clearing both the flag and the token.
        host.top().finish();
        host.settle();

        assertTrue(shown() instanceof Login_Fragment);
        assertFalse(Preferences.GetUser_IsAuthenticated());
        assertEquals("", Preferences.getUserToken());
    }

    @Test
    public void messageListShowsReceivedMessagesOrEmptyView() {
        signIn(OTHER_SOCIAL_ID, OTHER_MOBILE);
        // Counted from the stub's own data. /app/getmessages answers with the messages whose
        // receivers include the signed-in user, and this sign-in is expected to be user ID 2.
        long received = server.messages.stream().filter(m -> m.to.contains(2)).count();

        FragmentUtilities.ShowFragement(host.top(), MessageList_Fragment.class.getName(), true, false, null);
        assertTrue(host.waitFor(() -> rows("recycler_view") == received));
        assertEquals(View.GONE, host.view("empty_view").getVisibility());

        RecyclerView list = host.view("recycler_view");
        // Each row the stub sends carries a Url for the message's web page, so tapping the first
        // row must open WebViewActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertEquals(WebViewActivity.class, host.top().getClass());
    }

    @Test
    public void messageListOfUserWithoutMessagesShowsEmptyView() {
        // A pair for a user who is expected to have no messages in the seed data, so the list ends
        // empty and the empty view shows.
        signIn("0034567895", "09120000003");

        FragmentUtilities.ShowFragement(host.top(), MessageList_Fragment.class.getName(), true, false, null);

        assertTrue(host.waitFor(() -> rows("recycler_view") == 0));
        assertEquals(View.VISIBLE, host.view("empty_view").getVisibility());
    }

    /** Pulls the shown list to refresh with the connection cut, and goes back before the failure arrives. */
    private void leaveBeforeAFailedRefreshAnswers() throws Exception {
        // With the connection cut, the refresh request fails. Going back right away lets that
        // failure arrive after the list is gone, and the main fragment must still be shown.
        connection(false);
        pullToRefresh("newsSwipeRefreshLayout");
        host.top().onBackPressed();
        host.settle();
        assertTrue(shown() instanceof Main_Fragment);
    }

    @Test
    public void messageListStopsSpinnerWhenRefusedAndLeavingBeforeAFailureKeepsTheApp() throws Exception {
        signIn();
        // An expiresAt of 0 makes Session.live() false, so the stub answers the NEED_USER path
        // /app/getmessages with State -1 and no data; the spinner must stop anyway.
        server.sessions.get(Preferences.getUserToken()).expiresAt = 0;

        FragmentUtilities.ShowFragement(host.top(), MessageList_Fragment.class.getName(), true, false, null);
        // Polls until the layout exists and has stopped refreshing, since the refused answer
        // arrives asynchronously.
        assertTrue(host.waitFor(() -> host.find("newsSwipeRefreshLayout") != null
                && !((SwipeRefreshLayout) host.view("newsSwipeRefreshLayout")).isRefreshing()));

        leaveBeforeAFailedRefreshAnswers();
    }

    @Test
    public void leavingNewsBeforeAFailedLoadAnswersKeepsTheApp() throws Exception {
        signIn();
        host.tapItem("recycler_view", 0);
        assertTrue(host.waitFor(() -> rows("recycler_view") == 4));

        leaveBeforeAFailedRefreshAnswers();
    }

    @Test
    public void temporaryPasswordShowsSixDigitCodeOfStoredKey() {
        signIn();

        host.tapItem("recycler_view", 1);
        host.settle();

        String shownCode = ((TextView) host.view("tvTemporaryPassword")).getText().toString();
        assertTrue(shownCode.matches("\\d{6}"));
        // The code on screen must equal what GenerateCode2 derives from the key stored at sign-in.
        assertEquals(Security.GenerateCode2(), shownCode);
    }

    private void startSignedIn(int versionCode, boolean force) {
        signIn();
        // In these tests 7 is taken as the installed version code: 9 with Force opens the update
        // screen, 8 without Force offers a snackbar, and 7 counts as up to date.
        server.version.put("VersionCode", versionCode);
        server.version.put("Force", force);
        // The main activity is closed and launched again so that the start-up version check reads
        // the changed map.
        host.close();
        host.launch(MainActivity.class, null);
    }

    @Test
    public void forcedNewerVersionOpensUpdateScreenAndDownloadInstallsIt() {
        startSignedIn(9, true);

        assertTrue(host.waitFor(() -> shown() instanceof Update_Fragment));
        assertTrue(((TextView) host.view("tvVersion")).getText().toString().endsWith("1.1"));
        assertEquals(server.version.get("Description"), ((TextView) host.view("tvDescription")).getText().toString());
        // On a forced update the menu button must be hidden.
        assertEquals(View.GONE, host.view("btnMenu").getVisibility());

        // On a device the public Downloads folder is inside external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        host.view("btnDownloadApp").performClick();
        DownloadManager downloads = (DownloadManager) host.top().getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's shadow DownloadManager records the enqueued request. Its id is read back
        // from a query so that the completion broadcast names the same download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor download = downloads.query(new DownloadManager.Query());
        download.moveToFirst();
        long id = download.getLong(download.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        Activity main = host.top();
        // Sent from the main activity, standing in for the system's completion broadcast. The app
        // must then start an install intent, which host.outside records, and finish the activity.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.settle();

        Intent install = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The package is handed over as a content URI with the app's provider authority.
        assertEquals("ir.evbetro.counter.provider", install.getData().getAuthority());
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionalNewerVersionShowsSnackbarWhoseActionOpensUpdate() {
        startSignedIn(8, false);
        // snackbar_action is the Material snackbar's action button id; it shows only once the
        // version answer has arrived.
        assertTrue(host.waitFor(() -> host.find("snackbar_action") != null));

        host.view("snackbar_action").performClick();

        assertTrue(host.waitFor(() -> shown() instanceof Update_Fragment && host.view("tvDescription").isShown()));
        assertEquals(server.version.get("Description"), ((TextView) host.view("tvDescription")).getText().toString());
    }

    @Test
    public void sameVersionSaysUpToDate() {
        startSignedIn(7, false);

        assertTrue(host.waitFor(() -> host.screen().contains("نسخه شما بروز می باشد")));
    }
}
