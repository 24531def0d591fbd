/*
 * Seeds the server's coin history with two rows for the current user and one for another email. It
 * then opens History and checks that only the user's own two rows appear, newest first, each with
 * the title and icon that belong to its Name.
 */
package galratra.com.WatchnEarn;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coin history: the user's own rows, newest first, titled and drawn by their kind.
 */
public class HistoryTest extends AppTest {

    @Test
    public void listsTheUsersCoinHistoryNewestFirst() throws Exception {
        user(0);
        String email = context().getSharedPreferences("MySave", 0).getString("email", null);
        // The email stored in MySave links these rows to the user that History shows; the third
        // row, under another email, must not appear.
        rest("POST", "/classes/Coin_History", "{\"Email\":\"" + email + "\",\"Name\":\"Bonus\",\"Coin\":25}");
        rest("POST", "/classes/Coin_History", "{\"Email\":\"" + email + "\",\"Name\":\"Channel #2\",\"Coin\":5}");
        rest("POST", "/classes/Coin_History", "{\"Email\":\"someone@else.com\",\"Name\":\"Bonus\",\"Coin\":7}");

        History screen = Robolectric.buildActivity(History.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_item23);
        // History hides its progress view once the list is filled, so the row count is read only
        // after that.
        waitFor(() -> screen.pro.getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getCount());
        // The expected order reverses the posting order because "Channel #2" was posted last, and
        // a row named "Bonus" is shown as "Daily Bonus".
        String[] titles = {"Channel #2", "Daily Bonus"};
        String[] coins = {"5", "25"};
        int[] icons = {R.drawable.play2, R.drawable.bonus};
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.textView)).getText().toString());
            assertEquals(coins[i], ((TextView) row.findViewById(R.id.wincoin)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());
        }
        screen.findViewById(R.id.rewardhistory).performClick();
        assertEquals(Reward_History.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
