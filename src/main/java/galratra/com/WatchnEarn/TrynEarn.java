/*
 * Shows a list of four offerwall entries and, when one is tapped while the device is online and no
 * VPN is detected, opens that provider's offerwall for the user identified by the saved email.
 * onCreate sets up analytics, the toolbar, the shared preferences, a progress dialog, the Adxmi
 * offer browser's look and IronSource before it fills the list from the offers array. The tapped
 * list position goes to GoOffers, whose switch cases must stay in the same order as that array.
 * onPause and onResume pass the lifecycle on to IronSource, and onDestroy tells the Adxmi offers
 * manager that the app is exiting.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.playerize.superrewards.SuperRewards;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersBrowserConfig;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.os.PointsManager;

public class TrynEarn extends AppCompatActivity
{
    Toolbar toolbar;
    private Tracker mTracker;
    /**
     * These are static, so every instance shares them, and each onCreate reassigns them to the
     * "MySave" preferences.
     */
    static SharedPreferences savep;
    static SharedPreferences.Editor editor;
    ProgressDialog pDialog;
    ListView listView;
    ListAdapter listAdapter;
    String supersonic="YOUR_IRONSOURCE_APP_KEY";
    /**
     * The index of each label is the case number GoOffers switches on, so reordering or inserting
     * labels changes which wall a row opens.
     */
    String[] offers={"Supersonic Offers","Superreward Offers","Adxmi Offers","Wannads Offers"};
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tryn_earn);
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("TrynEarn");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();
        pDialog= new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(false);
        AdManager.getInstance(this).setEnableDebugLog(false);
        PointsManager.setEnableEarnPointsNotification(false);
        PointsManager.setEnableEarnPointsToastTips(false);
        OffersBrowserConfig.setBrowserTitleText("Earn Coins");
        OffersBrowserConfig.setBrowserTitleBackgroundColor(Color.parseColor("#cf3f30"));
        OffersBrowserConfig.setPointsLayoutVisibility(false);

        listView=(ListView)findViewById(R.id.list_item);
        // The saved email serves as the IronSource user id, with "gf" when no email is stored.
        String mUserId=""+savep.getString("email", "gf");
        // The user id is set before init, so the SDK is started with it already in place.
        IronSource.setUserId(mUserId);
        IronSource.init(this, supersonic);
        // Every callback here takes no action, and onOfferwallAdCredited returns false.
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallAvailable(boolean b) {
            }

            @Override
            public void onOfferwallOpened() {
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError ironSourceError) {
            }

            @Override
            public boolean onOfferwallAdCredited(int i, int i1, boolean b) {
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onOfferwallClosed() {

            }
        });
        // One DataProvider is added per offer, in array order, with the same bag icon and "Try
        // Now" text, so row i always shows offers[i].
        listAdapter=new ListAdapter(getApplicationContext(),R.layout.card_view);
        listView.setAdapter(listAdapter);
        for(String offer:offers)
        {
            DataProvider dataProvider;
            dataProvider=new DataProvider(R.drawable.bag, offer,"Try Now");
            listAdapter.add(dataProvider);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The network check comes first, so with no connection only a toast appears and
                // the VPN check never runs.
                if(!Utils.IsNetworkConnected(TrynEarn.this.getApplicationContext()))
                    Toast.makeText(TrynEarn.this, TrynEarn.this.getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                else
                {
                    // When a VPN is detected, a non-cancelable dialog appears whose only button
                    // closes this activity, so no offerwall opens.
                    if (Utils.CheckVPN())
                        new AlertDialog.Builder(TrynEarn.this)
                                . setTitle("Access Denied!").setIcon(R.drawable.ic_error).setMessage("You can not use VPN connection.").setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        TrynEarn.this.finish();
                                    }
                                })
                                .create()
                                .show();
                    else
                       GoOffers(i);
                }
            }
        });
    }
    private void GoOffers(int i)
    {
        // Each case first sends a "TnE" analytics event naming the provider, then opens it. A
        // position above 3 matches no case and does nothing.
        switch (i)
        {
            case 0:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("TnE").setAction("Supersonic").build());
                // The wall opens only if the SDK reports one ready; otherwise a toast says it is
                // not available.
                if (IronSource.isOfferwallAvailable())
                    IronSource.showOfferwall();
                else Toast.makeText(TrynEarn.this, getResources().getString(R.string.offerwalnot), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("TnE").setAction("Superreward").build());
                // Each provider reads the same email key but has its own fallback, so with no
                // email saved this one sends "sds".
                String userId="" +savep.getString("email", "sds");
                String appHash = "YOUR_SUPERREWARDS_APP_HASH";

                SuperRewards sr = new SuperRewards(getResources(), "galratra.com.WatchnEarn");
                sr.showOffers(TrynEarn.this, appHash, userId);
                break;
            case 2:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("TnE").setAction("Adxmi").build());
                // The custom user id and server callback mode are set before showOffersWall, so
                // both are in place when the wall opens.
                OffersManager.getInstance(TrynEarn.this).setCustomUserId(savep.getString("email", "sded"));
                OffersManager.setUsingServerCallBack(true);
                OffersManager.getInstance(TrynEarn.this).showOffersWall();
                break;
            case 3:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("TnE").setAction("WannAds").build());
                // This wall opens in whatever app handles ACTION_VIEW for the URL, with the email
                // appended as the userId query parameter.
                String url="https://wall.wannads.com/wall?apiKey=YOUR_WANNADS_API_KEY&userId="+savep.getString("email", "ssd");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
                break;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow finishes this activity, so the user returns to the previous
            // screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public void onDestroy() {
        super.onDestroy();
        // The Adxmi offers manager is told that the app is exiting after the activity's own
        // teardown.
        OffersManager.getInstance(this).onAppExit();
    }
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
