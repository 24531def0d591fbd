/*
 * Lists the user's coin history from the Parse class "Coin_History", filtered by the email stored
 * in preferences and sorted newest first. getdata fetches one page of up to 1000 records in the
 * background, appends each record as a DataProvider4 row to the adapter, and calls itself with a
 * larger offset while pages come back full. The progress layout stays visible until a short or
 * empty page arrives or the query fails. A tap on the reward history layout logs an analytics
 * event and opens the reward history screen.
 */
package galratra.com.WatchnEarn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.List;

public class History extends AppCompatActivity {
    /**
     * Offset of the next page, increased by 1000 after each full page; it starts at 0 for the
     * first query made from onCreate.
     */
    int skip=0;
    /**
     * Day and month are zero-padded to two digits and the year is written in four, for the date
     * shown in each row.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    private Tracker mTracker;
    LinearLayout pro,rewardhistory;
    ListView listView;
    ListAdapter_history listAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();

        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Coin History");
        // Records a screen view once per onCreate, not on each return to the screen.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        pro = (LinearLayout) findViewById(R.id.progress);
        rewardhistory = (LinearLayout)findViewById(R.id.rewardhistory);
        listView = (ListView)findViewById(R.id.list_item23);
        listAdapter = new ListAdapter_history(getApplicationContext(), R.layout.card_view4);
        listView.setAdapter(listAdapter);

        rewardhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Reward").setAction("RHistory").build());
                Intent i = new Intent(History.this,Reward_History.class);
                startActivity(i);
            }
        });
        getdata();
    }


    private void getdata() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Coin_History");
        query.whereEqualTo("Email", savep.getString("email", "sds"));
        query.orderByDescending("_created_at");
        // Page size; it must equal the 1000 used in the full-page check below, or paging stops
        // early or never ends.
        query.setLimit(1000);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                // On failure only the spinner is hidden and a toast shown; rows added from earlier
                // pages stay in the list.
                if (e != null) {
                    pro.setVisibility(View.GONE);
                    Toast.makeText(History.this, getResources().getString(R.string.nohistory), Toast.LENGTH_SHORT).show();
                } else {
                    if (scoreList.size() != 0) {
                        for (int i = 0; i < scoreList.size(); i++) {
                            String name = scoreList.get(i).getString("Name");
                            // The creation date goes into the description slot and the Coin
                            // integer is converted to text for the coin slot.
                            DataProvider4 dataProvider = new DataProvider4 (name, formatter.format(scoreList.get(i).getCreatedAt()), "" + scoreList.get(i).getInt ("Coin"));
                            listAdapter.add (dataProvider);
                            // Notifying inside the loop refreshes the list after every row rather
                            // than once per page.
                            listAdapter.notifyDataSetChanged();

                            }
                        // a full page means more records may follow; fetch the next one
                        if (scoreList.size() == 1000) {
                            // With 2350 matching records, the queries use offsets 0, 1000 and 2000
                            // and return 1000, 1000 and 350 rows; the third page is short, so the
                            // spinner is hidden.
                            skip = skip + 1000;
                            getdata();
                        } else {
                            pro.setVisibility (View.GONE);
                        }
                    } else {
                        // Reached when the record count is an exact multiple of 1000: with 2000
                        // records, the third query returns nothing and this branch hides the
                        // spinner.
                        pro.setVisibility (View.GONE);
                    }
                }
            }
        });
    }
}
