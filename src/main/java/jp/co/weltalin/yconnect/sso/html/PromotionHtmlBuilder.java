/*
 * Builds the login promotion page by reading a raw HTML template and replacing its % placeholders
 * with the shared stylesheet and base64 PNG data URIs.
 */
package jp.co.weltalin.yconnect.sso.html;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.sdk.DrawableIds;
import jp.co.weltalin.yconnect.sdk.StyleIds;

/**
 * ログインプロモーション画面のHTMLを作る. テンプレートの %キー をCSSと画像で置き換える.
 */
public class PromotionHtmlBuilder {

    public static String build(Context context, Bundle extras) throws IOException {
        String html = StringUtils.readStream(context.getResources().openRawResource(StyleIds.appsso_login_promotion));
        // An unreadable or empty template comes back as "" and becomes an IOException; missing CSS
        // or images only leave empty replacements.
        if (html.length() == 0) {
            throw new IOException("promotion template is empty.");
        }
        html = html.replace("%css", StringUtils.readStream(context.getResources().openRawResource(StyleIds.appsso_style)));
        html = html.replace("%login_illust", StringUtils.readResource(context, DrawableIds.login_illust));
        // %appsso_login_on must be replaced before %appsso_login, which is its prefix. In the
        // other order, "%appsso_login_on" would become the login image URI followed by "_on".
        html = html.replace("%appsso_login_on", StringUtils.readResource(context, DrawableIds.appsso_login_on));
        html = html.replace("%appsso_login", StringUtils.readResource(context, DrawableIds.appsso_login));
        return html;
    }
}
