/*
 * Listener that ignores the result; RecommendLoader.load() uses it when the caller needs no items,
 * while caches are still refreshed.
 */
package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import java.util.ArrayList;

class NoOpListener implements RecommendListener {
    final RecommendLoader request;
    NoOpListener(RecommendLoader request) {
        this.request = request;
    }

    @Override
    public void onItemsLoaded(ArrayList items) {
        // noop!
    }
}
