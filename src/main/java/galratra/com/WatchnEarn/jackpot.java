/*
 * Lists the jackpots and opens the entry screen for the one the user taps. onCreate builds one row
 * per string in the "jackpot" array, pairing it by index with an icon and a string from the
 * "jackpotcoins" array. It also sends an analytics screen view and loads a banner ad. A row tap,
 * when the network is up, starts getentry with the jackpot's name and icon as extras; the winner
 * button logs an event and opens winnerlist.
 */
package galratra.com.WatchnEarn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class jackpot extends AppCompatActivity implements View.OnClickListener{
    private String azp= MyApplication.helper.getAzp();

    ListView listView;
    ListAdapter3 listAdapter;
    Toolbar toolbar;
    String[] jackpots,jackpotcoin;
    Button winner;
    private Tracker mTracker;

    /**
     * Index i selects the icon, the name and the coin string together, so the order here must
     * match both resource arrays, and neither array may have more than five entries.
     */
    int icons[]={R.drawable.five,R.drawable.ten,R.drawable.twentyfive, R.drawable.fifty, R.drawable.hundred};
    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.winner:

                // The event is sent before the network check, so offline taps are counted too.
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Jackpot").setAction("WinnerList").build());
                if(!Utils.IsNetworkConnected(this)){
                    Toast.makeText(this,getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(getBaseContext(), winnerlist.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        winner=(Button)findViewById(R.id.winner);
        winner.setOnClickListener(this);
        jackpots= getResources().getStringArray(R.array.jackpot);
        jackpotcoin=getResources().getStringArray(R.array.jackpotcoins);
        listView = (ListView) findViewById(R.id.list_item23);
        listAdapter = new ListAdapter3(getApplicationContext(),R.layout.card_view2);
        listView.setAdapter(listAdapter);
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Jackpot");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        int i=0;
        // Adds one row per jackpot name; jackpotcoin is read at the same index.
        for(String items:jackpots) {
            DataProvider1 dataProvider = new DataProvider1(icons[i], items,jackpotcoin[i]);
            listAdapter.add(dataProvider);
            i++;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!Utils.IsNetworkConnected(getApplicationContext())) {
                    Toast.makeText(jackpot.this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();

                } else {
                    Intent newActivity = new Intent(jackpot.this, getentry.class);
                    // getentry uses this name both as the cloud lookup key and to pick the entry
                    // price, so it must match one of the names in getentry's switch.
                    newActivity.putExtra("name", jackpots[position]);
                    newActivity.putExtra("icon", icons[position]);
                    startActivity(newActivity);
                }
            }
            public void onClick(View v) {

            }
        });
    }
}
