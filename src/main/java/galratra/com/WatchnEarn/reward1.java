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

/**
 * Shows the denominations for the reward picked on the previous screen, each priced in coins from
 * the stored country and the conversion rates.
 */
public class reward1 extends AppCompatActivity {

    Toolbar toolbar;
    Context context = this;
    double fee = 1.04;
    /**
     * Rates are read once, when the activity is constructed. A rate change shows up only in a new
     * instance.
     */
    private double local = MyApplication.helper.getlocal();
    private double usd = MyApplication.helper.getUsd();

    TextView profilen, coinsv;
    ListAdapter3 listAdapter;
    ListView listView;
    /**
     * Static, so each new instance of this screen replaces the preferences handle and editor that
     * earlier instances held.
     */
    static SharedPreferences savep;
    String[] amazon;
    ImageView img;
    static SharedPreferences.Editor editor;
    double[] co;
    String itemnam;
    String rewadname;
    String c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent min = getIntent();
        itemnam = min.getStringExtra("itemname");
        rewadname = min.getStringExtra("rname");

        profilen = (TextView) findViewById(R.id.profilen);
        savep = getSharedPreferences("MySave", MODE_PRIVATE);
        editor = savep.edit();

        // The fallback "other" matches no case, so a missing country gets the default branch of
        // each pricing method.
        c = savep.getString("country", "other");

        profilen.setText("" + savep.getString("personName", "User Name"));
        coinsv = (TextView) findViewById(R.id.point);
        img = (ImageView) findViewById(R.id.image_view);
        String imge = savep.getString("probitmap", "null");
        // Flag 0 is Base64.DEFAULT. decodeByteArray returns null when the bytes are not an image,
        // and that leaves the view empty.
        byte[] decodedByte = Base64.decode(imge, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        img.setImageBitmap(bitmap);
        coinsv.setText("" + savep.getInt("coin", 0));

        listView = (ListView) findViewById(R.id.list_item1);
        listAdapter = new ListAdapter3(getApplicationContext(), R.layout.card_view2);
        listView.setAdapter(listAdapter);

        // The launching intent must carry itemname, since equals on a null here throws. Recharge
        // hands off to another screen and finishes, so this list is never shown for it.
        if (itemnam.equals("recharge")) {
            // The fallback "fd" never equals "India", so a missing country opens the general
            // recharge screen.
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
        } else if (itemnam.equals("paypal")) {

            // PayPal ignores both country and fee: amounts are US dollars converted with usd
            // alone.
            amazon = new String[]{"$5 "+rewadname, "$10 "+rewadname};
            co = new double[]{5 * usd, 10 * usd};
            int index = 0;
            for (String name : amazon) {
                // The cast truncates toward zero: with usd at 123.7, $5 comes to 618.5 and is
                // listed as 618 coins.
                DataProvider1 dataProvider = new DataProvider1(R.drawable.paypal, name, "" + (int) co[index]);
                listAdapter.add(dataProvider);
                index++;
            }

        } else if (itemnam.equals("amazon")) {

            Amazon();

            int index = 0;
            for (String name : amazon) {
                DataProvider1 dataProvider = new DataProvider1(R.drawable.amazon, name, "" + (int) co[index]);
                listAdapter.add(dataProvider);
                index++;
            }

        } else if (itemnam.equals("steam")) {

            Steam();

            int index = 0;
            for (String name : amazon) {
                DataProvider1 dataProvider = new DataProvider1(R.drawable.steam, name, "" + (int) co[index]);
                listAdapter.add(dataProvider);
                index++;
            }

        } else if (itemnam.equals("google")) {

            Googe();

            int index = 0;
            for (String name : amazon) {
                DataProvider1 dataProvider = new DataProvider1(R.drawable.googleplay, name, "" + (int) co[index]);
                listAdapter.add(dataProvider);
                index++;
            }

        }

        // If itemname matched no branch, amazon and co stay null, but the list is also empty, so
        // no row click can reach them.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!Utils.IsNetworkConnected(getApplicationContext())) {
                    Toast.makeText(reward1.this, getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                } else {

                    Intent newActivity = new Intent(reward1.this, Claim.class);
                    newActivity.putExtra("itemname", itemnam);
                    newActivity.putExtra("name", amazon[position]);
                    // Sends the same truncated coin figure the row shows, so the claim screen and
                    // the list agree. Position indexes amazon and co together, so both arrays must
                    // keep the same length and order.
                    newActivity.putExtra("value", (int) co[position]);
                    newActivity.putExtra("rname", rewadname);
                    startActivity(newActivity);
                    // Finishing here means going back from the claim screen skips this list.
                    reward1.super.finish();
                }
            }

            public void onClick(View v) {

            }
        });

    }

    /**
     * Gives one gift card per country, marked up by fee. For example, the United Kingdom £10 card
     * costs 10 × 1.04 × local, so with local at 100 it is 1040 coins before truncation.
     */
    private void Googe() {

        switch (c) {
            case "India":{
                amazon = new String[]{"₹750 "+rewadname};
                co = new double[]{750 * fee * local};
                break;
            }
            case "United Kingdom":{
                amazon = new String[]{"£10 "+rewadname};
                co = new double[]{10 * fee * local};
                break;
            }
            case "Turkey":{
                amazon = new String[]{"₺ 25 "+rewadname};
                co = new double[]{25 * fee * local};
                break;
            }
            case "United States":{
                amazon = new String[]{"$10 "+rewadname};
                co = new double[]{10 * fee * usd};
                break;
            }
            case "Australia":{
                amazon = new String[]{"AUD 20 "+rewadname};
                co = new double[]{20 * fee * local};
                break;
            }
            case "Japan":{
                amazon = new String[]{"¥1500 "+rewadname};
                co = new double[]{1500 * fee * local};
                break;
            }
            case "South Korea":{
                amazon = new String[]{"₩ 30000 "+rewadname};
                co = new double[]{30000 * fee * local};
                break;
            }
            case "North Korea":{
                amazon = new String[]{"₩ 30000 "+rewadname};
                co = new double[]{30000 * fee * local};
                break;
            }
            case "Hong Kong":{
                amazon = new String[]{"HK$ 200 "+rewadname};
                co = new double[]{200 * fee * local};
                break;
            }
            case "Brazil":{
                amazon = new String[]{"R$ 30 "+rewadname};
                co = new double[]{30 * fee * local};
                break;
            }
            default:{
                amazon = new String[]{"€15 "+rewadname};
                co = new double[]{15 * fee * local};
            }
        }


    }

    /**
     * Gives two denominations per country, or one for the United Kingdom, all marked up by fee.
     * Countries that are neither listed nor in the euro list below get US dollar cards priced with
     * usd.
     */
    private void Steam() {

        switch (c) {
            case "United Kingdom":
                amazon = new String[]{"£10 "+rewadname};
                co = new double[]{10 * fee * local};
                break;
            case "Malaysia":
                amazon = new String[]{"RM 5 "+rewadname, "RM 20 "+rewadname};
                co = new double[]{5 * fee * local, 20 * fee * local};
                break;
            case "Singapore":
                amazon = new String[]{"SGD 5 "+rewadname, "SGD 10 "+rewadname};
                co = new double[]{5 * fee * local, 10 * fee * local};
                break;
            case "Indonesia":
                amazon = new String[]{"Rp 12000 "+rewadname, "Rp 45000 "+rewadname};
                co = new double[]{12000 * fee * local, 45000 * fee * local};
                break;
            case "Philippines":
                amazon = new String[]{"₱ 50 "+rewadname, "₱ 250 "+rewadname};
                co = new double[]{50 * fee * local, 250 * fee * local};
                break;
            case "Thailand":
                amazon = new String[]{"฿ 50 "+rewadname, "฿ 200 "+rewadname};
                co = new double[]{50 * fee * local, 200 * fee * local};
                break;
            case "Hong Kong":
                amazon = new String[]{"HK$ 50 "+rewadname, "HK$ 100 "+rewadname};
                co = new double[]{50 * fee * local, 100 * fee * local};
                break;
            case "Taiwan":
                amazon = new String[]{"TWD 100 "+rewadname, "TWD 200 "+rewadname};
                co = new double[]{100 * fee * local, 200 * fee * local};
                break;
            case "India":
                amazon = new String[]{"₹ 130 "+rewadname, "₹ 325 "+rewadname};
                co = new double[]{130 * fee * local, 325 * fee * local};
                break;
            case "South Korea":
                amazon = new String[]{"₩ 5000 "+rewadname, "₩ 10000 "+rewadname};
                co = new double[]{5000 * fee * local, 10000 * fee * local};
                break;
            case "North Korea":
                amazon = new String[]{"₩ 5000 "+rewadname, "₩ 10000 "+rewadname};
                co = new double[]{5000 * fee * local, 10000 * fee * local};
                break;
            case "Turkey":
                amazon = new String[]{"₺ 5 "+rewadname, "₺ 25 "+rewadname};
                co = new double[]{5 * fee * local, 25 * fee * local};
                break;
            default: {
                // These countries share the euro denominations and are priced with local, as in
                // the other non-US cases.
                if (c.equals("Austria") || c.equals("Belgium") || c.equals("Bulgaria") || c.equals("Croatia") || c.equals("Cyprus") || c.equals("Czech Republic") || c.equals("Denmark") || c.equals("Estonia") || c.equals("Finland") || c.equals("France") || c.equals("Germany") || c.equals("Greece") || c.equals("Hungary") || c.equals("Ireland") || c.equals("Italy") || c.equals("Latvia") || c.equals("Lithuania") || c.equals("Luxembourg") || c.equals("Malta") || c.equals("Netherlands") || c.equals("Poland") || c.equals("Portugal") || c.equals("Romania") || c.equals("Slovakia") || c.equals("Spain") || c.equals("Sweden")) {
                    amazon = new String[]{"€5 "+rewadname, "€10 "+rewadname};
                    co = new double[]{5 * fee * local, 10 * fee * local};
                } else {
                    amazon = new String[]{"$5 "+rewadname, "$10 "+rewadname};
                    co = new double[]{5 * fee * usd, 10 * fee * usd};
                    break;
                }
            }
        }
    }

    /**
     * Gives four denominations per country with no fee, so a card costs its face value times the
     * rate. Unlisted countries get US dollar cards priced with usd.
     */
    private void Amazon() {


        switch (c) {
            case "India":
                amazon = new String[]{"₹70 "+rewadname, "₹140 "+rewadname, "₹350 "+rewadname, "₹700 "+rewadname};
                co = new double[]{70 * local, 140 * local, 350 * local, 700 * local};
                break;
            case "China":
                amazon = new String[]{"¥10 "+rewadname, "¥40 "+rewadname, "¥100 "+rewadname, "¥200 "+rewadname};
                co = new double[]{10 * local, 40 * local, 100 * local, 200 * local};
                break;
            case "Japan":
                amazon = new String[]{"¥110 "+rewadname, "¥220 "+rewadname, "¥550 "+rewadname, "¥1100 "+rewadname};
                co = new double[]{110 * local, 220 * local, 550 * local, 1100 * local};
                break;
            case "France":
                amazon = new String[]{"€1 "+rewadname, "€2 "+rewadname, "€5 "+rewadname, "€10 "+rewadname};
                co = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            case "Germany":
                amazon = new String[]{"€1 "+rewadname, "€2 "+rewadname, "€5 "+rewadname, "€10 "+rewadname};
                co = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            case "Italy":
                amazon = new String[]{"€1 "+rewadname, "€2 "+rewadname, "€5 "+rewadname, "€10 "+rewadname};
                co = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            case "Spain":
                amazon = new String[]{"€1 "+rewadname, "€2 "+rewadname, "€5 "+rewadname, "€10 "+rewadname};
                co = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            case "Canada":
                amazon = new String[]{"CAD 1.4 "+rewadname, "CAD 2.8 "+rewadname, "CAD 7 "+rewadname, "CAD 14 "+rewadname};
                // Canada's face values are fractional, and the coin price is still truncated when
                // listed.
                co = new double[]{1.4 * local, 2.8 * local, 7 * local, 14 * local};
                break;
            case "United Kingdom":
                amazon = new String[]{"£1 "+rewadname, "£2 "+rewadname, "£5 "+rewadname, "£10 "+rewadname};
                co = new double[]{1 * local, 2 * local, 5 * local, 10 * local};
                break;
            default:
                amazon = new String[]{"$1 "+rewadname, "$2 "+rewadname, "$5 "+rewadname, "$10 "+rewadname};
                co = new double[]{1 * usd, 2 * usd, 5 * usd, 10 * usd};
                break;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // Refreshes the balance on return, since another screen may have changed the stored coins.
        coinsv.setText(""+savep.getInt("coin",0));
    }
}
