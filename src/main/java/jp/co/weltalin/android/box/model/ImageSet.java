/*
 * Groups an image's original dimensions with three sized variants, each with its own URL.
 * FileListResponse builds it only when an entry carries image data, and the fields have only
 * setters here.
 */
package jp.co.weltalin.android.box.model;

public class ImageSet {
    private ImageSize original;
    private ImageVariant thumbnail;
    private ImageVariant square;
    private ImageVariant screen;

    public void setOriginal(ImageSize original) {
        this.original = original;
    }

    public void setThumbnail(ImageVariant thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSquare(ImageVariant square) {
        this.square = square;
    }

    public void setScreen(ImageVariant screen) {
        this.screen = screen;
    }
}
