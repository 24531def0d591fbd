/*
 * Shows the help screen; tapping the bottom layout composes a support email and hands it to an
 * email app chosen by the user. The subject carries the app's version code, and the body lists
 * device maker, model, OS release, screen density and size names, and the user name and email from
 * the shared preferences file. The toolbar's up button just finishes the activity.
 */
package galratra.com.WatchnEarn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public class Help extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Static, shared with every instance, and opened on the same "MySave" file the other screens
     * use, so the user name and email match what they stored.
     */
    static SharedPreferences savep;
    static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();

        LinearLayout email = (LinearLayout) findViewById(R.id.buttonbottom);
        email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Stays 0 if the package lookup throws, so the subject then reads "V 0".
                int versionCode = 0;
                PackageManager manager = Help.this.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(Help.this.getPackageName(), 0);
                    versionCode = info.versionCode;

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String to = "support@helpdesk.example";
                String subject = "Watch & Earn V " + versionCode + " Android App";
                String message;

                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String version = Build.VERSION.RELEASE;
                // If a preference is missing, getString returns null and string concatenation
                // writes the word "null" into the body.
                message = "Device: " + manufacturer + " " + model + "\n" + "OS Version: " + version + "\nScreen Density: " + getDensityName() + "\nScreen Size: " + getScreenSizeName(Help.this) + "\nUser Name: " + savep.getString("personName", null) + "\nemail: " + savep.getString("email", null) + "\n\n";

                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc =true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                rc = super.onOptionsItemSelected(item);

        }
        return rc;
    }

    /**
     * screenLayout packs several flags into one int; masking with SCREENLAYOUT_SIZE_MASK keeps
     * only the size bits before the switch. A size outside the four listed returns "undefined".
     */
    private String getScreenSizeName(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "SMALL";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "NORMAL";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "LARGE";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "XLARGE";
        }
        return "undefined";
    }

    /**
     * Compares the float density exactly against four values, so only those map to a name. A
     * density of 2.0 gives "XHDPI", while 3.0 or 1.33 falls through to "Undefine".
     */
    private String getDensityName() {
        String densityName = "Undefine";
        float density = getResources().getDisplayMetrics().density;
        if (density == 0.75) {
            densityName = "LDPI";
        } else if (density == 1) {
            densityName = "MDPI";
        } else if (density == 1.5) {
            densityName = "HDPI";
        } else if (density == 2) {
            densityName = "XHDPI";
        }
        return densityName;
    }
}
