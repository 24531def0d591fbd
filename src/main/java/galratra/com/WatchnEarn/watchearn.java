/*
 * Offers rewarded content from several ad and reward SDKs behind tappable layouts. onCreate
 * prepares a progress dialog, sends an analytics screen view, prefetches a Heyzap incentivized ad,
 * starts IronSource with the stored email as user id, and attaches a headless Kiip fragment. Each
 * tap passes network and VPN checks first, then is routed by view id to IronSource, Heyzap, a Kiip
 * moment or an adxmi video request. The lifecycle methods keep the SDKs in step: Kiip sessions
 * start in onStart and end in onStop, IronSource is told of resume and pause, and the video
 * manager is released in onDestroy.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.ironsource.mediationsdk.IronSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragmentCompat;
import me.kiip.sdk.Poptart;

import net.adxmi.android.AdManager;
import net.adxmi.android.video.VideoAdListener;
import net.adxmi.android.video.VideoAdManager;
import net.adxmi.android.video.VideoAdRequestListener;

public class watchearn extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    SharedPreferences.Editor editor;
    SharedPreferences savep;
    /**
     * Used to find the Kiip fragment again after the activity is recreated, so a second copy is
     * not added.
     */
    private static final String KIIP_TAG = "kiip_fragment_tag";
    /**
     * Shows the poptarts passed to onPoptart. It is assigned in onCreate, which runs before the
     * onStart session callback can deliver one.
     */
    private KiipFragmentCompat mKiipFragment;
    private Tracker mTracker;
    TextView lo1, lo2, lo3;

    LinearLayout ch1, ch2, ch3;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchearn);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();

        // Back can cancel the dialog, but a touch outside it cannot. The ch3 branch shows it, and
        // each Kiip callback there dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(false);

        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("WatchnEarn");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Prefetched so an ad may already be loaded when ch2 is tapped. ch2 fetches again after
        // each display.
        IncentivizedAd.fetch();
        String mAppKey = "YOUR_IRONSOURCE_APP_KEY";
        // When no email is saved, the literal fallback string becomes the IronSource user id.
        String mUserId = "" + savep.getString("email", "gf");
        IronSource.setUserId(mUserId);
        IronSource.init(this, mAppKey);

        /* Create an instance of KiipFragmentCompat and register it with FragmentManager */
        if (savedInstanceState != null) {

            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up by tag. Adding a new one here would leave two attached.
            mKiipFragment = (KiipFragmentCompat) getSupportFragmentManager().findFragmentByTag(KIIP_TAG);
        } else {

            mKiipFragment = new KiipFragmentCompat();
            getSupportFragmentManager().beginTransaction().add(mKiipFragment, KIIP_TAG).commit();
        }

        Kiip.getInstance().setEmail(savep.getString("email", "fdsxc"));
        // The stored objectid becomes the Kiip user id.
        Kiip.getInstance().setUserId(savep.getString("objectid", "dsfcx"));
        Kiip.getInstance().setGender(savep.getString("gender", "fdsxc"));
        // The listener field is initialised when the object is built, so it is already set when
        // onCreate passes it here.
        Kiip.getInstance().setOnContentListener(onContentListener);

        AdManager.getInstance(this).setEnableDebugLog(false);

        lo1 = (TextView) findViewById(R.id.lo1);
        lo2 = (TextView) findViewById(R.id.lo2);
        lo3 = (TextView) findViewById(R.id.lo3);

        ch1 = (LinearLayout) findViewById(R.id.ch1);
        ch2 = (LinearLayout) findViewById(R.id.ch2);
        ch3 = (LinearLayout) findViewById(R.id.ch3);

        ch1.setOnClickListener(this);
        ch2.setOnClickListener(this);
        ch3.setOnClickListener(this);


    }

    /**
     * Called by Kiip when the user receives content from a moment. It only shows a toast and
     * credits no coins itself.
     */
    Kiip.OnContentListener onContentListener = new Kiip.OnContentListener() {
        @Override
        public void onContent(
                Kiip kiip,
                String momentId,
                int quantity,
                String transactionId,
                String signature
        ) {
            Toast.makeText(watchearn.this, "You will get coins in few seconds.", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // The network check comes first, then the VPN check. The tapped id is dispatched only when
        // both pass.
        if (!Utils.IsNetworkConnected(getApplicationContext())) {
            Toast.makeText(this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
        } else if (Utils.CheckVPN()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Access Denied!");
            builder.setIcon(R.drawable.ic_error);
            builder.setMessage("You can not use VPN connection.");
            builder.setCancelable(false);

            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Pressing OK closes the whole screen, not only the dialog.
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {

            switch (v.getId()) {
                case R.id.ch1:

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("WnE")
                            .setAction("CH1")
                            .build());
                    // When IronSource has no video ready, a toast is shown instead.
                    if (IronSource.isRewardedVideoAvailable()) {
                        IronSource.showRewardedVideo();
                    } else {
                        Toast.makeText(this, "" + getResources().getString(R.string.novideo),
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.ch2:

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("WnE")
                            .setAction("CH2")
                            .build());
                    if (IncentivizedAd.isAvailable()) {
                        String st = savep.getString("email", "dsfc");
                        // The stored email is passed as the display argument. A fresh ad is
                        // fetched straight after, so the next tap can find one.
                        IncentivizedAd.display(st, this);
                        IncentivizedAd.fetch();
                    } else {
                        Toast.makeText(this, "" + getResources().getString(R.string.novideo),
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.ch3:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("WnE")
                            .setAction("CH3")
                            .build());
                    // Shown before the moment is saved. onFinished and onFailed both dismiss it.
                    pDialog.show();
                    // The birthday must be in MM/dd/yyyy form. If it fails to parse, the stack
                    // trace is printed and email, gender and birthday are not sent to Kiip on this
                    // tap, but the moment is still saved.
                    String startDateString = "" + savep.getString("birthDay", "sds");
                    DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                    try {
                        Date startDate = df.parse(startDateString);
                        Kiip.getInstance().setEmail("" + savep.getString("email", "sds"));
                        Kiip.getInstance().setGender("" + savep.getString("gender", "sds"));
                        Kiip.getInstance().setBirthday(startDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // onClick already runs on the UI thread, so runOnUiThread runs this block at
                    // once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Saving the moment returns a poptart to show, or null when nothing is
                            // offered. Both outcomes, and a failure, dismiss the dialog before
                            // going on.
                            Kiip.getInstance().saveMoment("thisis", new Kiip.Callback() {
                                @Override
                                public void onFinished(Kiip kiip, Poptart poptart) {

                                    if (poptart == null) {
                                        pDialog.dismiss();
                                        Toast.makeText(getApplicationContext(),
                                                getResources().getString(R.string.novideo),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        pDialog.dismiss();
                                        onPoptart(poptart);
                                    }
                                }

                                @Override
                                public void onFailed(Kiip kiip, Exception e) {
                                    pDialog.dismiss();
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.novideo),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    break;
                case R.id.ch4:

                    // Sets the user id and server callback mode before requesting. The video is
                    // shown only after the request succeeds, and the toasts in these callbacks are
                    // posted through runOnUiThread.
                    VideoAdManager.getInstance(this).setCustomUserId(savep.getString("email", "sdsxz"));
                    VideoAdManager.setUsingServerCallBack(true);
                    VideoAdManager.getInstance(this).requestVideoAd(new VideoAdRequestListener() {
                        @Override
                        public void onRequestSucceed() {
                            VideoAdManager.getInstance(watchearn.this).showVideo(
                                    watchearn.this, new VideoAdListener() {
                                        @Override
                                        public void onVideoPlayFail() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(watchearn.this, ""
                                                            + getResources()
                                                            .getString(R.string.complet),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onVideoPlayComplete() {

                                        }

                                        @Override
                                        public void onVideoCallback(boolean callback) {

                                        }
                                        @Override
                                        public void onVideoPlayInterrupt() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(watchearn.this, ""
                                                            + getResources()
                                                            .getString(R.string.novideo),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onRequestFail(int errorCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(watchearn.this, ""
                                            + getResources().getString(R.string.novideo),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });

                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The poptart returned when a session starts or ends goes to onPoptart, and failures are
        // ignored.
        Kiip.getInstance().startSession(new Kiip.Callback() {
            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                onPoptart(poptart);
            }

            @Override
            public void onFailed(Kiip kiip, Exception e) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        Kiip.getInstance().endSession(new Kiip.Callback() {
            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                onPoptart(poptart);
            }

            @Override
            public void onFailed(Kiip kiip, Exception e) {
            }
        });
    }

    public void onPoptart(Poptart poptart) {
        // Passes the poptart straight to the Kiip fragment. The session callbacks pass it
        // unchecked, while the ch3 path filters out null first.
        mKiipFragment.showPoptart(poptart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells IronSource when the activity returns to the foreground.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so IronSource knows when the activity leaves the foreground.
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The video manager is released before the superclass teardown runs.
        VideoAdManager.getInstance(this).onDestroy();
        super.onDestroy();
    }
}
