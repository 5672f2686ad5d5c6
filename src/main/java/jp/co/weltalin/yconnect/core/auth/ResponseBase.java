/*
 * Base for response types that keep a raw query string and can split comma-separated key="value"
 * text into a map of trimmed keys and values.
 */
package jp.co.weltalin.yconnect.core.auth;

import java.util.HashMap;

import jp.co.weltalin.yconnect.core.util.Logger;

abstract class ResponseBase {
    private static final String TAG = ResponseBase.class.getSimpleName();

    protected String query;

    public ResponseBase( String query ) {
        this.query = query;
    }

    /**
     * クエリをParseしマップに格納する
     * <p/>
     * クエリ例：　key1="value1",key2="value2"
     *
     * @param query クエリ
     * @return キーと値のマップ
     */
    protected static HashMap parseQuery( String query ) {
        HashMap params = new HashMap();

        // クエリを","で分類
        String[] tmp = query.split( "," );
        for ( String t : tmp ) {
            // クエリから「"」を除外
            String t2 = t.replaceAll( "\"", "" );

            // キーと値を配列に格納
            String[] tmp2 = t2.split( "=", 2 );
            // A piece with no "=" maps to an empty value. The limit of 2 keeps any later "="
            // inside the value, so a="b=c" loses its quotes, becomes a=b=c and yields key a with
            // value b=c.
            String value = tmp2.length > 1 ? tmp2[1].trim() : "";

            // マップに格納
            params.put( tmp2[0].trim(), value );
            Logger.debug( TAG, tmp2[0].trim() + " / " + value );
        }

        return params;
    }
}
