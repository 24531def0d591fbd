/*
 * Shows every jackpot winner record. One background query reads all Winner rows, newest first; its
 * callback hides the progress view, turns each row into a DataProvider1 with a fixed trophy image,
 * and refreshes ListAdapter3. On a query error only a toast shows and the list stays empty.
 */
package galratra.com.WatchnEarn;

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

import java.util.List;

/**
 * Lists the jackpots' winners, newest first: jackpot name and number, winner and coins won.
 */
public class winnerlist extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout pro;
    ListView listView;
    ListAdapter3 listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same history layout as Reward_History, with its rewardhistory element hidden
        // below.
        setContentView(R.layout.history);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.rewardhistory).setVisibility(View.GONE);
        pro = (LinearLayout) findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.list_item23);
        // The adapter inflates card_view2 rows itself; the resource id passed here just goes to
        // ArrayAdapter.
        listAdapter = new ListAdapter3(getApplicationContext(), R.layout.card_view2);
        listView.setAdapter(listAdapter);

        // No filter is applied, so every user's wins are listed, not just the signed-in user's.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Winner");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> rows, ParseException e) {
                // The progress view is hidden whether the query failed or not.
                pro.setVisibility(View.GONE);
                if (e != null) {
                    Toast.makeText(winnerlist.this, getResources().getString(R.string.nohistory), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (ParseObject row : rows) {
                    // The title puts jackpot and winner on two lines: name "Daily", number 12 and
                    // winner "x" give "Daily #12" then "x"; a missing number shows as 0.
                    listAdapter.add(new DataProvider1(R.drawable.winner22,
                            row.getString("name") + " #" + row.getInt("number") + "\n" + row.getString("winner"),
                            "" + row.getInt("coins")));
                }
                // One refresh after all rows are added.
                listAdapter.notifyDataSetChanged();
            }
        });
    }
}
