/*
 * Shows the reward redemptions recorded under the email in "MySave". One background Parse query
 * fetches the user's Reward_History rows, newest first; its callback hides the progress view,
 * turns each row into a DataProvider_reward for ListAdapter_reward, and refreshes the list. On a
 * query error only a toast shows and the list stays empty.
 */
package galratra.com.WatchnEarn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists the rewards the stored email has redeemed, newest first.
 */
public class Reward_History extends AppCompatActivity {
    /**
     * Gives each row's creation time as day/month/year with slashes, no time of day.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
    SharedPreferences savep;
    Toolbar toolbar;
    LinearLayout pro;
    ListView listView;
    ListAdapter_reward listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read for the email that filters the query.
        savep = getSharedPreferences("MySave", MODE_PRIVATE);

        // The shared history layout's rewardhistory element is hidden on this screen.
        findViewById(R.id.rewardhistory).setVisibility(View.GONE);
        pro = (LinearLayout) findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.list_item23);
        listAdapter = new ListAdapter_reward(getApplicationContext(), R.layout.card1);
        listView.setAdapter(listAdapter);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Reward_History");
        // Only rows whose Email equals the stored email match; with no email stored, the default
        // string is matched instead.
        query.whereEqualTo("Email", savep.getString("email", "sds"));
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> rows, ParseException e) {
                // The progress view goes away before the error check, so it never stays after
                // either outcome.
                pro.setVisibility(View.GONE);
                if (e != null) {
                    Toast.makeText(Reward_History.this, getResources().getString(R.string.nohistory), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (ParseObject row : rows) {
                    // getInt gives 0 for a missing Coin, so such a row shows "0"; the string
                    // fields are passed as read, null included.
                    listAdapter.add(new DataProvider_reward(formatter.format(row.getCreatedAt()), row.getString("Exp"),
                            row.getString("Name"), row.getString("Code"), row.getString("Pin"), row.getString("Status"),
                            row.getString("Paypal"), row.getString("Mono"), row.getString("Note"), row.getString("Trans"),
                            "" + row.getInt("Coin"), row.getString("Reward")));
                }
                // Redraws once after all rows are added rather than per row.
                listAdapter.notifyDataSetChanged();
            }
        });
    }
}
