/*
 * Shows the claim screen for one reward and sends its redemption to a Parse Cloud function.
 * onCreate reads the reward type, display name, coin cost and category from the Intent extras. It
 * fills the header from the shared preferences file (name, Base64 avatar, coin balance) and
 * adjusts the layout for the reward type. A tap on the claim button checks connectivity and, for
 * PayPal, the email field; Redeem then asks for confirmation, checks the stored balance against
 * the cost and calls the cloud function. A "success" reply subtracts the cost from the stored
 * balance and opens the reward history screen; error codes carried in the exception message choose
 * which dialog is shown.
 */
package galratra.com.WatchnEarn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;

public class Claim extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    /**
     * Static, so every instance shares it; it is reassigned in each onCreate and read later by the
     * dialog and cloud callbacks.
     */
    static SharedPreferences savep;
    static SharedPreferences.Editor editor;
    Toolbar toolbar;
    Button button;
    TextView profilen, coinsv, points, reward, paypal1, dec2, ama;
    EditText paypal;
    ProgressDialog pdialog;
    ImageView img, icon;
    private AlertDialog testDialog;
    AlertDialog.Builder testBuilder;
    /**
     * Extras from the launching Intent: itemname is the reward type matched in the switch and the
     * cloud params, vname the display name, value the coin cost and rewardname the category passed
     * back on up navigation.
     */
    String itemname;
    int value;
    String vname;
    String rewardname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim);
        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();

        // Non-cancelable, so the user cannot dismiss it while the cloud call is pending; the
        // callback branches below dismiss it.
        pdialog = new ProgressDialog(Claim.this);
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            itemname = bundle.getString("itemname");
            vname = bundle.getString("name");
            // Bundle.getInt returns 0 when the key is absent, so a missing cost makes the balance
            // check pass for any balance.
            value = bundle.getInt("value");
            rewardname = bundle.getString("rname");
        }
        button = (Button) findViewById(R.id.claimbutton);
        button.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        profilen = (TextView) findViewById(R.id.profilen);
        profilen.setText( "" + savep.getString("personName", "User Name"));
        coinsv = (TextView) findViewById(R.id.point);
        points = (TextView) findViewById (R.id.itempoint);
        reward = (TextView) findViewById(R.id.itemn1);
        img = (ImageView) findViewById(R.id.image_view);
        icon = (ImageView) findViewById (R.id.image_view1);
        paypal = (EditText) findViewById(R.id.paypal);
        paypal1 = (TextView) findViewById(R.id.paypal1);
        dec2 = (TextView) findViewById(R.id.dec2);
        ama = (TextView) findViewById(R.id.usama);

        // The avatar is kept in preferences as a Base64 string under "probitmap"; it is decoded to
        // bytes and then to a bitmap.
        byte[] encodeByte = Base64.decode(savep.getString("probitmap", "null"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        img.setImageBitmap(bitmap);

        reward.setText("" + vname);
        points.setText("" + value);
        coinsv.setText("" + savep.getInt("coin", 0));

        // Picks the icon and input hints by reward type: only "paypal" shows the email field,
        // while the other three types hide the PayPal label and show dec2 instead; an unlisted
        // type keeps the layout defaults.
        switch (itemname) {
            case "paypal":
                icon.setImageResource (R.drawable.paypal);
                paypal.setVisibility(View.VISIBLE);
                break;
            case "amazon":
                icon.setImageResource (R.drawable.amazon);
                paypal1.setVisibility(View.INVISIBLE);
                dec2.setVisibility(View.VISIBLE);
                // The extra note is shown only for these four exact Amazon voucher names; any
                // other Amazon name leaves it hidden.
                if(vname.equals("$0.5 Amazon Voucher") || vname.equals("$2 Amazon Voucher")
                        || vname.equals("$5 Amazon Voucher") || vname.equals("$10 Amazon Voucher") ) {
                    ama.setVisibility(View.VISIBLE);
                }
                break;
            case "steam":
                icon.setImageResource (R.drawable.steam);
                paypal1.setVisibility(View.INVISIBLE);
                dec2.setVisibility(View.VISIBLE);
                break;
            case "google":
                icon.setImageResource (R.drawable.googleplay);
                paypal1.setVisibility(View.INVISIBLE);
                dec2.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation restarts reward1 explicitly with the category and type it was
                // opened for, then finishes this screen, rather than relying on the back stack.
                Intent reward = new Intent(getBaseContext(), reward1.class);
                reward.putExtra("rname", rewardname);
                reward.putExtra("itemname", itemname);
                startActivity(reward);
                finish();
                break;
            default:
                rc = super.onOptionsItemSelected(item);
        }
        return rc;
    }
    @Override
    public void onClick(View v) {
        if (!Utils.IsNetworkConnected(this)) {
            Toast.makeText(Claim.this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
        } else {
            if (itemname.equals("paypal")) {
                if (paypal.getText().toString().isEmpty()) {
                    Toast.makeText(Claim.this, getResources().getString(R.string.enterpaypal), Toast.LENGTH_SHORT).show();
                } else {
                    if (Patterns.EMAIL_ADDRESS.matcher(paypal.getText().toString()).matches()) {
                        Redeem(getResources().getString(R.string.repaypal));
                    } else {
                        Toast.makeText(Claim.this, getResources().getString(R.string.validpp), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Redeem(getResources().getString(R.string.cnf));
            }
        }
    }

    /**
     * itm is the confirmation message body; PayPal claims pass a different text resource from the
     * other types. The Cancel button has an empty handler, so it only closes the dialog.
     */
    private void Redeem(String itm) {
       new android.app.AlertDialog.Builder(Claim.this)
                .setTitle("" + getResources().getString(R.string.Confirmation))
                .setCancelable(false)
                .setMessage("" + itm)

                .setNegativeButton("" + getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setPositiveButton("" + getResources().getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Local pre-check against the stored balance before any network call. With
                        // a balance of 500 and a cost of 1000, only the nocoin toast appears and
                        // the server is not contacted.
                        if (savep.getInt("coin", 0) >= value) {
                            pdialog.show();

                            HashMap<String, Object> params = new HashMap<String, Object>();
                            // The email goes into the request only for PayPal claims; every
                            // request carries the type, name, country and reward keys.
                            if (itemname.equals("paypal")) {
                                params.put("paypal", paypal.getText().toString());
                            }
                            params.put("type", "Redeem");
                            params.put("name", vname);
                            params.put("country", savep.getString("country", "insd"));
                            params.put("reward", itemname);
                            ParseCloud.callFunctionInBackground("coin", params, new FunctionCallback<String>() {
                                public void done(String re, ParseException e) {
                                    // A null exception with a reply other than "success" falls
                                    // through with no action.
                                    if (e == null) {
                                        if (re.equals("success")) {
                                            pdialog.dismiss();
                                            // The local balance is reduced only after the server
                                            // accepts: a balance of 1500 with a cost of 1000 is
                                            // stored as 500. commit writes synchronously, before
                                            // the next screen starts.
                                            editor.putInt("coin", savep.getInt("coin", 0) - value).commit();
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.redeem), Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(Claim.this, Reward_History.class));
                                            // Finishing means Back from the history screen does
                                            // not return to this claim screen.
                                            finish();
                                        }
                                    } else {
                                        // The server reports refusals through the exception
                                        // message; each known code ("ill", "block", "limit",
                                        // "less", "voucher") is compared exactly and maps to its
                                        // own non-cancelable dialog.
                                        if (e.getMessage().equals("ill")) {
                                            pdialog.dismiss();
                                            Utils.ShowMessageBox(new android.app.AlertDialog.Builder(Claim.this).setCancelable(false), getResources().getString(R.string.Error), getResources().getString(R.string.support));
                                        } else if(e.getMessage().equals("block")) {
                                            pdialog.dismiss();
                                            Utils.ShowMessageBox(new android.app.AlertDialog.Builder(Claim.this).setCancelable(false), "Access Denied!", "Your account is temporary blocked.\n\nWe will reactive it within 24 hours.\n\nFor more help email us at 'support@helpdesk.example'.");
                                        } else if(e.getMessage().equals("limit")) {
                                            pdialog.dismiss();
                                            Utils.ShowMessageBox(new android.app.AlertDialog.Builder(Claim.this).setCancelable(false), "Limit exceeded!", "You reached your daily redeem limit of 3, please try again tommorow.");
                                        } else if (e.getMessage().equals("less")) {
                                            pdialog.dismiss();
                                            Utils.ShowMessageBox(new android.app.AlertDialog.Builder(Claim.this).setCancelable(false), getResources().getString(R.string.Error), getResources().getString(R.string.nocoin));
                                        } else if (e.getMessage().equals("voucher")) {
                                            pdialog.dismiss();
                                            Utils.ShowMessageBox(new android.app.AlertDialog.Builder(Claim.this).setCancelable(false), getResources().getString(R.string.not), getResources().getString(R.string.novoucher));
                                        } else {
                                            // An unrecognized message is reported to Firebase
                                            // Crash before Utils.msg is called with this activity.
                                            FirebaseCrash.report(new Exception(e.getMessage()));
                                            Utils.msg(Claim.this);
                                            pdialog.dismiss();
                                        }
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(Claim.this, getResources().getString(R.string.nocoin), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reread each time the screen comes back to the foreground, so a change to
        // the stored coin count made while it was hidden shows up.
        coinsv.setText("" + savep.getInt("coin", 0));
    }
}
