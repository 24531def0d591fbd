/*
 * Signs the user in and routes to the first unfinished step. A stored Parse session skips straight
 * to load; otherwise the phone's first Google account logs in through Parse, and a new user is
 * saved with a name and country first. load refreshes the user, copies its fields into "MySave",
 * fetches the Parse config that MyApplication.Helper reads rates from, then opens verfication when
 * no mobile is set, profileinfo when gender is missing, else home. Every failure goes through
 * fail, which closes the dialog and shows the shared error box.
 */
package galratra.com.WatchnEarn;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.parse.ConfigCallback;
import com.parse.GetCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.HashMap;
import java.util.Locale;

import bolts.Continuation;
import bolts.Task;

/**
 * The launcher. Signs in with the phone's Google account as a Parse user, stores the user's
 * record in "MySave", fetches the coin rates and goes on to verification, profile setup or home.
 * Verification and profile setup come back here when they finish.
 */
public class googlesignin extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    ProgressDialog pdialog;
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googlesignin);
        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        // One editor, shared by onClick and load, writes every value this screen stores.
        editor = savep.edit();
        pdialog = new ProgressDialog(this);
        pdialog.setTitle(getResources().getString(R.string.aotho));
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        // The dialog can't be dismissed by the user; only load's end or fail close it.
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        status = (TextView) findViewById(R.id.status);
        Button signin = (Button) findViewById(R.id.signin);
        signin.setOnClickListener(this);
        // Already signed in: go on with the stored session.
        if (ParseUser.getCurrentUser() != null) {
            // Runs the same path as a tap, so the network check applies here too.
            onClick(signin);
        }
    }

    @Override
    public void onClick(View v) {
        if (!Utils.IsNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
        } else if (ParseUser.getCurrentUser() != null) {
            pdialog.show();
            // A known session needs no login, only a refresh through load.
            load(ParseUser.getCurrentUser());
        } else {
            // The first Google account on the phone is the identity; with none, the status text
            // says so and no dialog opens.
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            if (accounts.length == 0) {
                status.setText(getResources().getString(R.string.noaccount));
                return;
            }
            final String email = accounts[0].name;
            HashMap<String, String> authData = new HashMap<String, String>();
            authData.put("id", email);
            authData.put("email", email);
            pdialog.show();
            // The continuation runs on UI_THREAD_EXECUTOR, since it touches the dialog and may
            // start another screen.
            ParseUser.logInWithInBackground("google", authData).continueWith(new Continuation<ParseUser, Void>() {
                @Override
                public Void then(Task<ParseUser> task) {
                    if (task.isFaulted()) {
                        fail(task.getError());
                        return null;
                    }
                    final ParseUser user = task.getResult();
                    // commit writes at once, so "New" is stored before any later screen reads it.
                    editor.putBoolean("New", user.isNew()).commit();
                    if (!user.isNew()) {
                        load(user);
                        return null;
                    }
                    // A new user's record starts with the account's name and the phone's country.
                    user.setEmail(email);
                    user.put("name", email.substring(0, email.indexOf('@')));
                    // Only a new user gets a country; returning users keep what the server holds.
                    user.put("country", country());
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                // The user is loaded only after the save succeeds, so load reads
                                // back the new name and country.
                                load(user);
                            } else {
                                fail(e);
                            }
                        }
                    });
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * The SIM's country (else the phone's), in English as reward1 spells countries.
     */
    private String country() {
        String iso = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimCountryIso();
        if (iso == null || iso.length() == 0) {
            iso = Locale.getDefault().getCountry();
        }
        // The ISO code becomes the English country name, e.g. "in" gives "India", matching how
        // other screens spell countries.
        return new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
    }

    private void load(ParseUser user) {
        user.fetchInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(final ParseUser u, ParseException e) {
                if (e != null) {
                    fail(e);
                    return;
                }
                // gender and birthDay go through "" + value, so a missing field is stored as the
                // text "null", which the routing below checks for.
                editor.putString("email", u.getEmail())
                        .putString("personName", u.getString("name"))
                        .putString("objectid", u.getObjectId())
                        .putString("country", u.getString("country"))
                        .putInt("coin", u.getInt("coin"))
                        .putString("Date", u.getString("Date"))
                        .putString("gender", "" + u.getString("gender"))
                        .putString("birthDay", "" + u.getString("birthDay"))
                        .commit();
                // The config is fetched before leaving, so rate lookups on later screens read this
                // fetch rather than an older cached one.
                ParseConfig.getInBackground(new ConfigCallback() {
                    @Override
                    public void done(ParseConfig config, ParseException e) {
                        if (e != null) {
                            fail(e);
                            return;
                        }
                        pdialog.dismiss();
                        Class next;
                        // A user without a mobile number must verify before anything else.
                        if (u.getString("mobile") == null) {
                            next = verfication.class;
                        } else if (savep.getString("gender", "null").equals("null") || savep.getString("gender", "undefined").equals("undefined")) {
                            next = profileinfo.class;
                        } else {
                            next = home.class;
                        }
                        startActivity(new Intent(googlesignin.this, next));
                        // Finishing means back from the next screen leaves the app instead of
                        // reopening sign-in.
                        finish();
                    }
                });
            }
        });
    }

    private void fail(Exception e) {
        pdialog.dismiss();
        // Each failure is reported to Firebase before the generic notice is shown.
        FirebaseCrash.report(e);
        Utils.msg(this);
    }
}
