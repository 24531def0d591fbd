/*
 * Second step of phone verification by missed call: the user enters the caller number of a missed
 * call, or the app catches it, and its last four digits are checked by the "mobile_verify" cloud
 * function. The launching intent carries "mobile", "id" and "co" from the earlier request.
 * verifynumber sends id, the digits, co and the stored email. On success it routes to profileinfo
 * when no usable gender is stored, else to googlesignin. Retry asks the server for another missed
 * call and restarts this activity with the fresh id and co, and the other link goes back to
 * verfication. A broadcast receiver registered in onCreate and unregistered in onDestroy feeds
 * incoming-call numbers straight into verifynumber.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crash.FirebaseCrash;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

public class misscall_verfication extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    EditText mobile;
    ProgressDialog pdialog;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    Button verify;
    TextView retry,another;
    /**
     * The launching intent is kept so its "mobile", "id" and "co" extras can be read when the user
     * verifies or retries.
     */
    Intent it;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfication);
        MyApplication application = (MyApplication) getApplication();
        mTracker=application.getDefaultTracker();
        mTracker.setScreenName("Mobile Verfy");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        savep = getSharedPreferences("MySave", Context.MODE_PRIVATE);
        editor = savep.edit();
        pdialog = new ProgressDialog(this);
        pdialog.setTitle(getResources().getString(R.string.aotho));
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        it=getIntent();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        verify=(Button)findViewById(R.id.verify);
        verify.setOnClickListener(this);
        retry=(TextView)findViewById(R.id.retry);
        retry.setOnClickListener(this);
        another=(TextView)findViewById(R.id.tryanother);
        another.setOnClickListener(this);
        mobile=(EditText)findViewById(R.id.mobile);
        // Both call actions reach the same receiver, which acts only on the start action.
        registerReceiver(receiver, new IntentFilter("CallReceiver.MSG_CALL_START"));
        registerReceiver(receiver, new IntentFilter("CallReceiver.MSG_CALL_END"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify:
                verifynumber(mobile.getText().toString());
                break;
            case R.id.retry:
                if (!Utils.IsNetworkConnected(this)) {
                    Toast.makeText(this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                } else {
                    // A confirmation dialog comes first; only Submit shows the progress dialog and
                    // asks for another missed call.
                    new AlertDialog.Builder(this).setTitle("Attention!!!").setCancelable(false)
                            .setMessage(" * During verification you will get miss call, copy and past miss call number to verify * \n\n * Do Not Answer Call Received By Us. Otherwise You will charged for it. * ")
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            pdialog.show();
                            retryverification();
                        }
                    }).create().show();


                }
                break;
            case R.id.tryanother:
                // finish removes this screen, so going back from the number-entry screen does not
                // return here.
                startActivity(new Intent(this, verfication.class));
                finish();
                break;
        }
    }
    /**
     * Requests a new missed call for the same mobile number. Index 1 of the reply becomes the new
     * "id" and index 3 the new "co", and this activity restarts with them, finishing the old
     * instance so only one remains.
     */
    private void retryverification(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", it.getStringExtra("mobile"));
        params.put("type", "another_misscall");
        ParseCloud.callFunctionInBackground("mobile_verify", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList result, ParseException e) {
                if (e == null) {
                    if(result.get(0).equals("success")){
                        pdialog.dismiss();
                        Intent n=new Intent(misscall_verfication.this,  misscall_verfication.class);
                        n.putExtra("mobile", it.getStringExtra("mobile"));
                        n.putExtra("id", result.get(1).toString());
                        n.putExtra("co", result.get(3).toString());
                        startActivity(n);
                        finish();
                    } else {
                        pdialog.dismiss();
                        Utils.msg(misscall_verfication.this);
                    }
                } else if(e.getMessage().equals("taken")){
                    pdialog.dismiss();
                    Utils.ShowMessageBox(new AlertDialog.Builder(misscall_verfication.this).setCancelable(false),getResources().getString(R.string.alreadyregist),getResources().getString(R.string.numberregi));
                }else if(e.getMessage().equals("2")){
                    pdialog.dismiss();
                    Utils.ShowMessageBox(new AlertDialog.Builder(misscall_verfication.this).setCancelable(false),"Notice!","Invalid phone number. Do not include country code in mobile number");

                }else if(e.getMessage().equals("8")){
                    pdialog.dismiss();
                    Utils.ShowMessageBox(new AlertDialog.Builder(misscall_verfication.this).setCancelable(false),"Notice!","Validation method not available in this country");
                }else{
                    FirebaseCrash.report(new Exception(e.getMessage()));
                    Utils.msg(misscall_verfication.this);
                    pdialog.dismiss();
                }
            }
        });
    }

    /**
     * Checks run in order: network, then blank input after stripping whitespace, then fewer than
     * four characters. Only the last four characters are sent, e.g. "0123456789" sends "6789".
     */
    private void verifynumber(final String number) {
        if(!Utils.IsNetworkConnected(this)){
            Toast.makeText(this,getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
        }else if(number.replaceAll("\\s", "").length()==0){
            Toast.makeText(this,getResources().getString(R.string.validnumber), Toast.LENGTH_SHORT).show();
        }
        else if(number.length()<4){
            Toast.makeText(this,"Enter last four digit of miss call!", Toast.LENGTH_SHORT).show();
        }else {
            pdialog.show();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("cli", it.getStringExtra("id"));
            params.put("pin", number.substring(number.length() - 4));
            params.put("type", "miscall_verify");
            params.put("co", it.getStringExtra("co"));
            // "dsf" is sent as the email when none has been stored.
            params.put("email", savep.getString("email", "dsf"));

            ParseCloud.callFunctionInBackground("mobile_verify", params, new FunctionCallback<String>() {
                public void done(String result, ParseException e) {
                    if (e == null) {
                        pdialog.dismiss();
                        // The server answers "fail" for a mismatch; any other string counts as
                        // verified.
                        if (result.equals("fail")) {
                            new AlertDialog.Builder(misscall_verfication.this).setTitle("Fail Verification!!!").setCancelable(false)
                                    .setMessage("Your mobile number not verified, please enter correct miss call number or retry.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    }).create().show();
                        } else {
                            Toast.makeText(misscall_verfication.this, "Validation completed", Toast.LENGTH_SHORT).show();
                            // True when gender is missing (the first default gives "null") or
                            // stored literally as "null" or "undefined"; those users still need to
                            // fill in profile info.
                            if (savep.getString("gender", "null").equals("null") || savep.getString("gender", "undefined").equals("undefined")) {
                                Intent intent = new Intent(getBaseContext(), profileinfo.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getBaseContext(), googlesignin.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        FirebaseCrash.report(new Exception(e.getMessage()));
                        Utils.msg(misscall_verfication.this);
                        pdialog.dismiss();
                    }
                }
            });
        }
    }
    // Verifies automatically with the number of an incoming (missed) verification call
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("CallReceiver.MSG_CALL_START")) {
                if(intent.getBooleanExtra("incoming",false)) {
                    String number = "" + intent.getStringExtra("number");
                    if (number.equals("null") || number.length() == 0) {

                    } else {
                        verifynumber(number);
                    }
                }
            }
        }
    };
    /**
     * Matches the registration in onCreate so the receiver does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
