/*
 * Wraps a user-service response without parsing any content, so only the status code and error
 * message from the base class carry information.
 */
package jp.co.weltalin.android.box.response;

public class UserServiceResponse extends ApiResponse {

    public UserServiceResponse(TextResponse response) {
        super(response);
    }

    @Override
    protected void parseJson() {

    }

    @Override
    protected void parseXml() {

    }
}
