/*
 * Handles a VAST XML ad response: execute copies the optional "xml" string from the response JSON
 * into the AdRequest, and getResult returns a status 200 AdResponse that carries the request's
 * adData and no ad view.
 */
package jp.co.weltalin.android.ads;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VastXmlResponse implements ResponseHandler {
    /** ﾁｪｯｸ対象ContextActivity */
    private final Context context;
    /** AdRequest */
    private AdRequest request;
    /** レスポンスJSON */
    private JSONObject response;

	/**
     * 
     * @param context Activity
     * @param request AdRequest
     * @param response レスポンスJSON
     */
    public VastXmlResponse(final Context context, AdRequest request,
            JSONObject response) {
        this.context = context;
        this.request = request;
        this.response = response;
    }

    @Override
    public void execute() {
		try {
	        // Without an "xml" key the request keeps its earlier value; a JSONException is only
	        // logged.
	        if (response.has("xml")) {
	        	request.setXml(response.getString("xml"));
	        }
		} catch (JSONException e) {
            AdLogger.log(Log.ERROR, "JSONException Failed to parse vast xml response:  " + response, e);
		}
    }

	@Override
	public AdResponse getResult() {
        AdResponse adResponse = new AdResponse();
        // adData is read from the request, not from the response JSON, so this result is the same
        // whether or not execute ran.
        adResponse.setAdData(request.getAdData());
        adResponse.setStatusCode("200");
        adResponse.setMessage("AdView Success");

		return adResponse;
	}

}
