/*
 * Lists the top-up denominations passed in the intent as priced spinner rows and redeems the
 * chosen one for the intent's number through the "rocket_rech" Parse cloud function. Each entry's
 * coin cost is its USD price times MyApplication.helper.getUsd(), truncated to int. The same
 * formula is used for the label, the button check and the amount passed to DoTopUP. The spinner
 * listener keeps pos in step with the selection, and pos indexes both lists and is also sent to
 * the server. On success the local "coin" balance is reduced by the cost and Reward_History opens.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

public class recharge2 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Static and reassigned in every onCreate, so all instances share the editor and preferences
     * of the latest one.
     */
    static SharedPreferences.Editor editor;
    static SharedPreferences savep;
    ArrayList<String> labels = new ArrayList<String>();
    ProgressDialog pdialog;
    /**
     * Index of the selected spinner row; the initial 0 matches the spinner's first row before any
     * selection callback.
     */
    int pos;
    TextView mob, opt;
    Spinner sp1;
    Toolbar toolbar;
    /**
     * Filled from intent extras in onCreate. msisdn is shown and sent as "mo", operator is only
     * shown, and destination_currency prefixes each label.
     */
    String operator, destination_currency, msisdn, denomination_list, sign, denomination_price_usd_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_2);
        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();
        pdialog = new ProgressDialog(this);
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);

        Intent intent = getIntent();
        sp1 = (Spinner) findViewById(R.id.prepaidspinner);
        mob = (TextView) findViewById(R.id.mob);
        opt = (TextView) findViewById(R.id.opt);
        operator = intent.getStringExtra("operator");
        destination_currency = intent.getStringExtra("destination_currency");
        msisdn = intent.getStringExtra("msisdn");
        denomination_list = intent.getStringExtra("denomination_list");
        denomination_price_usd_list = intent.getStringExtra("denomination_price_usd_list");
        mob.setText(msisdn);
        opt.setText(operator);


        // denomination_list and denomination_price_usd_list are parallel comma lists, so entry i
        // of one prices entry i of the other. prices needs at least as many entries as
        // denominations, and denominations[pos] is the one shown at spinner position pos.
        final String denominations[] = denomination_list.split(",");
        final String prices[] = denomination_price_usd_list.split(",");
        for (int i = 0; i < denominations.length; i++) {
            // For example, price "2.5" with getUsd() of 100 gives (int) 250.0 = 250, so currency
            // "INR" and denomination "10" yield "INR 10 (250 coins)". The cast truncates, so 2.999
            // × 100 becomes 299.
            labels.add(destination_currency + " " + denominations[i] + " (" + (int) (Double.valueOf(prices[i]) * MyApplication.helper.getUsd()) + " coins)");
        }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_row, labels);
        sp1.setAdapter(adapter1);
        sp1.setOnItemSelectedListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Button btn = (Button) findViewById(R.id.verify);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.IsNetworkConnected(getApplicationContext())) {
                    Toast.makeText(recharge2.this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                } else {

                    // The stored "coin" balance, defaulting to 0, must cover the cost before the
                    // progress dialog is shown and the top-up starts.
                    if (savep.getInt("coin", 0) >= (int) (Double.valueOf(prices[pos]) * MyApplication.helper.getUsd())) {
                        pdialog.show();
                        DoTopUP((int) (Double.valueOf(prices[pos]) * MyApplication.helper.getUsd()), denominations[pos]);
                    } else {
                        Toast.makeText(recharge2.this, getResources().getString(R.string.nocoin), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Repeats the balance check. If it fails, it dismisses the dialog its caller showed and shows
     * a toast. cost is used only for the local deduction after success.
     */
    private void DoTopUP(final int cost, final String denomination) {


        if (savep.getInt("coin", 0) >= cost) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("mo", "" + msisdn);
            params.put("type", "Redeem");
            params.put("pos", pos);
            params.put("name", "Mobile Topup");
            params.put("country", savep.getString("country", "dsd"));
            ParseCloud.callFunctionInBackground("rocket_rech", params, new FunctionCallback<String>() {
                @Override
                public void done(String result, ParseException e) {
                    if (e == null) {
                        if (result.equals("success")) {
                            pdialog.dismiss();
                            // Deducts from the balance read now, e.g. 1000 − 250 = 750, and
                            // commits before opening Reward_History. finish() keeps back from
                            // returning here.
                            editor.putInt("coin", savep.getInt("coin", 0) - cost).commit();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.topupsuc), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(recharge2.this, Reward_History.class));
                            finish();

                        } else if (result.equals("8")) {
                            pdialog.dismiss();
                            Utils.ShowMessageBox(new AlertDialog.Builder(recharge2.this).setCancelable(false), getResources().getString(R.string.Error), "Unable to find operator for the mobile number");
                        } else {
                            pdialog.dismiss();
                            Utils.ShowMessageBox(new AlertDialog.Builder(recharge2.this).setCancelable(false), getResources().getString(R.string.Error), getResources().getString(R.string.problem));
                        }
                    } else {
                        // Parse errors are told apart by their exact message text ("ill", "block",
                        // "limit", "less"). Any other message is reported to Firebase Crash and
                        // shown generically.
                        if (e.getMessage().equals("ill")) {
                            pdialog.dismiss();
                            Utils.ShowMessageBox(new AlertDialog.Builder(recharge2.this).setCancelable(false), getResources().getString(R.string.Error), getResources().getString(R.string.notrecharge));
                        } else if (e.getMessage().equals("block")) {
                            pdialog.dismiss();
                            Utils.ShowMessageBox(new AlertDialog.Builder(recharge2.this).setCancelable(false), "Access Denied!", "Your account is temporary blocked.\n\nWe will reactive it within 24 hours.\n\nFor more help email us at 'support@helpdesk.example'.");
                        } else if (e.getMessage().equals("limit")) {
                            pdialog.dismiss();
                            Utils.ShowMessageBox(new AlertDialog.Builder(recharge2.this).setCancelable(false), "Limit exceeded!", "You reached your daily redeem limit of 3, please try again tommorow.");
                        } else if (e.getMessage().equals("less")) {
                            pdialog.dismiss();
                            Utils.ShowMessageBox(new AlertDialog.Builder(recharge2.this).setCancelable(false), getResources().getString(R.string.Error), getResources().getString(R.string.nocoin));
                        } else {
                            FirebaseCrash.report(new Exception(e.getMessage()));
                            Utils.msg(recharge2.this);
                            pdialog.dismiss();
                        }
                    }
                }
            });
        } else {
            pdialog.dismiss();
            Toast.makeText(this, "You don't have enough coins now!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Called on every selection, including the initial one, so the button always reads the
        // current row.
        pos = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        pos = 9;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's home arrow closes the screen; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
