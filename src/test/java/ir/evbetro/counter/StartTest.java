/*
 * Checks how MainActivity starts signed out and signed in, that a token the stub no longer accepts
 * is cleared, and that closing the screens leaves no broadcast receivers registered. The signed-in
 * cases sign in, close the activity and launch a fresh one, so the start-up path runs with stored
 * credentials.
 */
package ir.evbetro.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.evbetro.counter.Fragments.Login_Fragment;
import ir.evbetro.counter.Fragments.Main_Fragment;
import ir.evbetro.counter.Globals.Preferences;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** The app's start, signed out and signed in, and the token check on every start. */
public class StartTest extends AppTest {

    @Test
    public void signedOutStartShowsLoginAndAsksForPermissions() {
        host.launch(MainActivity.class, null);

        assertTrue(shown() instanceof Login_Fragment);
        assertTrue(Arrays.asList(shadowOf(host.top()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECEIVE_SMS));
    }

    @Test
    public void signedInStartShowsMainScreenFillsDrawerAndChecksVersion() {
        signIn();
        host.close();

        host.launch(MainActivity.class, null);

        assertTrue(shown() instanceof Main_Fragment);
        RecyclerView drawerMenu = host.view("recycler_view_menu");
        assertTrue(host.waitFor(() -> drawerMenu.getAdapter() != null && drawerMenu.getAdapter().getItemCount() > 0));
        // The seeded version answer is expected to be newer than the app, so start-up shows the
        // new-version notice.
        assertTrue(host.screen().contains("نسخه جدید آماده بروزرسانی می باشد"));
        assertTrue(Preferences.GetUser_IsAuthenticated());
    }

    @Test
    public void tokenThatServerNoLongerKnowsIsClearedOnStart() {
        signIn();
        host.close();
        // An expiresAt of 0 makes Session.live() false, so the stub's /app/checktoken answers
        // Result false and the app must clear the token, the key and the flag.
        server.sessions.get(Preferences.getUserToken()).expiresAt = 0;

        host.launch(MainActivity.class, null);

        assertTrue(host.waitFor(() -> !Preferences.GetUser_IsAuthenticated()));
        assertEquals("", Preferences.getUserToken());
        assertFalse(Preferences.getUserEncKey().length() > 0);
    }

    @Test
    public void closedScreensLeaveNoReceivers() throws Exception {
        signIn();
        host.tapItem("recycler_view", 5);
        host.settle();
        host.top().finish();
        host.settle();
        Activity main = host.top();

        // After item 5's screen is finished, the main activity is paused, stopped and destroyed by
        // hand. Neither MainActivity's broadcastReceiver nor any LocalBroadcastManager
        // registration may remain afterwards.
        host.stack.pop().pause().stop().destroy();

        assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(registered -> registered.getBroadcastReceiver() == ((MainActivity) main).broadcastReceiver));
        // LocalBroadcastManager has no public way to list registrations, so its private mReceivers
        // map is read by reflection and must be empty.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        assertTrue(((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(main))).isEmpty());
    }
}
