/*
 * Starts mobile verification: the typed number goes to the mobile_verify cloud function with type
 * "call", and on success call_verfication opens with that number and the server's answers while
 * this screen closes. Known server messages get their own notices, "taken", "2" and "8" each with
 * a fixed text; any other error is reported and shown as the generic notice. googlesignin opens
 * this screen whenever the signed-in user has no mobile number.
 */
package galratra.com.WatchnEarn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
 * Starts mobile verification: the server answers the number to call, the caller id it will hear
 * and the country code, and call_verfication takes it from there.
 */
public class verfication extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    EditText mobile;
    ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with recharge; retry and try-another are hidden, leaving only the
        // number and the verify button.
        setContentView(R.layout.activity_verfication);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pdialog = new ProgressDialog(this);
        pdialog.setTitle(getResources().getString(R.string.aotho));
        pdialog.setMessage(getResources().getString(R.string.please_wait));
        // Not cancellable, so the request can't be sent twice while it runs.
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        mobile = (EditText) findViewById(R.id.mobile);
        Button verify = (Button) findViewById(R.id.verify);
        verify.setOnClickListener(this);
        findViewById(R.id.retry).setVisibility(View.GONE);
        findViewById(R.id.tryanother).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Whitespace is stripped and the value is final so the callback can pass the same number
        // on.
        final String number = mobile.getText().toString().replaceAll("\\s", "");
        // The order matters: connectivity first, then emptiness, then the server call.
        if (!Utils.IsNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
        } else if (number.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.validnumber), Toast.LENGTH_SHORT).show();
        } else {
            pdialog.show();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("mobile", number);
            // type "call" picks call verification on the server, which answers with call details.
            params.put("type", "call");
            ParseCloud.callFunctionInBackground("mobile_verify", params, new FunctionCallback<ArrayList>() {
                @Override
                public void done(ArrayList result, ParseException e) {
                    // Dismissed before the result is checked, so no path leaves it open.
                    pdialog.dismiss();
                    if (e == null) {
                        Intent n = new Intent(verfication.this, call_verfication.class);
                        n.putExtra("mobile", number);
                        // Entry 0 of the result is not used; entries 1 to 3 are the number to
                        // dial, the caller id and the country code, so the list needs at least
                        // four entries.
                        n.putExtra("dial", result.get(1).toString());
                        n.putExtra("cli", result.get(2).toString());
                        n.putExtra("co", result.get(3).toString());
                        startActivity(n);
                        // This screen closes on success, so back from call_verfication doesn't
                        // land here.
                        finish();
                    } else if (e.getMessage().equals("taken")) {
                        Utils.ShowMessageBox(new AlertDialog.Builder(verfication.this).setCancelable(false), getResources().getString(R.string.alreadyregist), getResources().getString(R.string.numberregi));
                    } else if (e.getMessage().equals("2")) {
                        Utils.ShowMessageBox(new AlertDialog.Builder(verfication.this).setCancelable(false), "Notice!", "Invalid phone number. Do not include country code in mobile number");
                    } else if (e.getMessage().equals("8")) {
                        Utils.ShowMessageBox(new AlertDialog.Builder(verfication.this).setCancelable(false), "Notice!", "Validation method not available in this country");
                    } else {
                        // Unlisted messages are reported to Firebase, wrapped in a new exception,
                        // then shown as the generic error.
                        FirebaseCrash.report(new Exception(e.getMessage()));
                        Utils.msg(verfication.this);
                    }
                }
            });
        }
    }
}
