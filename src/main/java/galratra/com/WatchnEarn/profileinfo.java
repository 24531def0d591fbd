/*
 * Collects a birthday and gender, plus an optional referral, and submits them to Parse cloud
 * functions before moving on to the googlesignin screen. The date picker callback and the radio
 * group listener fill the date and radio fields. Both start as "not" so the save handler can tell
 * whether each was chosen. On save, a blank referral goes straight to adddata("pr"). A non-blank
 * one is first checked by the "ggg" cloud function and refused if it equals the stored email;
 * otherwise adddata("p") runs. The progress dialog is shown before each cloud call and dismissed
 * inside the callbacks.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crash.FirebaseCrash;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

public class profileinfo extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    Toolbar toolbar;
    EditText datebutton, referral;
    ImageView save;
    /**
     * Sentinel "not" means no birthday picked yet; onClick checks it before any network call, and
     * onDateSet replaces it with a day/month/year string.
     */
    String date = "not";
    /**
     * Same sentinel for gender; the radio listener replaces it with "Male" or "Female".
     */
    String radio = "not";
    TextView tv;
    /**
     * Editor over savep; each write below calls commit() itself, so values are saved one key at a
     * time.
     */
    SharedPreferences.Editor editor;
    SharedPreferences savep;
    /**
     * Made non-cancellable in onCreate so the user cannot dismiss it and tap save again while a
     * cloud call is pending.
     */
    ProgressDialog pdialog;

    private RadioGroup radioSexGroup;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileinfo);

        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Profile Edit");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        datebutton = (EditText) findViewById(R.id.birthday);
        referral = (EditText) findViewById(R.id.referral);
        tv = (TextView) findViewById(R.id.textView9);
        radioSexGroup = (RadioGroup) findViewById(R.id.radiosex);
        // The "MySave" preferences supply the "New" flag and the stored email, and receive the
        // saved profile values.
        savep = getSharedPreferences("MySave", MODE_PRIVATE);

        editor = savep.edit();
        pdialog = new ProgressDialog(this);
        pdialog.setTitle(getResources().getString(R.string.aotho));
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);

        //For New User check
        if (!savep.getBoolean("New", false)) {
            referral.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }


        //Gender
        radioSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, such as -1 when the group is cleared, leaves radio
                // unchanged.
                switch (checkedId) {
                    case R.id.radiomale:
                        radio = "Male";
                        break;
                    case R.id.radiofemale:
                        radio = "Female";
                        break;
                }
            }
        });

        datebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date, and because profileinfo.this is passed as the
                // listener, the chosen date arrives in onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(profileinfo.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        save = (ImageView) findViewById(R.id.save);
        save.setOnClickListener(this);

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, hence the +1. For example, 5 March 1990
        // arrives as (1990, 2, 5) and becomes "5/3/1990", with no zero padding.
        date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        datebutton.setText(date);

    }

    @Override
    public void onClick(View v) {
        // Only the save image is registered with this listener, so only R.id.save is handled.
        switch (v.getId()) {
            case R.id.save:

                // Checks run in order (network, birthday, gender), so only the first missing item
                // is reported per tap.
                if (!Utils.IsNetworkConnected(profileinfo.this)) {
                    Toast.makeText(profileinfo.this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                } else if (date.equals("not")) {
                    Toast.makeText(profileinfo.this, getResources().getString(R.string.birth), Toast.LENGTH_SHORT).show();
                } else if (radio.equals("not")) {
                    Toast.makeText(profileinfo.this, getResources().getString(R.string.gender), Toast.LENGTH_SHORT).show();
                } else if (referral.getText().toString().trim().length() == 0) {

                    // A referral that is empty after trimming skips the "ggg" check and submits
                    // with type "pr".
                    pdialog.show();
                    adddata("pr");
                } else {
                    pdialog.show();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The untrimmed referral text is sent as "reff" for the server to validate.
                    params.put("reff", "" + referral.getText().toString());
                    ParseCloud.callFunctionInBackground("ggg", params, new FunctionCallback<String>() {
                        @Override
                        public void done(String result, ParseException e) {
                            if (e == null) {
                                // Only the exact result "success" accepts the referral; any other
                                // result shows the invalid-referral dialog.
                                if (result.equals("success")) {


                                    // An accepted referral is still refused when it equals the
                                    // user's own stored email. If no email is stored, the fallback
                                    // "dsfcx" is compared instead.
                                    if (referral.getText().toString().equals(savep.getString("email", "dsfcx"))) {
                                        pdialog.dismiss();
                                        Utils.ShowMessageBox(new AlertDialog.Builder(profileinfo.this).setCancelable(false), getResources().getString(R.string.notvalid), getResources().getString(R.string.refinvalid));

                                    } else {

                                        adddata("p");
                                    }

                                } else {
                                    pdialog.dismiss();
                                    Utils.ShowMessageBox(new AlertDialog.Builder(profileinfo.this).setCancelable(false), getResources().getString(R.string.notvalid), getResources().getString(R.string.refinvalid));
                                }
                            } else {
                                // On a Parse error the message is reported to Firebase Crash, a
                                // generic message is shown, and the dialog is dismissed so the
                                // screen is usable again.
                                FirebaseCrash.report(new Exception(e.getMessage()));
                                Utils.msg(profileinfo.this);
                                pdialog.dismiss();
                            }
                        }
                    });
                }


                break;
        }

    }

    /**
     * type picks the path. With "p" the referral is also stored and an invite dialog must be
     * dismissed first. With any other value only birthday and gender are stored before moving on.
     */
    private void adddata(final String type) {
        // The raw referral text goes as "By", which is empty on the "pr" path. The stored email
        // falls back to "dsf" if missing.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("By", "" + referral.getText().toString());
        params.put("BirthDay", date);
        params.put("Gender", radio);
        params.put("type", type);
        params.put("email", savep.getString("email", "dsf"));
        ParseCloud.callFunctionInBackground("profile", params, new FunctionCallback<String>() {
            @Override
            public void done(String result, ParseException e) {
                if (e == null) {
                    if (result.equals("success")) {

                        // Only the "p" path stores the referral and waits for the user to confirm
                        // the invite dialog before leaving.
                        if (type.equals("p")) {
                            editor.putString("birthDay", "" + date).commit();
                            editor.putString("gender", "" + radio).commit();
                            editor.putString("referral", "" + referral.getText().toString()).commit();
                            pdialog.dismiss();
                            // The dialog cannot be cancelled, so its OK button is the only way on.
                            // OK opens googlesignin and finishes this screen, so back does not
                            // return here.
                            new AlertDialog.Builder(profileinfo.this)
                                    .setTitle(getResources().getString(R.string.inviteaccept))
                                    .setIcon(R.drawable.ic_error)
                                    .setCancelable(false)
                                    .setMessage(getResources().getString(R.string.invitetxt))
                                    .setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent(getBaseContext(), googlesignin.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).create().show();
                        } else {
                            // Without a referral, birthday and gender are stored and the app moves
                            // on at once, with no confirmation.
                            editor.putString("birthDay", "" + date).commit();
                            editor.putString("gender", "" + radio).commit();

                            pdialog.dismiss();
                            Intent intent = new Intent(getBaseContext(), googlesignin.class);
                            startActivity(intent);
                            finish();
                        }


                    } else if (result.equals("not")) {
                        pdialog.dismiss();
                        Utils.ShowMessageBox(new AlertDialog.Builder(profileinfo.this).setCancelable(false), getResources().getString(R.string.notvalid), getResources().getString(R.string.refinvalid));
                    }
                } else {
                    // A Parse error is reported to Firebase Crash and shown generically, and the
                    // dialog is dismissed.
                    FirebaseCrash.report(new Exception(e.getMessage()));
                    Utils.msg(profileinfo.this);
                    pdialog.dismiss();
                }
            }
        });
    }
}
