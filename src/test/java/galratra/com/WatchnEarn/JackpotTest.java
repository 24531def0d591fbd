/*
 * Runs the jackpot entry screen against the server. A round is looked up by name with open set to
 * true, entries are bought through the number-picker dialog, and then the screen, MySave and the
 * server records are all checked. Some tests force a round to be full or one entry short, and
 * those rounds are shared with other tests, so the full-round case puts the old count back in a
 * finally block. Each entry costs 10 coins: the price field reads "-10", and three entries take a
 * balance of 1000 down to 970.
 */
package galratra.com.WatchnEarn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.parse.ParseInstallation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jackpot entries, full jackpots and their winners.
 */
public class JackpotTest extends AppTest {

    /**
     * Starts getentry with the name and icon extras that the jackpot list would send. It returns
     * once the notice is visible, which these tests treat as the round's data having arrived.
     */
    static getentry open(String name) throws Exception {
        Intent intent = new Intent(context(), getentry.class).putExtra("name", name).putExtra("icon", R.drawable.ten);
        getentry screen = Robolectric.buildActivity(getentry.class, intent).setup().get();
        waitFor(() -> screen.notice.getVisibility() == TextView.VISIBLE);
        return screen;
    }

    static String text(getentry screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks the number of entries and submits; waits for the server's answer. */
    static void enter(getentry screen, int entries) throws Exception {
        screen.findViewById(R.id.getentry).performClick();
        // The picker is the most recent dialog, and its positive button submits the chosen count.
        // Idling the main looper runs whatever the click posted before the helper waits for the
        // progress dialog to close.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(entries);
        ((android.support.v7.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !screen.pdialog.isShowing());
    }

    static JSONObject openRound(String name) throws Exception {
        // The where clause is URL-encoded JSON, and the first result is taken as the single open
        // round with that name.
        String where = URLEncoder.encode("{\"name\":\"" + name + "\",\"open\":true}", "UTF-8");
        return rest("GET", "/classes/Jackpot?where=" + where, null).getJSONArray("results").getJSONObject(0);
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void entriesAreBoughtCountedAndSubscribed() throws Exception {
        user(1000);
        getentry screen = open("5k Coins Jackpot");
        int number = openRound("5k Coins Jackpot").getInt("number");
        int left = Integer.parseInt(text(screen, R.id.left));
        assertEquals("5k Coins Jackpot #" + number, text(screen, R.id.itemn2));
        assertEquals("0", text(screen, R.id.yourentry));
        assertEquals("-10", text(screen, R.id.coins));

        enter(screen, 3);
        assertEquals(screen.getString(R.string.jknotic), message());
        assertTrue(EarnTest.logged("InterstitialAd", "show"));
        assertEquals(970, context().getSharedPreferences("MySave", 0).getInt("coin", 0));
        assertEquals(970, serverCoins());
        // Buying entries also subscribes this installation to a push channel named after the
        // jackpot and round number; this query looks for that channel on the current installation
        // id.
        String where = URLEncoder.encode("{\"channels\":{\"$all\":[\"5k Coins Jackpot #" + number + "\"]},"
                + "\"installationId\":\"" + ParseInstallation.getCurrentInstallation().getInstallationId() + "\"}", "UTF-8");
        waitFor(() -> rest("GET", "/installations?where=" + where, null).getJSONArray("results").length() == 1);

        getentry again = open("5k Coins Jackpot");
        assertEquals("3", text(again, R.id.yourentry));
        // Reopening the screen shows the three entries bought, and the remaining count is three
        // lower than before.
        assertEquals("" + (left - 3), text(again, R.id.left));

        String id = userId();
        // With the server balance set to 5, one 10-coin entry costs more than the user has, so the
        // no-coin message is shown.
        rest("PUT", "/users/" + id, "{\"coin\":5}");
        enter(again, 1);
        assertEquals(again.getString(R.string.nocoin), message());
    }

    @Test
    public void fullJackpotTakesNoEntry() throws Exception {
        user(1000);
        JSONObject round = openRound("50k Coins Jackpot");
        // With 1000 entries the round has 0 places left, and tapping the entry button shows the
        // all-full message instead.
        rest("PUT", "/classes/Jackpot/" + round.getString("objectId"), "{\"entries\":1000}");
        try {
            getentry screen = open("50k Coins Jackpot");
            assertEquals("0", text(screen, R.id.left));
            screen.findViewById(R.id.getentry).performClick();
            assertEquals("All entry full, please try again tomorrow.", message());
        } finally {
            // Restores the round's original entry count so that later tests find the round as it
            // was.
            rest("PUT", "/classes/Jackpot/" + round.getString("objectId"), "{\"entries\":" + round.getInt("entries") + "}");
        }
    }

    @Test
    public void lastEntryDrawsAWinnerListedAmongWinners() throws Exception {
        user(1000);
        JSONObject round = openRound("10k Coins Jackpot");
        // At 999 entries, one more fills the round: a winner is drawn and a new round, numbered
        // one higher, is opened.
        rest("PUT", "/classes/Jackpot/" + round.getString("objectId"), "{\"entries\":999}");
        enter(open("10k Coins Jackpot"), 1);
        assertEquals(round.getInt("number") + 1, openRound("10k Coins Jackpot").getInt("number"));

        winnerlist screen = Robolectric.buildActivity(winnerlist.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_item23);
        waitFor(() -> list.getAdapter().getCount() > 0);
        DataProvider1 newest = (DataProvider1) list.getAdapter().getItem(0);
        // The newest winner row starts with the filled round's name followed by a newline, and its
        // prize is the 10k jackpot's 10000 coins.
        assertTrue(newest.getItemname1(), newest.getItemname1().startsWith("10k Coins Jackpot #" + round.getInt("number") + "\n"));
        assertEquals("10000", newest.getCoins());
    }
}
