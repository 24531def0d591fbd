/*
 * Holds one coin history row with three strings. History fills it with the record's Name, its
 * creation date formatted as day/month/year, and its Coin count turned into text.
 */
package galratra.com.WatchnEarn;

public class DataProvider4 {
    private String itemname,itemdes,wincoin;

    /**
     * The coin value arrives already converted to a String, so the row does no number formatting.
     */
    public DataProvider4(String Itemname, String Itemdes,String wincoin) {
        setItemdes(Itemdes);
        setItemname (Itemname);
        setWincoin(wincoin);
    }

    public String getItemdes() {
        return itemdes;
    }

    public void setItemdes(String itemdes) {
        this.itemdes = itemdes;
    }

    public String getWincoin() {
        return wincoin;
    }

    public void setWincoin(String wincoin) {
        this.wincoin = wincoin;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }
}
