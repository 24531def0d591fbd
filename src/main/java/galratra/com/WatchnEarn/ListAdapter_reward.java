/*
 * Renders reward records, held as DataProvider_reward items, into card1 rows that show an icon, a
 * name, coins, a date and several other text fields. Items enter through add, which keeps the base
 * adapter and a local list in step, and getCount and getItem read the local list. getView reuses a
 * recycled row only if it was built for the same reward string. Otherwise it inflates a new row
 * and hides the field rows that type lacks. In both cases it then sets the icon and every text
 * value.
 */
package galratra.com.WatchnEarn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter_reward extends ArrayAdapter {
    /**
     * Backing list for getCount and getItem; entries come only from add(Object) here.
     */
    List list = new ArrayList();

    public ListAdapter_reward(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void add(Object object) {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // The holder is a local, taken either from a new row or from the recycled row's tag, so no
        // holder state outlives a call.
        DataHandler handler;
        // The item is read before the reuse check because whether a row fits depends on its reward
        // string; each item must be a DataProvider_reward.
        DataProvider_reward dataProvider = (DataProvider_reward) this.getItem(position);

        // Reuse needs a matching type: a recycled row tagged "paypal" is reused for another
        // "paypal" item but rebuilt for a "recharge" one. The tag must hold a DataHandler with a
        // non-null reward, which every row built here has, since a null reward string makes the
        // switch below throw first.
        if (row == null || !((DataHandler) row.getTag()).reward.equals(dataProvider.getReward())) {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching to parent, because the list view adds the returned row
            // itself.
            row = layoutInflater.inflate(R.layout.card1, parent, false);
            handler = new DataHandler();
            handler.imageView = (ImageView) row.findViewById(R.id.icon);
            handler.name = (TextView) row.findViewById(R.id.name);
            handler.date = (TextView) row.findViewById(R.id.date);
            handler.exp = (TextView) row.findViewById(R.id.expdate);
            handler.status = (TextView) row.findViewById(R.id.status);
            handler.mono = (TextView) row.findViewById(R.id.mono);
            handler.paypal = (TextView) row.findViewById(R.id.paypal);
            handler.code = (TextView) row.findViewById(R.id.code);
            handler.pin = (TextView) row.findViewById(R.id.pin);
            handler.trans = (TextView) row.findViewById(R.id.trans);
            handler.note = (TextView) row.findViewById(R.id.note);
            handler.coin = (TextView) row.findViewById(R.id.coins);
            handler.lldate = (LinearLayout) row.findViewById(R.id.lldate);
            handler.llexp = (LinearLayout) row.findViewById(R.id.llexpdate);
            handler.llstatus = (LinearLayout) row.findViewById(R.id.llstatus);
            handler.llmono = (LinearLayout) row.findViewById(R.id.llmono);
            handler.llpaypal = (LinearLayout) row.findViewById(R.id.llpaypal);
            handler.llcode = (LinearLayout) row.findViewById(R.id.llcode);
            handler.llpin = (LinearLayout) row.findViewById(R.id.llpin);
            handler.lltrans = (LinearLayout) row.findViewById(R.id.lltrans);
            handler.llnote = (LinearLayout) row.findViewById(R.id.llnote);
            handler.llcoin = (LinearLayout) row.findViewById(R.id.llcoins);

            // Hide the fields that do not apply to this reward type
            DataProvider_reward dataProvider_reward = (DataProvider_reward) this.getItem(position);
            // Visibility is only ever set to GONE and never restored, which is why a row cannot
            // serve another type. A reward string with no case hides nothing and leaves every
            // field row visible. lldate and llcoin stay visible in every case.
            switch (dataProvider_reward.getReward()) {
                // After these five rows are hidden, lldate, llstatus, llpaypal, lltrans and llcoin
                // stay visible.
                case "paypal":
                    handler.imageView.setImageResource(R.drawable.paypal);
                    handler.llexp.setVisibility(View.GONE);
                    handler.llnote.setVisibility(View.GONE);
                    handler.llmono.setVisibility(View.GONE);
                    handler.llcode.setVisibility(View.GONE);
                    handler.llpin.setVisibility(View.GONE);
                    break;
                // Only lldate, llmono, lltrans and llcoin stay visible for this type.
                case "recharge":
                    handler.imageView.setImageResource(R.drawable.recharge);
                    handler.llexp.setVisibility(View.GONE);
                    handler.llstatus.setVisibility(View.GONE);
                    handler.llpaypal.setVisibility(View.GONE);
                    handler.llcode.setVisibility(View.GONE);
                    handler.llpin.setVisibility(View.GONE);
                    handler.llnote.setVisibility(View.GONE);
                    break;
                // This case and the next two hide the same six rows, leaving lldate, llexp, llcode
                // and llcoin visible.
                case "google":
                    handler.imageView.setImageResource(R.drawable.google);
                    handler.llpin.setVisibility(View.GONE);
                    handler.llstatus.setVisibility(View.GONE);
                    handler.llpaypal.setVisibility(View.GONE);
                    handler.llnote.setVisibility(View.GONE);
                    handler.llmono.setVisibility(View.GONE);
                    handler.lltrans.setVisibility(View.GONE);
                    break;
                case "steam":
                    handler.imageView.setImageResource(R.drawable.steam);
                    handler.llpin.setVisibility(View.GONE);
                    handler.llstatus.setVisibility(View.GONE);
                    handler.llpaypal.setVisibility(View.GONE);
                    handler.llnote.setVisibility(View.GONE);
                    handler.llmono.setVisibility(View.GONE);
                    handler.lltrans.setVisibility(View.GONE);
                    break;
                case "amazon":
                    handler.imageView.setImageResource(R.drawable.amazon);
                    handler.llpin.setVisibility(View.GONE);
                    handler.llstatus.setVisibility(View.GONE);
                    handler.llpaypal.setVisibility(View.GONE);
                    handler.llnote.setVisibility(View.GONE);
                    handler.llmono.setVisibility(View.GONE);
                    handler.lltrans.setVisibility(View.GONE);
                    break;
            }
            // The holder is stored on the row so that a recycled convertView of the same reward type
            // reuses the looked-up views. A row made for another type is inflated again, since its
            // hidden fields differ.
            handler.reward = dataProvider_reward.getReward();
            row.setTag(handler);
        } else {
            handler = (DataHandler) row.getTag();
        }
        // The icon is set again on every bind. An unknown type keeps the layout's icon.
        switch (dataProvider.getReward()) {
            case "paypal":
                handler.imageView.setImageResource(R.drawable.paypal);
                break;
            case "recharge":
                handler.imageView.setImageResource(R.drawable.recharge);
                break;
            case "google":
                handler.imageView.setImageResource(R.drawable.google);
                break;
            case "amazon":
                handler.imageView.setImageResource(R.drawable.amazon);
                break;
            case "steam":
                handler.imageView.setImageResource(R.drawable.steam);
                break;
        }
        // All eleven text views are filled on each bind, whether or not their row is hidden.
        handler.name.setText(dataProvider.getNAME());
        handler.coin.setText(dataProvider.getCOIN());
        handler.date.setText(dataProvider.getDate());
        handler.exp.setText(dataProvider.getEXP());
        handler.trans.setText(dataProvider.getTRANS());
        handler.mono.setText(dataProvider.getMONO());
        handler.code.setText(dataProvider.getCODE());
        handler.pin.setText(dataProvider.getPIN());
        handler.paypal.setText(dataProvider.getPAYPAL());
        handler.note.setText(dataProvider.getNOTE());
        handler.status.setText(dataProvider.getSTATUS());

        return row;

    }


    /**
     * Holds one card1 row's views together with the reward string the row was built for; getView
     * compares that string to decide whether the row can be reused.
     */
    static class DataHandler {

        /**
         * Set once when the row is inflated; because reuse requires an equal string, it never
         * changes while the row is recycled.
         */
        String reward;

        LinearLayout lldate;
        LinearLayout llexp;
        LinearLayout llstatus;
        LinearLayout llmono;
        LinearLayout llpaypal;
        LinearLayout llcode;
        LinearLayout llpin;
        LinearLayout lltrans;

        LinearLayout llnote;
        LinearLayout llcoin;
        ImageView imageView;
        TextView name;
        TextView date;
        TextView exp;
        TextView status;
        TextView mono;
        TextView paypal;
        TextView code;
        TextView pin;
        TextView trans;
        TextView note;
        TextView coin;

    }


}
