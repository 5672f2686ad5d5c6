/*
 * Raw HashMap of header names to values, rendered as "Name: value" lines.
 */
package jp.co.weltalin.yconnect.http;

import java.util.HashMap;
import java.util.Iterator;

/**
 * HTTPのヘッダ情報を格納するためのクラス
 */
public class HeaderMap extends HashMap {
	/**
	 * HeaderMap > String
	 */
	public String toHeaderString() {

		StringBuilder sb = new StringBuilder();
		String delim = "";
		// Lines follow hash iteration order, not insertion order, and an empty map gives an empty
		// string.
		for(Iterator iterator = keySet().iterator(); iterator.hasNext(); ) {
			String s = (String)iterator.next();
			sb.append(delim + s + ": " + (String)get(s));
			delim = "\n";
		}
		return sb.toString();
	}
}
