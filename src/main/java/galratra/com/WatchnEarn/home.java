/*
 * Builds the home list from four arrays matched by index: names, images, reward keys and target
 * screens. Each row is a DataProvider in ListAdapter; a tap opens the screen at the same index,
 * and reward rows also pass their key and name to it. Changing one array means changing all four,
 * since each holds exactly ten entries and any position reads all four.
 */
package galratra.com.WatchnEarn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The home screen: one row for each way to earn and each reward, and the histories and help.
 */
public class home extends AppCompatActivity {
    Toolbar toolbar;
    ListView listView;
    ListAdapter listAdapter;
    String[] names = {"Watch & Earn", "Try & Earn", "Jackpots", "PayPal Cash", "Amazon Voucher", "Steam Wallet Code", "Google Play Gift Card", "Mobile Topup", "Coin History", "Help"};
    int[] images = {R.drawable.play, R.drawable.bag, R.drawable.jackpot, R.drawable.paypal, R.drawable.amazon, R.drawable.steam, R.drawable.googleplay, R.drawable.recharge, R.drawable.history6, R.drawable.ic_error};
    /**
     * The itemname that reward1 and Claim read, for the reward rows; the row's name is its rname.
     */
    String[] rewards = {null, null, null, "paypal", "amazon", "steam", "google", "recharge", null, null};
    /**
     * Every reward row opens reward1, which tells them apart only by the extras set on the tap.
     */
    Class[] screens = {watchearn.class, TrynEarn.class, jackpot.class, reward1.class, reward1.class, reward1.class, reward1.class, reward1.class, History.class, Help.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the Try & Earn layout, which holds the list_item ListView.
        setContentView(R.layout.activity_tryn_earn);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = (ListView) findViewById(R.id.list_item);
        listAdapter = new ListAdapter(getApplicationContext(), R.layout.card_view);
        listView.setAdapter(listAdapter);
        for (int i = 0; i < names.length; i++) {
            // The row's description is "Redeem" when it has a reward key, else "Open": row 3 gives
            // PayPal Cash / Redeem, row 0 gives Watch & Earn / Open.
            listAdapter.add(new DataProvider(images[i], names[i], rewards[i] == null ? "Open" : "Redeem"));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the arrays directly, which holds because rows were added in
                // array order and nothing else is added.
                Intent intent = new Intent(home.this, screens[position]);
                if (rewards[position] != null) {
                    // For position 4 the intent carries itemname "amazon" and rname "Amazon
                    // Voucher" to reward1.
                    intent.putExtra("itemname", rewards[position]);
                    intent.putExtra("rname", names[position]);
                }
                startActivity(intent);
            }
        });
    }
}
