/*
 * Tests a link against a fixed host, an exact path and a list of required name=value query pairs.
 * It matches only when all of them agree, and an empty list leaves host and path as the whole
 * test.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import android.net.Uri;

public class RouteMatcher {
    private String host, path;
    private String[] queryParams;
    public RouteMatcher(String host, String path, String[] queryParams) {
        this.host = host;
        this.path = path;
        this.queryParams = queryParams;
    }

    public boolean matches(Uri u) {
        if( !host.equals(u.getHost()) || !path.equals(u.getPath()))
            return false;

        /* every "name=value" pair must be present in the query */
        for (String str : queryParams) {
            // Each entry needs an '='. For example, "directrun=true" splits into the name
            // directrun and the value true. The link must carry exactly that value, and an absent
            // parameter fails the match.
            String[] queryMatch = str.split("=");
            String paramName = queryMatch[0];
            String paramValue = queryMatch[1];

            String queryValue = u.getQueryParameter(paramName);

            if (queryValue != null){
                if(!queryValue.equals(paramValue)) {
                    return false;
                }
                else{
                    continue;
                }
            }
            return false;
        }
        return true;
    }
}
