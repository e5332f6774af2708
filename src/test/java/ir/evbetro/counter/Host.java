package ir.evbetro.counter;

import stub.StubServer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part that Android does on a device, for the launcher and the tests: it starts the
 * activities that the app starts, hands results back, runs the main looper while the stand-in
 * server answers, and reads the screen.
 */
public class Host {

    /** The tests' stand-in server, started once per sandbox. */
    static StubServer server;

    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /** The intents that the app started for other apps, such as a browser. */
    final List<Intent> outside = new ArrayList<>();
    private Toast lastToast;

    static void startServer() throws java.io.IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    Activity launch(Class<? extends Activity> activityClass, Intent intent) {
        // A device creates the manifest's content providers when the app starts; Picasso finds
        // its context through its provider.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("ir.evbetro.counter.com.squareup.picasso").close();
        stack.push(Robolectric.buildActivity(activityClass, intent).setup());
        requestCodes.push(-1);
        settle();
        return top();
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    boolean waitFor(BooleanSupplier condition) {
        return run(250, condition);
    }

    /** Runs the main looper for a while, so that the server's answers arrive. */
    void settle() {
        run(40, () -> false);
    }

    private boolean run(int steps, BooleanSupplier condition) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            frame();
            followActivities();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Draws the screen once, as a device does every frame; scrolls and slides move on then. */
    private void frame() {
        if (!stack.isEmpty()) {
            top().getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** Starts the activities that the top one started, and closes the finished ones. */
    void followActivities() {
        while (!stack.isEmpty()) {
            ShadowActivity shadow = shadowOf(top());
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            // An activity started for a result is in both of the shadow's lists.
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                stack.push(Robolectric.buildActivity(classOf(next), next).setup());
                requestCodes.push(forResult != null ? forResult.requestCode : -1);
            } else if (next != null) {
                outside.add(next);
            } else if (top().isFinishing()) {
                Activity finished = top();
                int requestCode = requestCodes.peek();
                close();
                if (!stack.isEmpty() && requestCode >= 0) {
                    ShadowActivity finishedShadow = shadowOf(finished);
                    shadowOf(top()).callOnActivityResult(requestCode, finishedShadow.getResultCode(), finishedShadow.getResultIntent());
                }
                if (!stack.isEmpty()) {
                    stack.peek().resume();
                }
            } else {
                break;
            }
        }
    }

    /** Destroys the top activity. */
    void close() {
        stack.pop().pause().stop().destroy();
        requestCodes.pop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view with that id name in the top activity or a dialog that shows. */
    <T extends View> T view(String idName) {
        T found = find(idName);
        if (found == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return found;
    }

    /** The view with that id name, or null. */
    @SuppressWarnings("unchecked")
    <T extends View> T find(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        for (View root : roots()) {
            View found = root.findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** Clicks the position'th row of a list. */
    void tapItem(String listIdName, int position) {
        RecyclerView list = view(listIdName);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** What a person sees: the texts, fields and buttons on the screen, a line each. */
    String screen() {
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
        for (View root : roots()) {
            describe(root, out);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast.getView() != null) {
                StringBuilder custom = new StringBuilder();
                describe(toast.getView(), custom);
                text = custom.toString().trim();
            }
            out.append("toast: ").append(text).append('\n');
        }
        return out.toString();
    }

    /** What a person sees of one view. */
    String screenOf(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append("field ").append(id).append(": ").append(field.getText())
                    .append(field.getHint() != null ? " (" + field.getHint() + ")" : "").append('\n');
        } else if (view instanceof TextView && view.isClickable() && !id.isEmpty()) {
            out.append("[").append(((TextView) view).getText()).append("] ").append(id).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && !id.isEmpty()) {
            // A picture loaded from the server is a bitmap; the layouts' placeholders are shapes.
            String picture = ((ImageView) view).getDrawable() instanceof BitmapDrawable ? "picture " : "";
            if (view.isClickable()) {
                out.append("[").append(view.getContentDescription()).append("] ").append(picture).append(id).append('\n');
            } else if (!picture.isEmpty()) {
                out.append(picture).append(id).append('\n');
            }
        }
        if (view instanceof RecyclerView && !id.isEmpty()) {
            out.append("list ").append(id).append(":\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (view instanceof RecyclerView) {
                    out.append("  #").append(i).append(' ');
                }
                describe(group.getChildAt(i), out);
            }
        }
    }
}
