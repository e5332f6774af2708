/*
 * Runs the app interactively from the console. main starts a StubServer, routes the app's HTTP
 * through it as a proxy, then runs this class's test through JUnit, which launches MainActivity in
 * a Host. Each console line becomes a command on the top activity. Afterwards the Host follows
 * started and finished activities, intents for other apps are printed, and the screen text is
 * printed again. The launcher.run property gates the test, so an ordinary test run skips it.
 */
package ir.evbetro.counter;

import stub.StubServer;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in server and runs the app's launcher activity in Robolectric, printing what the
 * screen shows after each line typed on the console (see the README for the commands).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) throws Exception {
        // The port comes from the stub.port system property, or 8089 when it is unset; the proxy
        // properties below send the app's plain HTTP requests to it.
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8089));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("launcher.run", "true");
        // Failures are printed as stack traces rather than thrown, and exit ends the JVM with
        // status 0 in every case.
        JUnitCore.runClasses(Launcher.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        // Only main sets this property, so in a normal test run this returns at once instead of
        // blocking on console input.
        if (System.getProperty("launcher.run") == null) {
            return;
        }
        Host host = new Host();
        host.launch(MainActivity.class, null);
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // The limit of three keeps spaces in the last word: "type etMobile 0912 000" gives the
            // id etMobile and the text "0912 000"; a blank line gives one empty word, which the
            // empty case of command ignores.
            String[] words = line.trim().split(" ", 3);
            try {
                command(host, words);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            host.followActivities();
            for (Intent outside : host.outside) {
                // A chooser intent carries the real one under EXTRA_INTENT, so that inner intent's
                // action and data are shown instead.
                Intent inner = outside.getParcelableExtra(Intent.EXTRA_INTENT);
                Intent shown = inner != null ? inner : outside;
                System.out.println("-> outside the app: " + shown.getAction() + " " + shown.getData());
            }
            // Cleared so that each outside intent is printed only once.
            host.outside.clear();
            System.out.print(host.top() == null ? "(the app is closed: 'start' opens it again)\n" : host.screen());
        }
    }

    private static void command(Host host, String[] words) {
        switch (words[0]) {
            case "start":
                // launch already settles, so this returns before the settle at the end.
                host.launch(MainActivity.class, null);
                return;
            case "back":
                host.top().onBackPressed();
                break;
            case "tap":
                host.view(words[1]).performClick();
                break;
            case "item":
                host.tapItem(words[1], Integer.parseInt(words[2]));
                break;
            case "done":
                TextView field = host.view(words[1]);
                field.onEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
            case "type":
                type(host.view(words[1]), words.length > 2 ? words[2] : "");
                break;
            case "search":
                ((SearchView) host.view(words[1])).setQuery(words.length > 2 ? words[2] : "", false);
                break;
            case "pick":
                ((Spinner) host.view(words[1])).setSelection(Integer.parseInt(words[2]));
                break;
            case "":
                break;
            default:
                System.out.println("commands: tap ID | type ID TEXT | done ID | item LIST N | search ID TEXT | pick ID N | back | start | quit");
        }
        // Runs the main looper long enough for server answers to arrive before the screen is
        // printed.
        host.settle();
    }

    /** Types into a field, or key by key into a row of code boxes, as the keyboard would. */
    private static void type(View view, String text) {
        // A plain field takes the whole text at once; any other view is treated as a row of
        // single-character boxes.
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
            return;
        }
        for (char c : text.toCharArray()) {
            // Focus is looked up again before each character, so the next character goes to
            // whichever box has focus. With no focused field it starts at the box tagged Code0; a
            // row without that tag throws a NullPointerException, which run prints.
            View focused = view.findFocus();
            if (!(focused instanceof EditText)) {
                focused = view.findViewWithTag("Code0");
                focused.requestFocus();
            }
            ((EditText) focused).append(String.valueOf(c));
        }
    }
}
