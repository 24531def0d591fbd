/*
 * Shows one jackpot and lets the user buy entries in it with coins from the local balance.
 * onCreate reads the jackpot's name and icon from the launching intent and asks the "jackpot_data"
 * cloud function for the current round number, the entries already taken and the user's own count.
 * It also maps the name to a per-entry coin price. The entry button opens a number picker bounded
 * by the remaining slots, and the chosen count goes to submit. submit checks the local "coin"
 * balance and calls the "coin" cloud function; on success it subscribes to push for that round,
 * deducts the coins locally and shows an interstitial ad. The fields number and max are filled by
 * the asynchronous reply, and value by the name switch; the click handler and submit read all
 * three later.
 */
package galratra.com.WatchnEarn;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crash.FirebaseCrash;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParsePush;

import java.util.ArrayList;
import java.util.HashMap;

public class getentry extends AppCompatActivity implements NumberPicker.OnValueChangeListener {
    private String azp= MyApplication.helper.getAzp();

    /**
     * value is the coin cost of one entry, chosen from the jackpot name below; number is the round
     * number returned by the server and appended to the name as "#number".
     */
    int value,number;
    Toolbar toolbar;
    InterstitialAd mInterstitialAd;
    ProgressDialog pdialog;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    LinearLayout ll1,ll2,pro;
    TextView left,tv,jkname,note,coins;
    CardView notice,notice2;
    ImageView icon;
    String name,sign;
    /**
     * Remaining entry slots, 1000 minus those taken; stays at the int default 0 until the server
     * reply arrives, so earlier taps on the entry button report that all entries are full.
     */
    int max;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getentry);
        // Same "MySave" preference file the verification screen reads; here it supplies the "coin"
        // balance and the stored "Date".
        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();
        // Non-cancelable so the user cannot back out while a submission is pending; every branch
        // of the submit callback dismisses it.
        pdialog=new ProgressDialog(this);
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ll1=(LinearLayout)findViewById(R.id.outer);
        ll2=(LinearLayout)findViewById(R.id.outer2);
        pro=(LinearLayout)findViewById(R.id.progress);
        notice=(CardView)findViewById(R.id.notice);
        notice2=(CardView)findViewById(R.id.notice2);
        icon=(ImageView)findViewById(R.id.image_view2);
        left=(TextView)findViewById(R.id.left);
        tv=(TextView)findViewById(R.id.yourentry);
        jkname=(TextView)findViewById(R.id.itemn2);
        coins=(TextView)findViewById(R.id.coins);
        note=(TextView)findViewById(R.id.note);

        // The list screen puts "name" and "icon" into the intent when a jackpot row is tapped.
        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            icon.setImageResource(extras.getInt("icon"));
            name=extras.getString("name");
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
        // Loads a fresh ad after each close so one can be shown after the next successful
        // submission.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // The reply list holds the round number (or the string "fail") at index 0, the entries
        // already taken at index 1, and the user's own entries at index 2.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name",name);
        ParseCloud.callFunctionInBackground("jackpot_data", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList result, ParseException e) {
                if (e == null) {
                    // equals works whether index 0 is the string "fail" or an Integer, so the
                    // check runs before the cast below.
                    if(result.get(0).equals("fail")){
                        FirebaseCrash.report(new Exception("" + result.get(0)));
                        finish();
                    }
                    else {
                        number = (int) result.get(0);
                        jkname.setText(name + " #" + number);
                        // For example, 240 entries taken gives 1000 - 240 = 760 left, which also
                        // becomes the picker's upper bound.
                        max=1000-(int) result.get(1);
                        left.setText("" + max);
                        tv.setText(""+result.get(2));

                        // The content stays hidden behind the progress layout until this data has
                        // been filled in.
                        pro.setVisibility(View.GONE);
                        ll1.setVisibility(View.VISIBLE);
                        ll2.setVisibility(View.VISIBLE);
                        notice.setVisibility(View.VISIBLE);
                        notice2.setVisibility(View.VISIBLE);
                    }
                } else {
                    FirebaseCrash.report(new Exception(e.getMessage()));
                    finish();
                }
            }
        });
        // Sets the per-entry price from the exact jackpot name, e.g. "25k Coins Jackpot" costs 50
        // coins per entry; a name matching no case leaves value at 0 and the note text unchanged.
        switch(name){
            case "5k Coins Jackpot": value=10;note.setText(getResources().getString(R.string.jk1));break;
            case "10k Coins Jackpot": value=20; note.setText(getResources().getString(R.string.jk2));break;
            case "25k Coins Jackpot": value=50;note.setText(getResources().getString(R.string.jk3));break;
            case "50k Coins Jackpot": value=100;note.setText(getResources().getString(R.string.jk4));break;
            case "100k Coins Jackpot": value=200;note.setText(getResources().getString(R.string.jk5));break;
        }
        coins.setText("-"+value);
        Button b=(Button)findViewById(R.id.getentry);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.IsNetworkConnected(getApplicationContext())) {
                    Toast.makeText(getentry.this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                }else if(max>0) {
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog1, null);
                    final NumberPicker np = (NumberPicker) dialogLayout.findViewById(R.id.numberPicker1);
                    // Range 1..max with wrapping off, so scrolling past max does not roll back to
                    // 1.
                    np.setMaxValue(max);
                    np.setMinValue(1);
                    np.setWrapSelectorWheel(false);
                    np.setOnValueChangedListener(getentry.this);
                    new AlertDialog.Builder(getentry.this).setView(dialogLayout)
                            .setTitle(getResources().getString(R.string.entry)).setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.submit),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The picker's value is read only when Submit is
                                            // pressed.
                                            submit(np.getValue());
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.close),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    }).create().show();
                }else{
                    Utils.ShowMessageBox(new android.app.AlertDialog.Builder(getentry.this).setCancelable(false),getResources().getString(R.string.Error),"All entry full, please try again tomorrow.");
                }
            }
        });
    }


    /**
     * Nothing is tracked here; submit takes the picker value directly when the dialog is
     * confirmed.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    protected void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Checks the local balance before calling the server; e.g. 3 entries in the 10k jackpot cost 3
     * * 20 = 60 coins and need a stored "coin" of at least 60.
     */
    public void submit(final int entries) {
        if(savep.getInt("coin",0)>=value*entries){
            pdialog.show();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type","Jackpot");
            // The name combines jackpot and round, e.g. "5k Coins Jackpot #12"; the date falls
            // back to "dsd" when none is stored.
            params.put("name",name+" #"+number);
            params.put("date",savep.getString("Date","dsd"));
            params.put("reward","jackpot");
            params.put("entry",entries);
            ParseCloud.callFunctionInBackground("coin", params, new FunctionCallback<String>() {
                @Override
                public void done(String re, ParseException e) {
                    if (e == null) {
                        // Subscribes to a push channel whose name is the same jackpot-and-round
                        // string sent in the request.
                        ParsePush.subscribeInBackground(name + " #" + number);
                        // Deducts exactly the amount checked above; commit writes the preference
                        // synchronously.
                        editor.putInt("coin", savep.getInt("coin", 0) - value*entries).commit();
                        pdialog.dismiss();
                        new android.app.AlertDialog.Builder(getentry.this).setTitle(getResources().getString(R.string.success)).setCancelable(false)
                                .setMessage(getResources().getString(R.string.jknotic))
                                .setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Closing the success dialog ends this screen and returns
                                        // to the jackpot list.
                                        finish();
                                    }
                                }).create().show();
                        mInterstitialAd.show();}
                    else if(e.getMessage().equals("ill")){
                        pdialog.dismiss();
                        Utils.ShowMessageBox(new android.app.AlertDialog.Builder(getentry.this).setCancelable(false),getResources().getString(R.string.Error),"Sorry, you can not enter in jackpot, please contact support team.");
                    }
                    else if(e.getMessage().equals("block")){
                        pdialog.dismiss();
                        Utils.ShowMessageBox(new android.app.AlertDialog.Builder(getentry.this).setCancelable(false),"Access Denied!","Your account is temporary blocked.\n\nWe will reactive it within 24 hours.\n\nFor more help email us at 'support@helpdesk.example'.");
                    }else if (e.getMessage().equals("less")) {
                        pdialog.dismiss();
                        Utils.ShowMessageBox(new android.app.AlertDialog.Builder(getentry.this).setCancelable(false),getResources().getString(R.string.Error),getResources().getString(R.string.nocoin));
                    }else {
                        // Any other error is reported to crash reporting and the user gets the
                        // generic message from Utils.msg.
                        FirebaseCrash.report(new Exception(e.getMessage()));
                        Utils.msg(getentry.this);
                        pdialog.dismiss();
                    }
                }
            });
        }else{
            // No server call is made when the local balance is too low.
            Toast.makeText(this, "You don't have enough coins now!", Toast.LENGTH_SHORT).show();
        }
    }
}
