/*
 * Renders history entries, stored as DataProvider4 items, into card_view4 rows, turning each
 * entry's stored type name into a display title and an icon. Items reach the adapter through add,
 * which keeps the base adapter's storage and a local list in step, and getCount and getItem read
 * the local list. getView inflates or reuses a row, fetches the item at the position and sets the
 * title, icon, description and coin text.
 */
package galratra.com.WatchnEarn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter_history extends ArrayAdapter {
    /**
     * Backing list for getCount and getItem; only add(Object) in this class appends to it.
     */
    List list = new ArrayList();
    /**
     * Holder of the row last bound; getView reassigns it on every call, so it has meaning only
     * within one call.
     */
    DataHandler handler;

    public ListAdapter_history(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Adds to both stores in the same order, so position n in the local list matches position n in
     * the base adapter.
     */
    @Override
    public void add(Object object) {
        super.add(object);
        list.add(object);
    }

    /**
     * The count comes from the local list, so after three add calls it returns 3.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one, as List.get
        // does.
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // With no recycled row, card_view4 is inflated without attaching to parent, because the
        // list view attaches the returned row itself.
        if (row == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.card_view4, parent, false);
            handler = new DataHandler();
            handler.itemn = (TextView) row.findViewById(R.id.textView);
            handler.itemd = (TextView) row.findViewById(R.id.textView2);
            handler.wincoin = (TextView) row.findViewById(R.id.wincoin);
            handler.imageView = (ImageView) row.findViewById(R.id.image_view);


            // Caching the looked-up views on the row lets a recycled row skip the findViewById
            // calls.
            row.setTag(handler);
        } else {
            handler = (DataHandler) row.getTag();
        }
        // Each added item must be a DataProvider4. A null item name makes the string switch below
        // throw NullPointerException.
        DataProvider4 dataProvider4 = (DataProvider4) this.getItem(position);
        // Map the stored history type to a display title and icon
        switch (dataProvider4.getItemname()) {
            // Matching is exact and case-sensitive: "Bonus" shows "Daily Bonus" with the bonus
            // icon, while "bonus" matches nothing. A name with no case sets neither title nor
            // icon, so the row keeps whatever the freshly inflated layout or the previously bound
            // entry left there.
            case "Bonus":
                handler.itemn.setText("Daily Bonus");
                handler.imageView.setImageResource(R.drawable.bonus);
                break;
            // Like, Bonus, Invited and Rate are shown under a different label. Every other case
            // shows its stored name unchanged.
            case "Like":
                handler.itemn.setText("Fb like");
                handler.imageView.setImageResource(R.drawable.history6);
                break;
            case "Invited":
                handler.itemn.setText("Invite");
                handler.imageView.setImageResource(R.drawable.user7);
                break;
            case "Rate":
                handler.itemn.setText("Rating");
                handler.imageView.setImageResource(R.drawable.history6);
                break;
            case "Refund":
                handler.itemn.setText("Refund");
                handler.imageView.setImageResource(R.drawable.history6);
                break;
            case "Invitation":
                handler.itemn.setText("Invitation");
                handler.imageView.setImageResource(R.drawable.invite);
                break;
            case "Adxmi Offers":
                handler.itemn.setText("Adxmi Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Supersonic Offers":
                handler.itemn.setText("Supersonic Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Pollfish Offers":
                handler.itemn.setText("Pollfish Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Tapresearch Offers":
                handler.itemn.setText("Tapresearch Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Kiip":
                handler.itemn.setText("Kiip");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Nativex Offers":
                handler.itemn.setText("Nativex Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            // The channel entries cycle through three play icons: channels 1 and 4 share play1,
            // channels 2 and 5 share play2, and channel 3 uses play3.
            case "Channel #1":
                handler.itemn.setText("Channel #1");
                handler.imageView.setImageResource(R.drawable.play1);
                break;
            case "Channel #2":
                handler.itemn.setText("Channel #2");
                handler.imageView.setImageResource(R.drawable.play2);
                break;
            case "Channel #3":
                handler.itemn.setText("Channel #3");
                handler.imageView.setImageResource(R.drawable.play3);
                break;
            case "Channel #4":
                handler.itemn.setText("Channel #4");
                handler.imageView.setImageResource(R.drawable.play1);
                break;
            case "Channel #5":
                handler.itemn.setText("Channel #5");
                handler.imageView.setImageResource(R.drawable.play2);
                break;
            case "Cpalead Offers":
                handler.itemn.setText("Cpalead Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Wannads Offers":
                handler.itemn.setText("Wannads Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "OfferToro Offers":
                handler.itemn.setText("OfferToro Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Kiip Offers":
                handler.itemn.setText("Kiip Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "WhiteMobi Offers":
                handler.itemn.setText("WhiteMobi Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Adscend Offers":
                handler.itemn.setText("Adscend Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Superrewards Offers":
                handler.itemn.setText("Superrewards Offers");
                handler.imageView.setImageResource(R.drawable.bag);
                break;
            case "Jackpot Winner":
                handler.itemn.setText("Jackpot Winner");
                handler.imageView.setImageResource(R.drawable.winner22);
                break;
            case "Jackpot Entry":
                handler.itemn.setText("Jackpot Entry");
                handler.imageView.setImageResource(R.drawable.jackpot);
                break;
            case "Redeem Reward":
                handler.itemn.setText("Redeem Reward");
                handler.imageView.setImageResource(R.drawable.playwin);
                break;
            case "Play & Earn":
                handler.itemn.setText("Play & Earn");
                handler.imageView.setImageResource(R.drawable.play);
                break;
        }

        // Description and coin text are set for every entry, whether or not its name matched a
        // case.
        handler.itemd.setText(dataProvider4.getItemdes());
        handler.wincoin.setText(dataProvider4.getWincoin());

        return row;
    }


    /**
     * Holds the four views of one card_view4 row; it is created once per inflated row and kept in
     * that row's tag.
     */
    static class DataHandler {

        ImageView imageView;
        TextView itemd;
        TextView wincoin;
        TextView itemn;

    }


}
