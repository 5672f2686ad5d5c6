package jp.co.weltalin.android.ads;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 広告内ブラウザ. Opens the ad link given as the intent's data; http(s) pages load in place,
 * other schemes go to the system (AdWebViewClient).
 */
public class AdBrowserActivity extends Activity implements View.OnClickListener {
    /** WebView */
    WebView webView;
    /** 読込中表示 */
    ProgressBar progress;
    /** URL表示 */
    TextView urlText;
    /** 戻る/進む/再読込/閉じる */
    Button back, forward, reload, close;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        back = button(bar, "戻る");
        forward = button(bar, "進む");
        reload = button(bar, "再読込");
        close = button(bar, "閉じる");
        root.addView(bar);
        urlText = new TextView(this);
        urlText.setSingleLine(true);
        root.addView(urlText);
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient(this));
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        Uri data = getIntent().getData();
        if (data == null || !isBrowserUrl(data.toString())) {
            finish();
            return;
        }
        webView.loadUrl(data.toString());
        urlText.setText(data.toString());
        updateNavigation();
    }

    private Button button(final LinearLayout bar, final String label) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(this);
        bar.addView(b);
        return b;
    }

    @Override
    public void onClick(final View v) {
        if (v == back) {
            webView.goBack();
        } else if (v == forward) {
            webView.goForward();
        } else if (v == reload) {
            webView.reload();
        } else if (v == close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /** @return true for the pages this browser shows itself (http, https) */
    boolean isBrowserUrl(final String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /** Shows the address of the page loaded. */
    void updateToolbar() {
        urlText.setText(webView.getUrl());
    }

    /** Enables back and forward as the history allows. */
    void updateNavigation() {
        back.setEnabled(webView.canGoBack());
        forward.setEnabled(webView.canGoForward());
    }
}
