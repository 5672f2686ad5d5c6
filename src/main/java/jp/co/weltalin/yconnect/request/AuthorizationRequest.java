/*
 * Builds the authorization endpoint URI. Scheme, host and path come from the endpoint string,
 * followed by the extra parameters collected in uriBuilder, then client_id, response_type, state
 * and redirect_uri. Setters and addParameterIfAbsent must run before buildUri for their values to
 * appear.
 */
package jp.co.weltalin.yconnect.request;

import android.net.Uri;

import jp.co.weltalin.yconnect.core.util.Logger;

public class AuthorizationRequest {

    private static final String tag = AuthorizationRequest.class.getSimpleName();

    private String endpoint;

    private String clientId;

    private String responseType;

    private String state;

    private String redirectUri;

    private Uri.Builder uriBuilder;

    public AuthorizationRequest(String endpoint, String clientId) {
        this.endpoint = endpoint;
        this.clientId = clientId;
        this.uriBuilder = new Uri.Builder();
    }

    public Uri buildUri() {

        Uri uri = Uri.parse(endpoint);
        // Working on a copy leaves uriBuilder untouched, so repeated buildUri calls don't pile up
        // the fixed parameters; any query in the endpoint string itself is not carried over.
        Uri.Builder builder = uriBuilder.build().buildUpon();
        builder.scheme(uri.getScheme());
        builder.authority(uri.getAuthority());
        builder.path(uri.getPath());

        builder.appendQueryParameter("client_id", clientId);
        builder.appendQueryParameter("response_type", responseType);
        builder.appendQueryParameter("state", state);
        builder.appendQueryParameter("redirect_uri", redirectUri);

        Logger.info(tag, builder.build().toString());

        return builder.build();
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void addParameterIfAbsent(String key, String value) {
        // The first value for a key wins, but the check sees only parameters added here, not the
        // four that buildUri appends.
        if (uriBuilder.build().getQueryParameter(key) == null) {
            uriBuilder.appendQueryParameter(key, value);
        }
    }
}
