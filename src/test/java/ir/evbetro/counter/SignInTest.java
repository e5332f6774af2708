/*
 * Exercises the login and SMS-code screens against the stub server: the form's own checks, the
 * server's refusals, moving on to the authentication fragment, and verifying the code along with
 * what is stored afterwards. The stub makes a fresh random code on each login, so tests read the
 * one it recorded with server.lastCode(mobile). logIn launches MainActivity, fills both fields and
 * presses the button.
 */
package ir.evbetro.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ir.evbetro.counter.Fragments.Authentication_Fragment;
import ir.evbetro.counter.Fragments.Login_Fragment;
import ir.evbetro.counter.Fragments.Main_Fragment;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.VILib.CodeEditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, then verify the SMS code. */
public class SignInTest extends AppTest {

    private String message() {
        return ((TextView) host.view("tvMessage")).getText().toString();
    }

    private void logIn(String socialId, String mobile) {
        host.launch(MainActivity.class, null);
        type("etSocialID", socialId);
        type("etMobile", mobile);
        host.view("btnLogin").performClick();
        host.settle();
    }

    @Test
    public void emptyFieldIsRefusedByButtonAndByKeyboardAction() {
        // The expected text comes from the app's resources through the launched activity.
        String notEntered = host.launch(MainActivity.class, null).getString(R.string.socialid_or_mobile_not_entered);
        type("etSocialID", SOCIAL_ID);

        // With only the social ID filled, the button must refuse and show the text both in
        // tvMessage and as a toast.
        host.view("btnLogin").performClick();
        assertEquals(notEntered, message());
        assertEquals(notEntered, ShadowToast.getTextOfLatestToast());

        // Now only the mobile is filled and tvMessage is blanked before the keyboard's Done
        // action, so the message that follows can only come from that action.
        type("etSocialID", "");
        type("etMobile", MOBILE);
        ((TextView) host.view("tvMessage")).setText("");
        ((TextView) host.view("etMobile")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(notEntered, message());
    }

    @Test
    public void unknownPairShowsServersMessage() {
        // The stub's login looks the user up by mobile and refuses when the social ID differs, so
        // its refusal body must reach tvMessage while the login fragment stays.
        logIn(SOCIAL_ID, OTHER_MOBILE);

        assertTrue(host.waitFor(() -> message().equals("کاربری با این مشخصات یافت نشد")));
        assertTrue(shown() instanceof Login_Fragment);
    }

    @Test
    public void keyboardActionOnMobileSendsLogin() {
        host.launch(MainActivity.class, null);
        type("etSocialID", SOCIAL_ID);
        type("etMobile", MOBILE);
        ((TextView) host.view("etMobile")).onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertTrue(host.waitFor(() -> shown() instanceof Authentication_Fragment));
    }

    @Test
    public void wrongCodeShowsServersMessageAndCancelGoesBack() {
        logIn(SOCIAL_ID, MOBILE);
        assertTrue(host.waitFor(() -> shown() instanceof Authentication_Fragment));
        String right = server.lastCode(MOBILE);
        // The stub's codes run from 10000 to 99999, so 00000 never matches and is the value typed;
        // the other branch keeps the entry wrong either way.
        type("edt_auth_verificationcode", right.equals("00000") ? "11111" : "00000");

        host.view("btn_frgaut_verification").performClick();
        assertTrue(host.waitFor(() -> message().equals("کد وارد شده صحیح نیست")));

        host.view("btnCancel").performClick();
        host.settle();
        assertTrue(shown() instanceof Login_Fragment);
    }

    @Test
    public void codeTypedIntoBoxesVerifiesAndStoresSessionEncrypted() {
        logIn(OTHER_SOCIAL_ID, OTHER_MOBILE);
        assertTrue(host.waitFor(() -> host.find("codeEditText") != null));
        // Focus starts in the box tagged Code0, and each digit is appended to whichever box has
        // focus at that moment. The CodeEditText is therefore expected to move the focus along by
        // itself and submit once every box is filled.
        CodeEditText boxes = host.view("codeEditText");
        boxes.findViewWithTag("Code0").requestFocus();
        for (char digit : server.lastCode(OTHER_MOBILE).toCharArray()) {
            ((TextView) boxes.findFocus()).append(String.valueOf(digit));
        }

        assertTrue(host.waitFor(() -> shown() instanceof Main_Fragment));
        String token = Preferences.getUserToken();
        // The stub holds a live session for the token the app uses, while the raw UserToken value
        // in the userInfo preferences differs from it, so the token is not stored as is.
        assertTrue(server.sessions.get(token).live());
        String stored = host.top().getSharedPreferences("userInfo", 0).getString("UserToken", "");
        assertNotEquals(token, stored);
        // The stub's EnKey is four six-digit numbers joined by dashes, which fits this pattern.
        assertTrue(Preferences.getUserEncKey().matches("\\d+(-\\d+)+"));
        assertEquals("مریم احمدی", Preferences.getFullName());
    }

    @Test
    public void closingTheAppBeforeAFailedLoginAnswersKeepsItWhole() throws Exception {
        host.launch(MainActivity.class, null);
        type("etSocialID", SOCIAL_ID);
        type("etMobile", MOBILE);
        // With the connection cut the login request fails; closing the activity before settling
        // lets that failure arrive with no activity left, and the stack must end empty.
        connection(false);

        host.view("btnLogin").performClick();
        host.close();
        host.settle();
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void registerOpensAnyBrowserWithoutChrome() {
        host.launch(MainActivity.class, null);
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes Robolectric reject a started intent that nothing resolves,
        // so a chooser activity is registered for ACTION_CHOOSER.
        shadowOf(app).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);

        host.view("btn_login_register").performClick();
        host.settle();

        // The intent wrapped in the chooser must name no package, so any browser can take it.
        Intent browser = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://login.counter.example/Home/Authorize", browser.getDataString());
        assertNull(browser.getPackage());
    }
}
