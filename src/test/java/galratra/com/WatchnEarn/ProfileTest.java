/*
 * Takes a newly verified user onto profileinfo and checks its save rules in order. A birthday is
 * required first, then a gender, and only then is the profile written to MySave and the server
 * before googlesignin opens. A referral must name a different existing user. A valid one leaves
 * both the new user and the referrer with 50 coins; an unknown address or the user's own address
 * is refused and pays nothing.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile setup: its checks in order, the save, and the referral with its invitation.
 */
public class ProfileTest extends AppTest {

    /** A new, verified user on profileinfo, with birthday and gender picked. */
    static profileinfo filledIn() throws Exception {
        // Signing in with a new mobile number must land on profileinfo; this assertion checks the
        // setup before any fields are filled.
        assertEquals(profileinfo.class.getName(),
                signIn("in", "{\"mobile\":\"" + VerificationTest.newMobile() + "\"}").getComponent().getClassName());
        profileinfo screen = Robolectric.buildActivity(profileinfo.class).setup().get();
        screen.onDateSet(null, 2001, 2, 5);
        ((RadioGroup) screen.findViewById(R.id.radiosex)).check(R.id.radiofemale);
        return screen;
    }

    static String email() {
        return context().getSharedPreferences("MySave", 0).getString("email", null);
    }

    @Test
    public void checksBirthdayThenGenderThenSaves() throws Exception {
        signIn("in", "{\"mobile\":\"" + VerificationTest.newMobile() + "\"}");
        profileinfo screen = Robolectric.buildActivity(profileinfo.class).setup().get();
        screen.findViewById(R.id.save).performClick();
        assertEquals(screen.getString(R.string.birth), ShadowToast.getTextOfLatestToast());

        // Tapping the birthday field shows the date picker as a fragment; pending transactions are
        // executed so that the lookup by tag can find it.
        screen.findViewById(R.id.birthday).performClick();
        screen.getFragmentManager().executePendingTransactions();
        assertNotNull(screen.getFragmentManager().findFragmentByTag("Datepickerdialog"));
        // onDateSet takes a zero-based month, so (2001, 2, 5) means 5 March 2001 and is shown as
        // day/month/year, "5/3/2001".
        screen.onDateSet(null, 2001, 2, 5);
        assertEquals("5/3/2001", ((EditText) screen.findViewById(R.id.birthday)).getText().toString());
        screen.findViewById(R.id.save).performClick();
        assertEquals(screen.getString(R.string.gender), ShadowToast.getTextOfLatestToast());

        ((RadioGroup) screen.findViewById(R.id.radiosex)).check(R.id.radiomale);
        screen.findViewById(R.id.save).performClick();
        assertEquals(googlesignin.class.getName(), next(screen).getComponent().getClassName());
        SharedPreferences savep = context().getSharedPreferences("MySave", 0);
        assertEquals("Male", savep.getString("gender", null));
        assertEquals("5/3/2001", savep.getString("birthDay", null));
        // The stored object id points to the same user on the server, whose gender must match what
        // was saved locally.
        String id = savep.getString("objectid", null);
        assertEquals("Male", rest("GET", "/users/" + id, null).getString("gender"));
    }

    @Test
    public void referralFromAnotherUserEarnsBothTheInvitation() throws Exception {
        String referrer = "r" + System.nanoTime() + "@gmail.com";
        // The referrer is created directly through the users endpoint with a unique address, so
        // the referral names an account other than the one being set up.
        String referrerId = rest("POST", "/users", new JSONObject().put("authData", new JSONObject().put("google",
                new JSONObject().put("id", referrer))).put("email", referrer).toString()).getString("objectId");
        profileinfo screen = filledIn();
        ((EditText) screen.findViewById(R.id.referral)).setText(referrer);
        screen.findViewById(R.id.save).performClick();
        waitFor(() -> !screen.pdialog.isShowing());
        assertEquals(screen.getString(R.string.inviteaccept), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Pressing the invitation dialog's negative button is enough to move on to googlesignin.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(googlesignin.class.getName(), next(screen).getComponent().getClassName());
        assertEquals(referrer, context().getSharedPreferences("MySave", 0).getString("referral", null));
        // Each side of the referral ends with 50 coins.
        assertEquals(50, serverCoins());
        assertEquals(50, rest("GET", "/users/" + referrerId, null).getInt("coin"));
    }

    @Test
    public void referralNamingNoOtherUserIsRefused() throws Exception {
        profileinfo screen = filledIn();
        // The same screen is tried with an address that no account has and then with the user's
        // own address; both get the invalid-referral message.
        for (String referral : new String[]{"nobody-" + System.nanoTime() + "@gmail.com", email()}) {
            ((EditText) screen.findViewById(R.id.referral)).setText(referral);
            screen.findViewById(R.id.save).performClick();
            waitFor(() -> !screen.pdialog.isShowing());
            assertEquals(screen.getString(R.string.refinvalid), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // Neither refusal pays anything, so the new user's server balance stays at 0.
        assertEquals(0, serverCoins());
    }
}
