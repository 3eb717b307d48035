/*
 * Holds a public array of thumbnail URL strings that starts as ten null slots; the setter replaces
 * the whole array reference.
 */
package entity;

public class ImageUrl {
    public String[] imageThumbUrls = new String[10];
    public String[] getImageThumbUrls() {
        return imageThumbUrls;
    }
    public void setImageThumbUrls(String[] imageThumbUrls) {
        this.imageThumbUrls = imageThumbUrls;
    }
}
