/*
 * Robolectric tests of mobile verification against the server reached through rest. requestCall
 * types a number into verfication and returns the screen it started, or null when refused; on
 * call_verfication the user places a call, and Verify passes only once the server holds a
 * HeardCall record from that number to the dial number. missedCall switches to
 * misscall_verfication, where the last four digits of the server's placed call, or that call
 * ringing in, verify. Helpers use waitFor because answers arrive after the click returns.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mobile verification by call, by the missed call's digits and by the missed call ringing in.
 */
public class VerificationTest extends AppTest {

    /**
     * Always ten digits: 10000000 plus 0 to 89999998 gives 10000000 to 99999998, so a draw of 0
     * makes 9810000000. A fresh number keeps clear of server users already holding it, which are
     * refused as registered.
     */
    static String newMobile() {
        return "98" + (10000000 + new Random().nextInt(89999999));
    }

    /** verfication, the number typed and sent; answers the screen it started. */
    static Intent requestCall(String mobile) throws Exception {
        verfication screen = Robolectric.buildActivity(verfication.class).setup().get();
        ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
        screen.findViewById(R.id.verify).performClick();
        // Either outcome ends the wait: a started screen, or the progress dialog closing without
        // one, as when the number is refused.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || !screen.pdialog.isShowing());
        // Consumes the started intent; null means the request was refused.
        return shadowOf(screen).getNextStartedActivity();
    }

    static String latestMessage() throws Exception {
        // ProgressDialog is itself an AlertDialog, so the wait passes it by to reach the dialog
        // carrying the answer.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** call_verfication's Verify, and the answer: a started screen or a dialog. */
    static Intent verify(call_verfication screen) throws Exception {
        screen.findViewById(R.id.verify).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || !screen.pdialog.isShowing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void verificationByCallSucceedsOnceTheCallIsHeard() throws Exception {
        signIn("in", null);
        String mobile = newMobile();
        Intent call = requestCall(mobile);
        assertEquals(call_verfication.class.getName(), call.getComponent().getClassName());
        // After signing in with code in, 91 prefixes the caller's number and comes back as co;
        // dial is the number the user must call.
        assertEquals("918040001234", call.getStringExtra("dial"));
        assertEquals("91" + mobile, call.getStringExtra("cli"));
        assertEquals("91", call.getStringExtra("co"));

        call_verfication screen = Robolectric.buildActivity(call_verfication.class, call).setup().get();
        screen.findViewById(R.id.verify).performClick();
        // The first Verify only asks to confirm; the positive button places the call and leaves
        // the button text at Verify.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Verify", ((Button) screen.findViewById(R.id.verify)).getText().toString());
        assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());

        // Before any call is heard, Verify starts nothing and shows the failure dialog.
        assertNull(verify(screen));
        assertEquals("Fail Verification!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        screen.findViewById(R.id.retry).performClick();
        // Retry puts the dial number into the mobile field.
        assertEquals("918040001234", ((EditText) screen.findViewById(R.id.mobile)).getText().toString());
        screen.findViewById(R.id.verify).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());

        // Records the call as heard, from 91 plus the number to the dial number, which is what
        // Verify then finds.
        rest("POST", "/classes/HeardCall", "{\"from\":\"91" + mobile + "\",\"to\":\"918040001234\"}");
        assertEquals(profileinfo.class.getName(), verify(screen).getComponent().getClassName());
        String id = userId();
        // The user record keeps the ten-digit number without the 91.
        assertEquals(mobile, rest("GET", "/users/" + id, null).getString("mobile"));
    }

    /** From call_verfication, "try another method": the server places a missed call. */
    static misscall_verfication missedCall(String mobile) throws Exception {
        Intent call = requestCall(mobile);
        call_verfication screen = Robolectric.buildActivity(call_verfication.class, call).setup().get();
        screen.findViewById(R.id.verify).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Drops the ACTION_CALL intent so next(screen) returns what tryanother starts.
        shadowOf(screen).getNextStartedActivity();
        screen.findViewById(R.id.tryanother).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        Intent miss = next(screen);
        assertEquals(misscall_verfication.class.getName(), miss.getComponent().getClassName());
        return Robolectric.buildActivity(misscall_verfication.class, miss).setup().get();
    }

    static String placedCallTo(String full) throws Exception {
        // Asks for the newest PlacedCall whose to is the full number, e.g. {"to":"919812345678"}
        // URL-encoded, ordered by createdAt descending with limit 1, and returns its from.
        String where = java.net.URLEncoder.encode("{\"to\":\"" + full + "\"}", "UTF-8");
        return rest("GET", "/classes/PlacedCall?order=-createdAt&limit=1&where=" + where, null)
                .getJSONArray("results").getJSONObject(0).getString("from");
    }

    @Test
    public void missedCallDigitsTypedInVerify() throws Exception {
        signIn("in", null);
        String mobile = newMobile();
        misscall_verfication first = missedCall(mobile);
        first.findViewById(R.id.retry).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        Intent again = next(first);
        assertEquals(misscall_verfication.class.getName(), again.getComponent().getClassName());
        misscall_verfication screen = Robolectric.buildActivity(misscall_verfication.class, again).setup().get();
        // Read after the retry, so it is the retry's call, the newest one to this number.
        String from = placedCallTo("91" + mobile);

        ((EditText) screen.findViewById(R.id.mobile)).setText("12");
        screen.findViewById(R.id.verify).performClick();
        assertEquals("Enter last four digit of miss call!", ShadowToast.getTextOfLatestToast());

        // Four digits sure to differ from the caller's last four: 1111 if those are 0000, else
        // 0000.
        String wrong = from.endsWith("0000") ? "1111" : "0000";
        ((EditText) screen.findViewById(R.id.mobile)).setText(wrong);
        screen.findViewById(R.id.verify).performClick();
        waitFor(() -> !screen.pdialog.isShowing());
        assertEquals("Fail Verification!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ((EditText) screen.findViewById(R.id.mobile)).setText(from.substring(from.length() - 4));
        screen.findViewById(R.id.verify).performClick();
        assertEquals(profileinfo.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void missedCallRingingInVerifiesByItself() throws Exception {
        // With a gender in the profile, the ringing path ends on googlesignin rather than
        // profileinfo.
        signIn("in", "{\"gender\":\"Female\"}");
        String mobile = newMobile();
        misscall_verfication screen = missedCall(mobile);
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ringing.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // The incoming number is the placed call's from with a leading +.
        ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+" + placedCallTo("91" + mobile));
        // No tap follows: the broadcast alone must move the screen on.
        context().sendBroadcast(ringing);
        assertEquals(googlesignin.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void refusedNumbersAreExplained() throws Exception {
        signIn("in", null);
        verfication screen = Robolectric.buildActivity(verfication.class).setup().get();
        screen.findViewById(R.id.verify).performClick();
        // An empty field is refused by toast.
        assertEquals(screen.getString(R.string.validnumber), ShadowToast.getTextOfLatestToast());

        assertNull(requestCall("12"));
        assertEquals("Invalid phone number. Do not include country code in mobile number", latestMessage());

        String mobile = newMobile();
        rest("POST", "/users", new JSONObject().put("authData", new JSONObject().put("google",
                new JSONObject().put("id", "x" + mobile + "@gmail.com"))).put("mobile", mobile).toString());
        assertNull(requestCall(mobile));
        assertEquals(screen.getString(R.string.numberregi), latestMessage());

        String id = userId();
        // Moving the user to Japan, with a fresh number, reaches the country refusal instead.
        rest("PUT", "/users/" + id, "{\"country\":\"Japan\"}");
        assertNull(requestCall(newMobile()));
        assertEquals("Validation method not available in this country", latestMessage());
    }
}
