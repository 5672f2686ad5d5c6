/*
 * Runnable that passes the captured ImageView to the static OneTapActivity.showAnimeIcon when run,
 * so that call can be posted to a Handler.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.widget.ImageView;

final class ImageUpdater implements Runnable {
    private final ImageView imageView;

    private ImageUpdater(ImageView imageView) {
        this.imageView = imageView;
    }

    public static Runnable create(ImageView imageView) {
        return new ImageUpdater(imageView);
    }

    @Override
    public void run() {
        OneTapActivity.showAnimeIcon(imageView);
    }
}
