/*
 * Tests of the Google sign-in path through signIn, which answers the screen sign-in started: a new
 * user goes to verfication with starting values saved in the MySave preferences, a user with a
 * given profile lands on home, and a device with no Google account is told so in the status view.
 * The home test then taps each of home's ten rows and checks the screen and itemname extra each
 * one starts.
 */
package galratra.com.WatchnEarn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    @Test
    public void newUserIsCreatedWithNoCoinsAndGoesToVerification() throws Exception {
        Intent started = signIn("in", null);
        assertEquals(verfication.class.getName(), started.getComponent().getClassName());
        SharedPreferences savep = context().getSharedPreferences("MySave", 0);
        assertTrue(savep.getBoolean("New", false));
        assertEquals("India", savep.getString("country", null));
        // The -1 default tells a missing key from a saved zero.
        assertEquals(0, savep.getInt("coin", -1));
        // Gender is saved as the four-letter string "null", not left out.
        assertEquals("null", savep.getString("gender", null));
        // The email must begin with the saved person name followed by @.
        assertTrue(savep.getString("email", "").startsWith(savep.getString("personName", "?") + "@"));
    }

    @Test
    public void phoneWithoutGoogleAccountIsTold() {
        googlesignin screen = Robolectric.buildActivity(googlesignin.class).setup().get();
        screen.findViewById(R.id.signin).performClick();
        assertEquals(screen.getString(R.string.noaccount), ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void verifiedUserWithProfileLandsOnHomeWhoseRowsOpenTheirScreens() throws Exception {
        Intent started = signIn("us", "{\"mobile\":\"5550001111\",\"gender\":\"Male\"}");
        assertEquals(home.class.getName(), started.getComponent().getClassName());
        assertEquals("Male", context().getSharedPreferences("MySave", 0).getString("gender", null));

        home screen = Robolectric.buildActivity(home.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_item);
        Class[] expected = {watchearn.class, TrynEarn.class, jackpot.class, reward1.class, reward1.class,
                reward1.class, reward1.class, reward1.class, History.class, Help.class};
        // Only the five reward1 rows carry an itemname, each a different one.
        String[] itemnames = {null, null, null, "paypal", "amazon", "steam", "google", "recharge", null, null};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            list.performItemClick(null, i, i);
            // Each row's intent is taken off the queue, so the next click reads its own.
            Intent row = shadowOf(screen).getNextStartedActivity();
            assertEquals(expected[i].getName(), row.getComponent().getClassName());
            assertEquals(itemnames[i], row.getStringExtra("itemname"));
        }
    }
}
