/*
 * Feeds the winner list's ListView: each row inflates card_view2 once, puts a DataProvider1's
 * image, name and coin count into it, and is reused through the holder kept in its tag. Rows come
 * only through add, which fills both ArrayAdapter's store and this class's own list, which count
 * and item lookups read.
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

/**
 * Adapter for DataProvider1 rows (image, name, coins) in the card_view2 layout.
 */
public class ListAdapter3 extends ArrayAdapter
{
    /**
     * The source of getCount and getItem, so rows appear in the order add received them.
     */
    List list = new ArrayList();
    DataHandler handler;
    public ListAdapter3(Context context, int resource)
    {
        super(context, resource);
    }
    @Override
    public void add(Object object)
    {
        super.add(object);
        // Mirrors super.add; the ArrayAdapter's copy is never read back by this class.
        list.add(object);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // Inflate and look up views only when no recycled row is given.
        if (row == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.card_view2, parent, false);
            handler = new DataHandler();
            handler.imageView = (ImageView) row.findViewById(R.id.image_view);
            handler.itemn = (TextView) row.findViewById(R.id.textView);
            // itemd holds the coin count here, in the view with id coins, not a description.
            handler.itemd = (TextView) row.findViewById(R.id.coins);
            // Storing the holder lets later calls with this row skip the view lookups.
            row.setTag(handler);
        }
        else
        {
            handler = (DataHandler) row.getTag();
        }
        // Items must be DataProvider1, or the cast throws.
        DataProvider1 dataProvider = (DataProvider1) this.getItem(position);

        handler.imageView.setImageResource(dataProvider.getImages());
        handler.itemn.setText(dataProvider.getItemname1());
        // getCoins must return text, since setText with an int would be taken as a resource id.
        handler.itemd.setText(dataProvider.getCoins());

        return row;
    }


    static class DataHandler {

        ImageView imageView;
        TextView itemd;
        TextView itemn;

    }


}
