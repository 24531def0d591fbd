/*
 * Holds one list row made of an int image value, a name and a coin text. Three constructors allow
 * the row to be built with the name only, the image and name, or all three.
 */
package galratra.com.WatchnEarn;

public class DataProvider1 {
    private String itemname1,coins;
    private  int images;

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;}

    public DataProvider1(int Images, String Itemname1) {

        setImages(Images);
        setItemname (Itemname1);

    }

    /**
     * Leaves images at 0 and coins at null; callers reading those from such a row get the
     * defaults.
     */
    public DataProvider1(String Itemname1) {

        setItemname (Itemname1);
    }

    public DataProvider1(int images, String itemname1, String Coins) {
        setImages(images);
        setItemname(itemname1);
        setCoins(Coins);
    }

    public String getItemname1() {
        return itemname1;
    }

    /**
     * Writes the field read by getItemname1; there is no getItemname.
     */
    public void setItemname(String itemname1) {
        this.itemname1 = itemname1;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }
}
