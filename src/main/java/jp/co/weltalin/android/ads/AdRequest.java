package jp.co.weltalin.android.ads;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One ad or page-view request and what its response filled in.
 * The page-view count ping (pv url) exists once the server has answered with a csc.
 * The VAST XML gives the ad's HTML (HTMLResource), or a page to load (IFrameResource), and its size.
 */
public class AdRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /** アプリID */
    final String appId;
    /** 広告枠の種類("pv"はページビュー) */
    final String position;
    /** スペースID */
    String spaceId;
    /** ページ名 */
    String pageName;
    /** カウント署名 */
    private String csc;
    /** VAST XML */
    private String xml;
    /** 広告HTML */
    private String html;
    /** 広告ページURL */
    String iframeUrl;
    /** 幅(dp) */
    private int width;
    /** 高さ(dp) */
    private int height;

    AdRequest(final String appId, final String position) {
        this.appId = appId;
        this.position = position;
    }

    /** @return true for a page-view request, answered with a count */
    boolean isPageView() {
        return "pv".equals(position);
    }

    /** @return the ad server's URL for this request */
    String getUrl() {
        return url("/ad");
    }

    private String url(final String path) {
        StringBuilder sb = new StringBuilder(AdConfig.AD_SERVER).append(path)
                .append("?appid=").append(encode(appId))
                .append("&pos=").append(encode(position));
        if (spaceId != null) {
            sb.append("&s=").append(encode(spaceId));
        }
        if (pageName != null) {
            sb.append("&page=").append(encode(pageName));
        }
        return sb.toString();
    }

    private static String encode(final String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public void setCsc(final String csc) {
        this.csc = csc;
    }

    /** @return the count ping URL, or null before the server gave a csc */
    public String getPvUrl() {
        if (AdLogger.isEmpty(csc)) {
            return null;
        }
        return url("/pv") + "&csc=" + encode(csc);
    }

    /** Keeps the VAST XML and reads the companion's resource and size from it. */
    public void setXml(final String xml) {
        this.xml = xml;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = p.getName();
                if ("Companion".equals(name)) {
                    width = parseInt(p.getAttributeValue(null, "width"));
                    height = parseInt(p.getAttributeValue(null, "height"));
                } else if ("HTMLResource".equals(name)) {
                    html = p.nextText().trim();
                } else if ("IFrameResource".equals(name)) {
                    iframeUrl = p.nextText().trim();
                }
            }
        } catch (Exception e) {
            AdLogger.log(Log.ERROR, "Failed to parse VAST xml", e);
        }
    }

    private static int parseInt(final String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** @return the ad data as received (the VAST XML) */
    public String getAdData() {
        return xml;
    }

    public String getHtml() {
        return html;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
