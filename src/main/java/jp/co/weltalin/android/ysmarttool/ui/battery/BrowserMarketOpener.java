/*
 * Opens a market details page for a fixed package with the given referrer as a query parameter,
 * using the intro dialog's activity. It then records a "yes" touch on that dialog's tracker.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.net.Uri;

import jp.co.weltalin.android.ysmarttool.market.MarketLauncher;

/** 参照元を設定して、ブラウザのGoogle Playページを開くRunnable。 */
class BrowserMarketOpener implements Runnable {
    final String referrer;
    final BrowserIntroDialog browserIntroDialog;

    BrowserMarketOpener(BrowserIntroDialog browserIntroDialog, String refer) {
        this.browserIntroDialog = browserIntroDialog;
        referrer = refer;
    }

    @Override
    public void run() {
        MarketLauncher launcher = new MarketLauncher(browserIntroDialog.getActivity());
        Uri uri = Uri.parse("market://details?id=jp.co.weltalin.android.ybrowser&referrer=" + referrer);
        launcher.openMarket(uri);

        // トラッキング送信: ブラウザ導入ダイアログ「yes」
        browserIntroDialog.tracker.touch("browser_introduce_dialog/yes");
    }
}
