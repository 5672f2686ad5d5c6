/*
 * Opens the recommendation XML bundled in the app's assets as a UTF-8 pull parser; XmlLoader uses
 * it when neither the cache nor a download gives a document.
 */
package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * アプリに含まれているXMLを開くXMLリーダーです。
 */
public class BundledXmlReader {

    private AssetManager assets;
    
	public BundledXmlReader(AssetManager assets) {
		this.assets = assets;
	}

	public XmlPullParser openParser() {
		XmlPullParser parser;
		try {
			String filename = "hamburger/default_recommend.xml";
			InputStream in = this.assets.open(filename);
			parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			return parser;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Reached only after an exception; the parser has no input set, but callers still get a
		// parser instead of null.
		parser = Xml.newPullParser();
		return parser;
	}
}
