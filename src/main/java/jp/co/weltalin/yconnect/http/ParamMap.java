/*
 * Raw HashMap of parameter names to values, rendered as a query or form string.
 */
package jp.co.weltalin.yconnect.http;

import java.util.HashMap;
import java.util.Iterator;

/**
 * HTTPのパラメータ情報を格納するためのクラス
 */
public class ParamMap extends HashMap {
	/**
	 * ParamMap > String
	 */
	public String toQueryString() {

		StringBuilder sb = new StringBuilder();
		String delim = "";
		// Pairs are joined with "&" in hash order and without URL encoding, so {a=1, b=2} may give
		// "a=1&b=2" or "b=2&a=1".
		for(Iterator iterator = keySet().iterator(); iterator.hasNext(); ) {
			String s = (String)iterator.next();
			sb.append(delim + s + "=" + (String)get(s));
			delim = "&";
		}
		return sb.toString();
	}
}
