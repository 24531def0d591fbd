/*
 * Holds one list row made of an int image value, an item name and a description, all set through
 * the constructor and read back through getters.
 */
package galratra.com.WatchnEarn;

public class DataProvider {
    private String itemname,itemdes;

    private  int images;

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    /**
     * Each argument goes to its own setter, so the order of the three setter calls does not
     * matter.
     */
    public DataProvider( int Images, String Itemname, String Itemdes) {

        setImages(Images);
        setItemdes(Itemdes);
        setItemname (Itemname);

    }

    public String getItemdes() {
        return itemdes;
    }

    public void setItemdes(String itemdes) {
        this.itemdes = itemdes;
    }


    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }


}
