/*
 * Robolectric checks of guards that several screens share. With the shadowed connectivity
 * reporting no active network, refusesOffline starts a screen, triggers its action and expects the
 * nonet toast and no started screen. With only a VPN transport on the active network, watchearn
 * and TrynEarn must show a denial dialog, and closesOnOk presses its negative button and expects
 * the screen to finish. A third test sends the Up item to three screens and expects each to
 * finish.
 */
package galratra.com.WatchnEarn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every screen checks before it acts: a network, and for the earning screens no VPN; and Up.
 */
public class RulesTest extends AppTest {

    /**
     * The manager whose Robolectric shadow the tests alter, before any tap, to fake no network or
     * a VPN.
     */
    static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Starts the screen, taps the view (a list's first row for a list), and checks the toast. */
    static void refusesOffline(Class<? extends Activity> type, Intent intent, int id) {
        // setClass rewrites the passed intent's target, so one empty intent can be reused for
        // several screen types.
        Activity screen = Robolectric.buildActivity(type, intent.setClass(context(), type)).setup().get();
        // Cleared so the check below reads this tap's toast, not one left by an earlier screen.
        ShadowToast.reset();
        // A ListView's own click does not reach its item listener, so lists get an item click on
        // row 0 with no row view and id 0.
        if (screen.findViewById(id) instanceof ListView) {
            ((ListView) screen.findViewById(id)).performItemClick(null, 0, 0);
        } else {
            screen.findViewById(id).performClick();
        }
        // The simple name is the assertion message, so a failure names the screen that went on.
        assertEquals(type.getSimpleName(), screen.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
        // Null means the tap started no other screen.
        assertNull(type.getSimpleName(), shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkNoScreenGoesOn() {
        // No active network info, so every screen below sees the device as offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Intent none = new Intent();
        refusesOffline(googlesignin.class, none, R.id.signin);
        refusesOffline(watchearn.class, none, R.id.ch1);
        refusesOffline(TrynEarn.class, none, R.id.list_item);
        refusesOffline(jackpot.class, none, R.id.list_item23);
        refusesOffline(jackpot.class, none, R.id.winner);
        // getentry, reward1, Claim and recharge2 are started with these extras; recharge2 gets one
        // denomination, 10, priced 0.15.
        refusesOffline(getentry.class, new Intent().putExtra("name", "5k Coins Jackpot"), R.id.getentry);
        refusesOffline(reward1.class, new Intent().putExtra("itemname", "paypal").putExtra("rname", "PayPal Cash"), R.id.list_item1);
        refusesOffline(Claim.class, new Intent().putExtra("itemname", "paypal").putExtra("name", "$5 PayPal Cash"), R.id.claimbutton);
        refusesOffline(recharge.class, none, R.id.verify);
        refusesOffline(recharge2.class, new Intent().putExtra("denomination_list", "10").putExtra("denomination_price_usd_list", "0.15"), R.id.verify);
        refusesOffline(verfication.class, none, R.id.verify);
        refusesOffline(misscall_verfication.class, none, R.id.verify);
        refusesOffline(misscall_verfication.class, none, R.id.retry);
        refusesOffline(profileinfo.class, none, R.id.save);
    }

    @Test
    public void aVpnClosesTheEarningScreens() {
        // Capabilities with only the VPN transport, set on the current active network so screens
        // reading its capabilities see a VPN.
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity()).setNetworkCapabilities(connectivity().getActiveNetwork(), vpn);

        watchearn earn = Robolectric.buildActivity(watchearn.class).setup().get();
        earn.findViewById(R.id.ch1).performClick();
        closesOnOk(earn);
        TrynEarn offers = Robolectric.buildActivity(TrynEarn.class).setup().get();
        ((ListView) offers.findViewById(R.id.list_item)).performItemClick(null, 0, 0);
        closesOnOk(offers);
    }

    @Test
    public void upClosesHelpTheRewardListAndTheTopUpOffers() {
        Activity[] screens = {
                Robolectric.buildActivity(Help.class).setup().get(),
                RewardTest.rewards("paypal", "PayPal Cash"),
                Robolectric.buildActivity(recharge2.class, new Intent().putExtra("denomination_list", "10")
                        .putExtra("denomination_price_usd_list", "0.15")).setup().get(),
        };
        for (Activity screen : screens) {
            // android.R.id.home is the item id the action bar's Up button sends.
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            // isFinishing is true once finish() has run, so Up must close each screen.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    static void closesOnOk(Activity screen) {
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You can not use VPN connection.", shadowOf(denied).getMessage().toString());
        // The negative button is the one expected to close the screen.
        denied.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs what the click queued on the main looper before the checks read the screen's state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
