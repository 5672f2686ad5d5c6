/*
 * Describes one rendition of an image: the URL it can be fetched from and its pixel width and
 * height.
 */
package jp.co.weltalin.android.box.model;

public class ImageVariant {
    private String url;
    private int width;
    private int height;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
