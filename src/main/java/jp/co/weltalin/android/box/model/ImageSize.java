package jp.co.weltalin.android.box.model;

/**
 * Pixel width and height of an original image.
 */
public class ImageSize {
    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
