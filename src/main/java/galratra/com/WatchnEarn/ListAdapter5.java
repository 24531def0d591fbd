/*
 * Shows DataProvider4 items as card_view4 rows with name, description and coin text. Items added
 * through add go into both the base adapter and a local list, and getCount and getItem read that
 * local list. getView fills a row and keeps its looked-up views in a holder stored as the row's
 * tag.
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

public class ListAdapter5 extends ArrayAdapter
{
    /**
     * getCount and getItem read only this list, so an item counts only once it comes in through
     * add(Object).
     */
    List list = new ArrayList();
    int pos;
    DataHandler handler;
    public ListAdapter5(Context context, int resource)
    {
        super(context, resource);
    }
    @Override
    public void add(Object object)
    {
        super.add(object);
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
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views are cached in the tag; otherwise the cached holder is reused. Each item must be a
        // DataProvider4 or the cast below fails.
        View row = convertView;
        if (row == null)
        {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.card_view4, parent, false);
            handler = new DataHandler();
            handler.itemn = (TextView) row.findViewById(R.id.textView);
            handler.itemd =(TextView) row.findViewById(R.id.textView2);
            handler.wincoin =(TextView) row.findViewById(R.id.wincoin);
            handler.imageView = (ImageView) row.findViewById(R.id.image_view);

            row.setTag(handler);
        }
        else
        {
            handler = (DataHandler) row.getTag();
        }
        DataProvider4 dataProvider4 = (DataProvider4) this.getItem(position);

        handler.itemn.setText(dataProvider4.getItemname());
        handler.itemd.setText(dataProvider4.getItemdes());
        handler.wincoin.setText(dataProvider4.getWincoin());

        return row;
    }


    static class DataHandler {

        ImageView imageView;
        TextView itemd;
        TextView wincoin;
        TextView itemn;

    }


}
