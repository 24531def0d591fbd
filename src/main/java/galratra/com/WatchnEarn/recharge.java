/*
 * First step of a mobile top-up: validates the typed number, asks the rocket_rech cloud function
 * for a lookup using the stored country, and passes its five answers to recharge2 as string
 * extras. The screen stays open behind recharge2, so the user can return and try another number.
 * Error code "8" means the operator wasn't found; any other error is reported and shown as the
 * generic notice.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mobile top-up, first step: the server looks up the typed number's operator and its
 * denominations, and recharge2 offers them.
 */
public class recharge extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    EditText mobile;
    ProgressDialog pdialog;
    SharedPreferences savep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Borrows the verification layout: its verify button becomes "Next" and its retry and
        // try-another controls are hidden.
        setContentView(R.layout.activity_verfication);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read for the country sent with the lookup.
        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        pdialog = new ProgressDialog(this);
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        // The dialog can't be cancelled, so no second lookup can start while one runs.
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        mobile = (EditText) findViewById(R.id.mobile);
        Button next = (Button) findViewById(R.id.verify);
        next.setText("Next");
        next.setOnClickListener(this);
        findViewById(R.id.retry).setVisibility(View.GONE);
        findViewById(R.id.tryanother).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Whitespace is removed, so "98765 43210" is sent as "9876543210"; nothing else is checked
        // here beyond being non-empty.
        String number = mobile.getText().toString().replaceAll("\\s", "");
        if (!Utils.IsNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
        } else if (number.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.validnumber), Toast.LENGTH_SHORT).show();
        } else {
            pdialog.show();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("mo", number);
            params.put("type", "lookup");
            // The server gets the country stored at sign-in, or the default string when none is
            // stored.
            params.put("country", savep.getString("country", "dsd"));
            // The result is a list read by position, so it must have at least five entries or get
            // throws.
            ParseCloud.callFunctionInBackground("rocket_rech", params, new FunctionCallback<ArrayList>() {
                @Override
                public void done(ArrayList result, ParseException e) {
                    // The dialog closes first, on success and on every error.
                    pdialog.dismiss();
                    if (e == null) {
                        Intent n = new Intent(recharge.this, recharge2.class);
                        // Entries 0 to 4 are the operator, destination currency, number as the
                        // server formats it, denominations and their US dollar prices, each passed
                        // on as its toString.
                        n.putExtra("operator", result.get(0).toString());
                        n.putExtra("destination_currency", result.get(1).toString());
                        n.putExtra("msisdn", result.get(2).toString());
                        n.putExtra("denomination_list", result.get(3).toString());
                        n.putExtra("denomination_price_usd_list", result.get(4).toString());
                        startActivity(n);
                    } else if (e.getMessage().equals("8")) {
                        Utils.ShowMessageBox(new AlertDialog.Builder(recharge.this).setCancelable(false), getResources().getString(R.string.Error), "Unable to find operator for the mobile number");
                    } else {
                        // Any other message is wrapped in a new exception and reported before the
                        // generic error box.
                        FirebaseCrash.report(new Exception(e.getMessage()));
                        Utils.msg(recharge.this);
                    }
                }
            });
        }
    }
}
