/*
 * Builds a reward catalogue screen. onCreate reads the user's name, avatar, coin balance and
 * country from the "MySave" preferences, then uses the itemname extra either to forward to a
 * recharge screen or to fill the parallel names and coins arrays and add one list row per entry.
 * Google, Steam and Amazon pick denominations by country, while the PayPal branch fills the arrays
 * inline. Each coin price is a face value times the local or usd multiplier, and Google and Steam
 * prices are also multiplied by fee. Tapping a row while online opens Claim with that row's label
 * and truncated price, then closes this screen.
 */
package galratra.com.WatchnEarn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class reward1 extends AppCompatActivity {

    Toolbar toolbar;
    Context context = this;
    /**
     * Multiplier used only in the Google and Steam prices, on top of local or usd. For example, a
     * £10 Google card costs 10 × 1.04 × local = 10.4 × local coins.
     */
    double fee = 1.04;
    /**
     * Read once when the activity object is constructed, before onCreate runs, so every price on
     * this screen uses the same value. local prices amounts written in the user's own currency,
     * and usd prices dollar amounts.
     */
    private double local = MyApplication.helper.getlocal();
    private double usd = MyApplication.helper.getUsd();

    TextView profilen, coinsv;
    ListAdapter3 listAdapter;
    ListView listView;
    /**
     * Static, so the last instance to run onCreate sets it for every instance of this class.
     */
    static SharedPreferences savep;
    /**
     * names and coins are parallel arrays: entry i of names labels row i, and entry i of coins is
     * that row's price in coins. The branch chosen in onCreate sets them, and the row click
     * handler reads them again.
     */
    String[] names;
    ImageView img;
    static SharedPreferences.Editor editor;
    double[] coins;
    String itemname;
    String rewardname;
    String country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        itemname = intent.getStringExtra("itemname");
        rewardname = intent.getStringExtra("rname");

        profilen = (TextView) findViewById(R.id.profilen);
        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();

        // A missing country falls back to "other", which matches no case in Google, Steam or
        // Amazon, so those methods use their default denominations.
        country = savep.getString("country", "other");

        profilen.setText("" + savep.getString("personName", "User Name"));
        coinsv = (TextView) findViewById(R.id.point);
        img = (ImageView) findViewById(R.id.image_view);
        // The avatar is stored as Base64 text under "probitmap".
        String imge = savep.getString("probitmap", "null");
        // decodeByteArray returns null when the bytes are not an image, and that leaves the view
        // empty.
        byte[] decodedByte = Base64.decode(imge, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        img.setImageBitmap(bitmap);
        coinsv.setText("" + savep.getInt("coin", 0));

        listView = (ListView) findViewById(R.id.list_item1);
        // Rows are added below through listAdapter.add, each one inflated from card_view2.
        listAdapter = new ListAdapter3(getApplicationContext(), R.layout.card_view2);
        listView.setAdapter(listAdapter);

        // The recharge branch adds no rows. It hands off to IN_Recharge when the stored country is
        // exactly "India" and to recharge for any other value, including a missing one, then
        // finishes this screen.
        if (itemname.equals("recharge")) {
            String co = savep.getString("country", "fd");
            if (co.equals("India")) {
                Intent newActivity = new Intent(this, IN_Recharge.class);
                startActivity(newActivity);
                finish();
            } else {
                Intent newActivity = new Intent(this, recharge.class);
                startActivity(newActivity);
                finish();
            }
        } else if (itemname.equals("paypal")) {

            // PayPal uses dollars for every country and no fee. With usd = 120, the two rows cost
            // 600 and 1200 coins.
            names = new String[]{"$5 "+rewardname, "$10 "+rewardname};
            coins = new double[]{5 * usd, 10 * usd};
            int index = 0;
            for (String name : names) {
                // The cast to int truncates, so a price of 618.5 is shown as 618.
                DataProvider1 dataProvider = new DataProvider1(R.drawable.paypal, name, "" + (int) coins[index]);
                listAdapter.add(dataProvider);
                index++;
            }

        } else if (itemname.equals("amazon")) {

            // Amazon must set names and coins to the same length, because the loop below indexes
            // coins with the position it reaches in names.
            Amazon();

            int index = 0;
            for (String name : names) {
                DataProvider1 dataProvider = new DataProvider1(R.drawable.amazon, name, "" + (int) coins[index]);
                listAdapter.add(dataProvider);
                index++;
            }

        } else if (itemname.equals("steam")) {

            Steam();

            int index = 0;
            for (String name : names) {
                DataProvider1 dataProvider = new DataProvider1(R.drawable.steam, name, "" + (int) coins[index]);
                listAdapter.add(dataProvider);
                index++;
            }

        } else if (itemname.equals("google")) {

            Google();

            int index = 0;
            for (String name : names) {
                DataProvider1 dataProvider = new DataProvider1(R.drawable.googleplay, name, "" + (int) coins[index]);
                listAdapter.add(dataProvider);
                index++;
            }

        }

        // If itemname matched no branch, names and coins stay null, but the list is also empty, so
        // no row click can reach them.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Checked on every tap, so a row tapped while offline only shows a toast and the
                // screen stays open.
                if (!Utils.IsNetworkConnected(getApplicationContext())) {
                    Toast.makeText(reward1.this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                } else {

                    Intent newActivity = new Intent(reward1.this, Claim.class);
                    newActivity.putExtra("itemname", itemname);
                    // position comes from the list, whose rows were added in names order, so
                    // names[position] is the label of the tapped row.
                    newActivity.putExtra("name", names[position]);
                    // Sends the same truncated coin figure the row shows, so the claim screen and
                    // the list agree. Position indexes names and coins together, so both arrays
                    // must keep the same length and order.
                    newActivity.putExtra("value", (int) coins[position]);
                    newActivity.putExtra("rname", rewardname);
                    startActivity(newActivity);
                    // Closing here means that returning from Claim does not come back to this
                    // list.
                    finish();
                }
            }

            public void onClick(View v) {

            }
        });

    }

    /**
     * Sets names and coins to one Google Play denomination for the stored country. Each price is
     * face value × fee × local, except United States, which uses usd. Countries with no case get
     * €15 priced with local. Example: India gives 750 × 1.04 = 780 × local coins.
     */
    private void Google() {

        switch (country) {
            case "India":{
                names = new String[]{"₹750 "+rewardname};
                coins = new double[]{750 * fee * local};
                break;
            }
            case "United Kingdom":{
                names = new String[]{"£10 "+rewardname};
                coins = new double[]{10 * fee * local};
                break;
            }
            case "Turkey":{
                names = new String[]{"₺ 25 "+rewardname};
                coins = new double[]{25 * fee * local};
                break;
            }
            case "United States":{
                names = new String[]{"$10 "+rewardname};
                coins = new double[]{10 * fee * usd};
                break;
            }
            case "Australia":{
                names = new String[]{"AUD 20 "+rewardname};
                coins = new double[]{20 * fee * local};
                break;
            }
            case "Japan":{
                names = new String[]{"¥1500 "+rewardname};
                coins = new double[]{1500 * fee * local};
                break;
            }
            case "South Korea":{
                names = new String[]{"₩ 30000 "+rewardname};
                coins = new double[]{30000 * fee * local};
                break;
            }
            case "North Korea":{
                names = new String[]{"₩ 30000 "+rewardname};
                coins = new double[]{30000 * fee * local};
                break;
            }
            case "Hong Kong":{
                names = new String[]{"HK$ 200 "+rewardname};
                coins = new double[]{200 * fee * local};
                break;
            }
            case "Brazil":{
                names = new String[]{"R$ 30 "+rewardname};
                coins = new double[]{30 * fee * local};
                break;
            }
            default:{
                names = new String[]{"€15 "+rewardname};
                coins = new double[]{15 * fee * local};
            }
        }


    }

    /**
     * Sets names and coins for Steam: one entry for United Kingdom and two for every other
     * country. The listed countries and the European countries checked in default are priced at
     * face value × fee × local. Any other country gets $5 and $10 priced with usd, for example 5 ×
     * 1.04 × usd = 5.2 × usd.
     */
    private void Steam() {

        switch (country) {
            case "United Kingdom":
                names = new String[]{"£10 "+rewardname};
                coins = new double[]{10 * fee * local};
                break;
            case "Malaysia":
                names = new String[]{"RM 5 "+rewardname, "RM 20 "+rewardname};
                coins = new double[]{5 * fee * local, 20 * fee * local};
                break;
            case "Singapore":
                names = new String[]{"SGD 5 "+rewardname, "SGD 10 "+rewardname};
                coins = new double[]{5 * fee * local, 10 * fee * local};
                break;
            case "Indonesia":
                names = new String[]{"Rp 12000 "+rewardname, "Rp 45000 "+rewardname};
                coins = new double[]{12000 * fee * local, 45000 * fee * local};
                break;
            case "Philippines":
                names = new String[]{"₱ 50 "+rewardname, "₱ 250 "+rewardname};
                coins = new double[]{50 * fee * local, 250 * fee * local};
                break;
            case "Thailand":
                names = new String[]{"฿ 50 "+rewardname, "฿ 200 "+rewardname};
                coins = new double[]{50 * fee * local, 200 * fee * local};
                break;
            case "Hong Kong":
                names = new String[]{"HK$ 50 "+rewardname, "HK$ 100 "+rewardname};
                coins = new double[]{50 * fee * local, 100 * fee * local};
                break;
            case "Taiwan":
                names = new String[]{"TWD 100 "+rewardname, "TWD 200 "+rewardname};
                coins = new double[]{100 * fee * local, 200 * fee * local};
                break;
            case "India":
                names = new String[]{"₹ 130 "+rewardname, "₹ 325 "+rewardname};
                coins = new double[]{130 * fee * local, 325 * fee * local};
                break;
            case "South Korea":
                names = new String[]{"₩ 5000 "+rewardname, "₩ 10000 "+rewardname};
                coins = new double[]{5000 * fee * local, 10000 * fee * local};
                break;
            case "North Korea":
                names = new String[]{"₩ 5000 "+rewardname, "₩ 10000 "+rewardname};
                coins = new double[]{5000 * fee * local, 10000 * fee * local};
                break;
            case "Turkey":
                names = new String[]{"₺ 5 "+rewardname, "₺ 25 "+rewardname};
                coins = new double[]{5 * fee * local, 25 * fee * local};
                break;
            default: {
                // equals is case-sensitive, so the stored country must match these names exactly
                // to get euro prices.
                if (country.equals("Austria") || country.equals("Belgium") || country.equals("Bulgaria") || country.equals("Croatia") || country.equals("Cyprus") || country.equals("Czech Republic") || country.equals("Denmark") || country.equals("Estonia") || country.equals("Finland") || country.equals("France") || country.equals("Germany") || country.equals("Greece") || country.equals("Hungary") || country.equals("Ireland") || country.equals("Italy") || country.equals("Latvia") || country.equals("Lithuania") || country.equals("Luxembourg") || country.equals("Malta") || country.equals("Netherlands") || country.equals("Poland") || country.equals("Portugal") || country.equals("Romania") || country.equals("Slovakia") || country.equals("Spain") || country.equals("Sweden")) {
                    names = new String[]{"€5 "+rewardname, "€10 "+rewardname};
                    coins = new double[]{5 * fee * local, 10 * fee * local};
                } else {
                    names = new String[]{"$5 "+rewardname, "$10 "+rewardname};
                    coins = new double[]{5 * fee * usd, 10 * fee * usd};
                    break;
                }
            }
        }
    }

    /**
     * Sets four Amazon denominations by country, priced at face value × local with no fee. France,
     * Germany, Italy and Spain share the same euro set. Any other country gets dollar amounts
     * priced with usd. Example: Canada's CAD 1.4 row costs 1.4 × local coins.
     */
    private void Amazon() {


        switch (country) {
            case "India":
                names = new String[]{"₹70 "+rewardname, "₹140 "+rewardname, "₹350 "+rewardname, "₹700 "+rewardname};
                coins = new double[]{70 * local, 140 * local, 350 * local, 700 * local};
                break;
            case "China":
                names = new String[]{"¥10 "+rewardname, "¥40 "+rewardname, "¥100 "+rewardname, "¥200 "+rewardname};
                coins = new double[]{10 * local, 40 * local, 100 * local, 200 * local};
                break;
            case "Japan":
                names = new String[]{"¥110 "+rewardname, "¥220 "+rewardname, "¥550 "+rewardname, "¥1100 "+rewardname};
                coins = new double[]{110 * local, 220 * local, 550 * local, 1100 * local};
                break;
            case "France":
                names = new String[]{"€1 "+rewardname, "€2 "+rewardname, "€5 "+rewardname, "€10 "+rewardname};
                coins = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            case "Germany":
                names = new String[]{"€1 "+rewardname, "€2 "+rewardname, "€5 "+rewardname, "€10 "+rewardname};
                coins = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            case "Italy":
                names = new String[]{"€1 "+rewardname, "€2 "+rewardname, "€5 "+rewardname, "€10 "+rewardname};
                coins = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            case "Spain":
                names = new String[]{"€1 "+rewardname, "€2 "+rewardname, "€5 "+rewardname, "€10 "+rewardname};
                coins = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            case "Canada":
                names = new String[]{"CAD 1.4 "+rewardname, "CAD 2.8 "+rewardname, "CAD 7 "+rewardname, "CAD 14 "+rewardname};
                coins = new double[]{1.4 * local, 2.8 * local, 7 * local, 14 * local};
                break;
            case "United Kingdom":
                names = new String[]{"£1 "+rewardname, "£2 "+rewardname, "£5 "+rewardname, "£10 "+rewardname};
                coins = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            default:
                names = new String[]{"$1 "+rewardname, "$2 "+rewardname, "$5 "+rewardname, "$10 "+rewardname};
                coins = new double[]{1 * usd, 2 * usd, 5 * usd, 10 * usd};
                break;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the activity, and every other item is passed to the
        // superclass.
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                flag = true;
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the balance from preferences each time the screen returns to the foreground, so
        // a value saved under "coin" while it was hidden is shown.
        coinsv.setText(""+savep.getInt("coin",0));
    }
}
