/*
 * Drives the earning screens for a user stored in preferences and checks where each tap leads. Ad
 * channels and offerwall rows are judged by messages in Robolectric's captured log and by toasts.
 * Jackpot rows and Help's button are judged by the intents they start. The @Before method writes
 * the user into the "MySave" preferences that these screens read, and logged() searches the
 * captured log by tag for a message prefix.
 */
package galratra.com.WatchnEarn;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watch & Earn's channels, Try & Earn's offerwalls, the jackpot list and Help's mail.
 */
public class EarnTest extends AppTest {

    @Before
    public void storedUser() {
        // commit() writes synchronously, so the email and name are stored before any activity in a
        // test is built and reads them.
        context().getSharedPreferences("MySave", 0).edit().putString("email", "ann@gmail.com")
                .putString("personName", "ann").commit();
    }

    /**
     * Returns true when any message logged under the tag starts with the text; matching a prefix
     * lets a message carry more after the expected words.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachChannelShowsItsAdOrSaysThereIsNone() {
        ActivityController<watchearn> controller = Robolectric.buildActivity(watchearn.class).setup();
        watchearn screen = controller.get();
        String novideo = screen.getString(R.string.novideo);

        // The first tap shows the channel's video. A second tap finds none loaded and toasts the
        // no-video text, until a pause and resume makes one available again.
        screen.findViewById(R.id.ch1).performClick();
        assertTrue(logged("IronSource", "showRewardedVideo ann@gmail.com"));
        screen.findViewById(R.id.ch1).performClick();
        assertEquals(novideo, ShadowToast.getTextOfLatestToast());
        // Clearing the log means the next check can only pass on a showing that happened after the
        // pause and resume, not on the one from the first tap.
        ShadowLog.clear();
        controller.pause().resume();
        screen.findViewById(R.id.ch1).performClick();
        assertTrue(logged("IronSource", "showRewardedVideo ann@gmail.com"));

        screen.findViewById(R.id.ch2).performClick();
        assertTrue(logged("IncentivizedAd", "display ann@gmail.com"));

        // The third channel toasts a coins notice on its first tap and, like the first channel,
        // has nothing to show on the second.
        screen.findViewById(R.id.ch3).performClick();
        assertTrue(logged("Kiip", "poptart thisis"));
        assertEquals("You will get coins in few seconds.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ch3).performClick();
        assertEquals(novideo, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachOfferwallRowOpensItsWall() {
        TrynEarn screen = Robolectric.buildActivity(TrynEarn.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_item);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            list.performItemClick(null, i, i);
        }
        assertTrue(logged("IronSource", "showOfferwall ann@gmail.com"));
        assertTrue(logged("SuperRewards", "showOffers ann@gmail.com"));
        assertTrue(logged("OffersManager", "showOffersWall ann@gmail.com"));
        // The one wall opened as a browser view carries the stored email as its userId query
        // parameter.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("ann@gmail.com", browser.getData().getQueryParameter("userId"));
    }

    @Test
    public void jackpotListsFiveJackpotsAndOpensTheChosenOne() {
        jackpot screen = Robolectric.buildActivity(jackpot.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_item23);
        assertEquals(5, list.getAdapter().getCount());
        // Row 2 is built straight from the adapter, so its texts can be read without laying out
        // the list; the 25k jackpot costs 50 coins to enter.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("25k Coins Jackpot", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals("50", ((TextView) row.findViewById(R.id.coins)).getText().toString());

        list.performItemClick(null, 2, 2);
        Intent entry = shadowOf(screen).getNextStartedActivity();
        // Tapping row 2 passes its name and drawable id to getentry as extras, which tells the
        // entry screen which jackpot to show.
        assertEquals(getentry.class.getName(), entry.getComponent().getClassName());
        assertEquals("25k Coins Jackpot", entry.getStringExtra("name"));
        assertEquals(R.drawable.twentyfive, entry.getIntExtra("icon", 0));

        screen.findViewById(R.id.winner).performClick();
        assertEquals(winnerlist.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpMailsSupportWithTheDeviceDetails() {
        Help screen = Robolectric.buildActivity(Help.class).setup().get();
        screen.findViewById(R.id.buttonbottom).performClick();
        // The button starts a chooser, so the mail intent is the one nested under EXTRA_INTENT;
        // its body must include the stored name and email.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Watch & Earn V 1 Android App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("User Name: ann\nemail: ann@gmail.com"));
    }
}
