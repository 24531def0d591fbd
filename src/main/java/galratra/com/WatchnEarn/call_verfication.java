/*
 * Verifies a phone number by a phone call, using the Parse cloud function "mobile_verify", and
 * lets the user switch to a missed-call method. The verify button's text holds the state: any text
 * other than "Verify" shows call instructions and dials the "dial" extra, after which the button
 * reads "Verify". Tapping "Verify" runs checkverification, which asks the server whether the call
 * arrived and, on success, moves to the profile or sign-in screen. retry puts back the calling
 * state, and tryanother runs anothermethod, which requests a missed-call check and opens
 * misscall_verfication with the ids the server returns. The starting intent supplies the dial,
 * cli, co and mobile extras, and the "MySave" preferences supply the email and gender.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

public class call_verfication extends AppCompatActivity implements View.OnClickListener
{
    EditText mobile;
    Button verify;
    Intent it;
    ProgressDialog pdialog;
    Toolbar toolbar;
    SharedPreferences savep;
    TextView retry,another;
    SharedPreferences.Editor editor;
    private Tracker mTracker;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_verification);
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Mobile Verify");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        savep= getSharedPreferences("MySave", MODE_PRIVATE);
        editor=savep.edit();
        pdialog=new ProgressDialog(this);
        pdialog.setTitle(getResources().getString(R.string.aotho));
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        it=getIntent();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        verify=(Button)findViewById(R.id.verify);
        verify.setOnClickListener(this);
        mobile=(EditText)findViewById(R.id.mobile);
        retry=(TextView)findViewById(R.id.retry);
        another=(TextView)findViewById(R.id.tryanother);
        retry.setOnClickListener(this);
        another.setOnClickListener(this);
        // Which links are visible at start depends on the text the layout gives the button: they
        // show only when it already reads "Verify".
        if(verify.getText().equals("Verify")) {
            retry.setVisibility(View.VISIBLE);
            another.setVisibility(View.VISIBLE);
        }
        else{
            retry.setVisibility(View.INVISIBLE);
            another.setVisibility(View.INVISIBLE);
        }
        mobile.setText(it.getStringExtra("dial"));
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.verify:
                // Button text decides the action: "Verify" asks the server, and any other text
                // shows the call instructions first.
                if (verify.getText().toString().equals("Verify")) {
                    pdialog.show();
                    checkverification();
                }
                else
                {
                    new AlertDialog.Builder(this)
                            .setTitle("Attention!!!").setCancelable(false).setMessage(" * Call to above number from which number you want to verify.\n\n " +
                            "* You will not charged anything for call above number.\n\n" +
                            " * Disconnect call abfter 2 to 3 beep sound.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try
                                    {
                                        // Any exception here, such as from a missing dial extra or
                                        // a refused call, is caught and ignored, so the screen
                                        // still moves on to the Verify state.
                                        String uri = "tel:" + it.getStringExtra("dial").trim();
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse(uri));
                                        startActivity(intent);
                                    } catch (Exception e){}
                                    // After the call attempt, the button switches to the checking
                                    // state, the number field shows a hint instead, and retry and
                                    // tryanother are shown.
                                    verify.setText("Verify");
                                    mobile.setText("Click bellow button to verify.");
                                    retry.setVisibility(View.VISIBLE);
                                    another.setVisibility(View.VISIBLE);

                                }
                            })
                            .create()
                            .show();
                }

                break;
            case R.id.retry:
                // Puts back the starting call state: the button text for dialing, the dial number
                // in the field, and the links hidden again.
                verify.setText("Call to Verify");
                mobile.setText(it.getStringExtra("dial"));
                retry.setVisibility(View.INVISIBLE);
                another.setVisibility(View.INVISIBLE);
                break;
            case R.id.tryanother:
                new AlertDialog.Builder(this)
                        .setTitle("Attention!!!").setCancelable(false).setMessage(" * During verification you will get miss call, copy and past miss call number to verify * \n" +
                        "\n * Do Not Answer Call Received By Us. Otherwise You will charged for it. * ")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The progress dialog stays up until the request's callback
                                // dismisses it, and each branch of that callback does.
                                pdialog.show();
                                anothermethod();

                            }
                        })
                        .create()
                        .show();
                break;
        }
    }
    private void anothermethod() {
        // The request sends only the mobile extra and the type "another_misscall".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", it.getStringExtra("mobile"));
        params.put("type", "another_misscall");
        ParseCloud.callFunctionInBackground("mobile_verify", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList result, ParseException e) {
                if (e == null)
                {
                    // A successful reply is a list whose element 0 is "success". Elements 1 and 3
                    // are passed on as "id" and "co", and element 2 is not read. Any other first
                    // element shows the generic message from Utils.msg.
                    if (result.get(0).equals("success"))
                    {
                        pdialog.dismiss();
                        Intent n = new Intent(call_verfication.this, misscall_verfication.class);
                        n.putExtra("mobile",it.getStringExtra("mobile"));
                        n.putExtra("id",result.get(1).toString());
                        n.putExtra("co",result.get(3).toString());
                        startActivity(n);
                        // Finishing this activity means the back key from the missed-call screen
                        // does not return here.
                        finish();
                    }
                    else
                    {
                        pdialog.dismiss();
                        Utils.msg(call_verfication.this);
                    }
                }
                else
                {
                    // The error message text serves as a code: "taken" means the number is already
                    // registered, "2" an invalid number, and "8" a method not available in the
                    // country. Any other text is reported to Firebase and shows the generic
                    // message.
                    if(e.getMessage().equals("taken"))
                    {
                        pdialog.dismiss();
                        Utils.ShowMessageBox(new AlertDialog.Builder(call_verfication.this).setCancelable(false),
                                getResources().getString(R.string.alreadyregist),
                                getResources().getString(R.string.numberregi));
                    }
                    else if (e.getMessage().equals("2"))
                    {
                        pdialog.dismiss();
                        Utils.ShowMessageBox(new AlertDialog.Builder(call_verfication.this).setCancelable(false),
                                "Notice!",
                                "Invalid phone number. Do not include country code in mobile number");
                    }
                    else if (e.getMessage().equals("8"))
                    {
                        pdialog.dismiss();
                        Utils.ShowMessageBox(new AlertDialog.Builder(call_verfication.this).setCancelable(false),
                                "Notice!",
                                "Validation method not available in this country");
                    }
                    else {
                        FirebaseCrash.report(new Exception(e.getMessage()));
                        Utils.msg(call_verfication.this);
                        pdialog.dismiss();
                    }
                }
            }
        });
    }

    private void checkverification()
    {
        // The server matches the cli and co extras from the starting intent, with the saved email,
        // or "dsf" when none is stored.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cli", it.getStringExtra("cli"));
        params.put("type", "verify");
        params.put("co", it.getStringExtra("co"));
        params.put("email", savep.getString("email", "dsf"));
        ParseCloud.callFunctionInBackground("mobile_verify", params, new FunctionCallback<String>() {
            @Override
            public void done(String result, ParseException e) {
                if (e == null) {
                    pdialog.dismiss();
                    // Only the exact reply "fail" counts as failure. Its dialog's OK just closes
                    // it, leaving the button on "Verify" so the user can try again. Any other
                    // reply counts as success.
                    if (result.equals("fail")) {
                        new AlertDialog.Builder(call_verfication.this)
                                .setTitle("Fail Verification!!!").setCancelable(false).setMessage("Your mobile number not verified, please click verify button again or retry verification/try another method.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .create()
                                .show();
                    }
                    else {
                        Toast.makeText(call_verfication.this, "Validation completed", Toast.LENGTH_SHORT).show();
                        // The two defaults make a missing key go to the profile screen. With no
                        // gender saved, the first getString returns "null", which matches. A saved
                        // value of "undefined" matches the second test. Any other saved gender
                        // goes to googlesignin.
                        if (savep.getString("gender", "null").equals("null") || savep.getString("gender", "undefined").equals("undefined"))
                        {
                            Intent intent = new Intent(getBaseContext(), profileinfo.class);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            Intent intent = new Intent(getBaseContext(), googlesignin.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                } else {
                    // Request errors are not told apart here: every one is reported to Firebase
                    // and shows the same generic message.
                    FirebaseCrash.report(new Exception(e.getMessage()));
                    Utils.msg(call_verfication.this);
                    pdialog.dismiss();
                }
            }
        });

    }
}
