/*
 * Handles a page-view count ad response: execute copies the optional "csc" string from the
 * response JSON into the AdRequest, and getResult pings the request's page-view URL when one is
 * set and returns a status 201 AdResponse with no ad view.
 */
package jp.co.weltalin.android.ads;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PvCountResponse implements ResponseHandler {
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
    public PvCountResponse(final Context context, AdRequest request,
            JSONObject response) {
        this.context = context;
        this.request = request;
        this.response = response;
    }

    @Override
    public void execute() {
		try {
	        // Without a "csc" key the request is left unchanged; a JSONException is logged, not
	        // thrown.
	        if (response.has("csc")) {
	        	request.setCsc(response.getString("csc"));
	        }
		} catch (JSONException e) {
            AdLogger.log(Log.ERROR, "JSONException Failed to parse pv count ad response:  " + response, e);
		}
    }

	@Override
	public AdResponse getResult() {
        // The ping is sent on each call, so calling getResult twice pings twice.
        if (!AdLogger.isEmpty(request.getPvUrl())) {
        	AdUtils.sendPing(context, request.getPvUrl());
        }
        // レスポンスを返す
        AdResponse adResponse = new AdResponse();
        // 201 marks a result with no ad view; setAdView is never called.
        adResponse.setStatusCode("201");
        adResponse.setMessage("Adview is Null");

		return adResponse;
	}

}
