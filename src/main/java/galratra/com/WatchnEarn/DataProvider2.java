/*
 * Holds one list row made of an int image value, a name and a coin amount kept as text, all set
 * through the single constructor.
 */
package galratra.com.WatchnEarn;

public class DataProvider2 {
    private String itemname1,coins;
    private int images;

    public int getImages() {
        return images;
    }

    public void setImages(int images) {this.images = images;}

    public DataProvider2(int images, String itemname1, String coins) {
        setImages(images);
        setItemname (itemname1);
        setCoins(coins);
    }
    public String getItemname1() {
        return itemname1;
    }

    /**
     * Writes the field read by getItemname1.
     */
    public void setItemname(String itemname1) {this.itemname1 = itemname1;}

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }
}
