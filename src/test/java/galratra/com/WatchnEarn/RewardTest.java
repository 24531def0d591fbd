/*
 * Exercises the reward catalogue and redemption. reward1 lists one reward type's denominations
 * priced in coins, a tapped row opens Claim for that denomination, and Claim's button plus its
 * confirmation asks the server to redeem before opening Reward_History. Each step has a helper so
 * tests can chain them, and newestReward reads the first row that Reward_History shows. Between
 * attempts the tests change server records through rest to trigger each refusal, and every refused
 * attempt is expected to start nothing and leave the balance as it was.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rewards priced from the server's rates, redeemed through Claim, listed in Reward_History.
 */
public class RewardTest extends AppTest {

    /**
     * reward1 is selected by two extras: the reward type key and its display name.
     */
    static reward1 rewards(String itemname, String rname) {
        Intent intent = new Intent(context(), reward1.class).putExtra("itemname", itemname).putExtra("rname", rname);
        return Robolectric.buildActivity(reward1.class, intent).setup().get();
    }

    /** reward1's row, tapped: answers the Claim it opens. */
    static Claim claim(String itemname, String rname, int row) {
        reward1 list = rewards(itemname, rname);
        ((ListView) list.findViewById(R.id.list_item1)).performItemClick(null, row, row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(Claim.class, intent).setup().get();
    }

    /** Claim's button and the confirmation; answers the screen it opened, or null. */
    static Intent redeem(Claim screen) throws Exception {
        screen.findViewById(R.id.claimbutton).performClick();
        // Confirming the dialog starts the redeem. The looper is idled to run what the click
        // posted, and the helper waits for the progress dialog to close before reading what was
        // started, which is null when the server refused.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !screen.pdialog.isShowing());
        return shadowOf(screen).getNextStartedActivity();
    }

    static DataProvider1 row(reward1 screen, int i) {
        return (DataProvider1) ((ListView) screen.findViewById(R.id.list_item1)).getAdapter().getItem(i);
    }

    static DataProvider_reward newestReward() throws Exception {
        Reward_History screen = Robolectric.buildActivity(Reward_History.class).setup().get();
        // Item 0 is read only after the progress view is gone, which is when the list has been
        // filled.
        waitFor(() -> screen.pro.getVisibility() == View.GONE);
        return (DataProvider_reward) screen.listAdapter.getItem(0);
    }

    @Test
    public void pricesFollowTheCountryAndTheServersRates() throws Exception {
        user(0);
        reward1 amazon = rewards("amazon", "Amazon Voucher");
        assertEquals(4, amazon.listAdapter.getCount());
        // 840 coins for a ₹70 voucher works out to 12 coins per rupee.
        assertEquals("₹70 Amazon Voucher", row(amazon, 0).getItemname1());
        assertEquals("840", row(amazon, 0).getCoins());
        assertEquals("1622", row(rewards("steam", "Steam Wallet Code"), 0).getCoins());
        assertEquals("5000", row(rewards("paypal", "PayPal Cash"), 0).getCoins());
        assertEquals("9360", row(rewards("google", "Google Play Gift Card"), 0).getCoins());
        // Opening the recharge type starts IN_Recharge right away.
        assertEquals(IN_Recharge.class.getName(),
                shadowOf(rewards("recharge", "Mobile Topup")).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paypalRedeemChecksTheAddressAndLowersTheBalance() throws Exception {
        user(6000);
        Claim screen = claim("paypal", "PayPal Cash", 0);
        // The cash reward's first row passes a value of 5000 coins into Claim.
        assertEquals(5000, screen.value);
        // The payment address is checked before any dialog appears: an empty field gives the
        // enter-address toast, and text that is not an address gives the invalid-address toast.
        screen.findViewById(R.id.claimbutton).performClick();
        assertEquals(screen.getString(R.string.enterpaypal), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.paypal)).setText("ann at pay");
        screen.findViewById(R.id.claimbutton).performClick();
        assertEquals(screen.getString(R.string.validpp), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.paypal)).setText("ann@pay.com");
        assertEquals(Reward_History.class.getName(), redeem(screen).getComponent().getClassName());
        // 6000 minus the 5000 price leaves 1000, both in MySave and on the server.
        assertEquals(1000, context().getSharedPreferences("MySave", 0).getInt("coin", 0));
        assertEquals(1000, serverCoins());
        DataProvider_reward reward = newestReward();
        assertEquals("$5 PayPal Cash", reward.getNAME());
        assertEquals("ann@pay.com", reward.getPAYPAL());
        assertEquals("5000", reward.getCOIN());
        assertEquals("paypal", reward.getReward());
    }

    @Test
    public void giftCardNeedsAVoucherInStock() throws Exception {
        user(2000);
        Claim screen = claim("amazon", "Amazon Voucher", 0);
        // With no voucher of that name and type in stock, the redeem is refused and nothing opens.
        assertNull(redeem(screen));
        assertEquals(screen.getString(R.string.novoucher), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        String code = "AMZ-" + System.nanoTime();
        // Adding a voucher whose name matches the row and whose reward matches the type lets the
        // same redeem succeed, and its code then appears in the newest reward.
        rest("POST", "/classes/Voucher", "{\"name\":\"₹70 Amazon Voucher\",\"reward\":\"amazon\",\"code\":\"" + code + "\",\"exp\":\"31/12/2027\"}");
        assertEquals(Reward_History.class.getName(), redeem(screen).getComponent().getClassName());
        // 2000 minus the 840 price of the ₹70 voucher.
        assertEquals(2000 - 840, serverCoins());
        assertEquals(code, newestReward().getCODE());
    }

    @Test
    public void serverRefusalsShowTheirDialogs() throws Exception {
        user(6000);
        Claim screen = claim("paypal", "PayPal Cash", 0);
        ((EditText) screen.findViewById(R.id.paypal)).setText("ann@pay.com");
        String id = userId();
        String email = context().getSharedPreferences("MySave", 0).getString("email", null);
        // Each case sets one server flag and clears the previous one, so only one condition is in
        // force for each attempt: ill, then blocked, then a balance of 4999, one coin short of the
        // 5000 price.
        String[][] cases = {
                {"{\"ill\":true}", screen.getString(R.string.support)},
                {"{\"ill\":false,\"block\":true}", "Your account is temporary blocked."},
                {"{\"block\":false,\"coin\":4999}", screen.getString(R.string.nocoin)},
        };
        for (String[] c : cases) {
            rest("PUT", "/users/" + id, c[0]);
            assertNull(redeem(screen));
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(c[1]));
        }
        // With three cash rewards already recorded for this email, a fourth is refused even with
        // enough coins, and the balance stays at 6000.
        for (int i = 0; i < 3; i++) {
            rest("POST", "/classes/Reward_History", "{\"Email\":\"" + email + "\",\"Name\":\"$5 PayPal Cash\",\"Reward\":\"paypal\",\"Coin\":5000}");
        }
        rest("PUT", "/users/" + id, "{\"coin\":6000}");
        assertNull(redeem(screen));
        assertEquals("Limit exceeded!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(6000, serverCoins());
    }

    @Test
    public void aRecycledRewardRowShowsTheFieldsOfItsNewType() {
        ListAdapter_reward adapter = new ListAdapter_reward(context(), R.layout.card1);
        adapter.add(new DataProvider_reward("1/1/2027", "", "$5 PayPal Cash", "", "", "Paid", "ann@pay.com", "", "", "T1", "5000", "paypal"));
        adapter.add(new DataProvider_reward("2/1/2027", "", "₹ 10 Topup", "", "", "", "", "9812345678", "", "T2", "150", "recharge"));
        ListView list = new ListView(context());
        // Row 0 is a cash reward and row 1 a recharge. Passing row 0's view back in as convertView
        // checks that reusing a view switches which field groups are shown.
        View recycled = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.llmono).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.llpaypal).getVisibility());
    }

    @Test
    public void upOnClaimReopensTheRewardList() {
        Intent intent = new Intent(context(), Claim.class).putExtra("itemname", "steam")
                .putExtra("name", "$5 Steam Wallet Code").putExtra("value", 5200).putExtra("rname", "Steam Wallet Code");
        Claim screen = Robolectric.buildActivity(Claim.class, intent).setup().get();
        // Selecting home works as up: Claim restarts reward1 with the same type and name and then
        // finishes itself.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(reward1.class.getName(), up.getComponent().getClassName());
        assertEquals("steam", up.getStringExtra("itemname"));
        assertEquals("Steam Wallet Code", up.getStringExtra("rname"));
        assertTrue(screen.isFinishing());
    }
}
