/*
 * Goes from a typed mobile number to a finished top-up. IN_Recharge looks up the operator and
 * starts recharge2 with operator and msisdn extras. recharge2 lists denominations priced in coins,
 * and a top-up lowers the balance and opens Reward_History. The refusal cases check that an
 * unknown number or a balance that is too small starts nothing and leaves the server balance
 * unchanged.
 */
package galratra.com.WatchnEarn;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mobile top-up: the operator look-up, the denominations priced in coins, the top-up itself.
 */
public class RechargeTest extends AppTest {

    /** IN_Recharge with the number typed in; answers recharge2's intent, or null. */
    static Intent lookUp(String mobile) throws Exception {
        IN_Recharge screen = Robolectric.buildActivity(IN_Recharge.class).setup().get();
        ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
        screen.findViewById(R.id.verify).performClick();
        waitFor(() -> !screen.pdialog.isShowing());
        // The result is null when the look-up started no activity, as happens for a number with no
        // known operator.
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent topUp(recharge2 screen, int position) throws Exception {
        // The spinner's selection callback runs on the main looper, so the looper is idled before
        // the button reads the chosen denomination.
        screen.sp1.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.verify).performClick();
        waitFor(() -> !screen.pdialog.isShowing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void topUpFromTheNumberToRewardHistory() throws Exception {
        RewardTest.user(2000);
        String mobile = VerificationTest.newMobile();
        Intent offer = lookUp(mobile);
        assertEquals("Airtel", offer.getStringExtra("operator"));
        // The msisdn is the typed number with 91 in front of it.
        assertEquals("91" + mobile, offer.getStringExtra("msisdn"));

        recharge2 screen = Robolectric.buildActivity(recharge2.class, offer).setup().get();
        // Position 1 is INR 20 at 300 coins, so a balance of 2000 drops to 1700 after this top-up.
        assertEquals("INR 20 (300 coins)", screen.sp1.getAdapter().getItem(1));
        assertEquals(Reward_History.class.getName(), topUp(screen, 1).getComponent().getClassName());
        assertEquals(screen.getString(R.string.topupsuc), ShadowToast.getTextOfLatestToast());
        assertEquals(1700, context().getSharedPreferences("MySave", 0).getInt("coin", 0));
        assertEquals(1700, serverCoins());
        DataProvider_reward reward = RewardTest.newestReward();
        assertEquals("recharge", reward.getReward());
        assertEquals("91" + mobile, reward.getMONO());
        assertEquals("300", reward.getCOIN());
    }

    @Test
    public void unknownNumbersAndShortBalancesAreRefused() throws Exception {
        RewardTest.user(2000);
        assertNull(lookUp("12345"));
        assertEquals("Unable to find operator for the mobile number",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Intent offer = lookUp(VerificationTest.newMobile());
        recharge2 screen = Robolectric.buildActivity(recharge2.class, offer).setup().get();
        String id = userId();
        // With 100 coins on the server, the first denomination cannot be paid, so nothing is
        // started.
        rest("PUT", "/users/" + id, "{\"coin\":100}");
        assertNull(topUp(screen, 0));
        assertEquals(screen.getString(R.string.nocoin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // This copies the offer but swaps in an unknown msisdn, showing that the operator check
        // also runs at top-up time. The balance is restored first so that only this check can
        // refuse.
        recharge2 unknown = Robolectric.buildActivity(recharge2.class, new Intent(offer).putExtra("msisdn", "9112345")).setup().get();
        rest("PUT", "/users/" + id, "{\"coin\":2000}");
        assertNull(topUp(unknown, 0));
        assertEquals("Unable to find operator for the mobile number",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refusal took any coins, so the balance is still the 2000 set before the last
        // attempt.
        assertEquals(2000, serverCoins());
    }
}
