/*
 * Base for parsed API responses. The constructor wraps a TextResponse and parses it at once,
 * dispatching on content type and status to the parseJson or parseXml hooks or to error parsing.
 * Because parsing runs inside the super constructor, any subclass field initializers run
 * afterwards and would overwrite values the hooks set.
 */
package jp.co.weltalin.android.box.response;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponse {
    private static final String TAG = ApiResponse.class.getSimpleName();

    protected TextResponse response;
    protected String errorMessage;

    public ApiResponse(TextResponse response) {
        this.response = response;
        errorMessage = null;
        parseResponse();
    }

    /**
     * Content types other than JSON and XML are ignored, which leaves subclass fields unset and
     * errorMessage null. A JSON parse failure is only logged.
     */
    private void parseResponse() {
        String contentType = response.getContentType();
        if ("application/json".equals(contentType)) {
            try {
                if (isSuccessCode(response.getStatusCode())) {
                    parseJson();
                } else {
                    parseError();
                }
            } catch (JSONException e) {
                Log.w(TAG, "json parse error", e);
            }
        } else if ("application/xml".equals(contentType)) {
            if (isSuccessCode(response.getStatusCode())) {
                parseXml();
            } else {
                handleXmlError();
            }
        }
    }

    /**
     * Only 200 and 201 count as success here, while BaseResponse accepts the whole 2xx range. A
     * 204 JSON response therefore goes to parseError.
     */
    private static boolean isSuccessCode(int statusCode) {
        return statusCode == 200 || statusCode == 201;
    }

    private final void parseError() throws JSONException {
        String error = response.getBody();
        JSONObject errorObject = new JSONObject(error);
        JSONObject detailObject = errorObject.getJSONObject("Error");
        errorMessage = detailObject.getString("Detail");
    }

    private final void handleXmlError() {
        // not implemented
    }

    /**
     * Get the http status code
     *
     * @return the code
     */
    public final int getStatusCode() {
        return response.getStatusCode();
    }

    /**
     * Get the error message
     *
     * @return the message
     */
    public final String getErrorMessage() {
        return errorMessage;
    }

    protected abstract void parseJson() throws JSONException;

    protected abstract void parseXml();
}
