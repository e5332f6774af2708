package ir.evbetro.counter;

import stub.StubServer;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Fragments.Main_Fragment;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.rest.AppClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against the stand-in server, as its host would; the users are those of
 * stubs/server/data/users.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String SOCIAL_ID = "0012345679", MOBILE = "09120000001";
    static final String OTHER_SOCIAL_ID = "0023456787", OTHER_MOBILE = "09120000002";

    final Host host = new Host();
    StubServer server;

    @Before
    public void startServer() throws Exception {
        Host.startServer();
        server = Host.server;
        // Each test is a fresh install, but Preferences keeps the context it was first loaded with.
        Preferences.AppContext = AppController.getContext();
        connection(true);
    }

    /** Cuts the way to the server, as a failing network does (requests fail at once), or mends it. */
    void connection(boolean up) throws IOException {
        int port = server.port();
        if (!up) {
            try (ServerSocket unused = new ServerSocket(0)) {
                port = unused.getLocalPort();
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
        ((OkHttpClient) AppClient.getInstance().getFeedbackClient().callFactory()).connectionPool().evictAll();
    }

    /** The fragment that frmContainer shows. */
    Fragment shown() {
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.frmContainer);
    }

    /** Pulls the list to refresh, as a swipe does. */
    void pullToRefresh(String idName) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.view(idName))).onRefresh();
    }

    /** How many rows a list has; -1 before it has an adapter. */
    int rows(String listIdName) {
        RecyclerView list = host.view(listIdName);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** What a row of a list shows. */
    String row(String listIdName, int position) {
        RecyclerView list = host.view(listIdName);
        return host.screenOf(list.findViewHolderForAdapterPosition(position).itemView);
    }

    void type(String idName, String text) {
        ((EditText) host.view(idName)).setText(text);
    }

    /** Signs in through the login and verification screens, as a person does. */
    void signIn(String socialId, String mobile) {
        host.launch(MainActivity.class, null);
        type("etSocialID", socialId);
        type("etMobile", mobile);
        host.view("btnLogin").performClick();
        assertTrue(host.waitFor(() -> host.find("edt_auth_verificationcode") != null && server.codes.containsKey(mobile)));
        type("edt_auth_verificationcode", server.lastCode(mobile));
        host.view("btn_frgaut_verification").performClick();
        assertTrue(host.waitFor(() -> shown() instanceof Main_Fragment));
        host.settle();
    }

    void signIn() {
        signIn(SOCIAL_ID, MOBILE);
    }
}
