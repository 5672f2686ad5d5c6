/*
 * Fetches recommendation JSON in the background from the address in a string resource and turns
 * its first item into a Recommendation. Request failures and non-200 answers produce an empty
 * object. Parse and I/O errors while reading are caught, so in both cases the loader gives null.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.io.IOException;

import jp.co.weltalin.android.ysmarttool.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendLoader extends AsyncTaskLoader<Recommendation> {

    RecommendLoader(Context context) {
        super(context);
    }

    JSONObject fetchRecommendationJson() throws IOException, JSONException {
        JSONObject json = null;
        String url = getContext().getString(R.string.adurl_notification_induction);
        HttpGet request = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = null;
        try {
            try {
                response = client.execute(request);
            } catch (ClientProtocolException e) {
                // Request failures are not rethrown; the empty object makes loadInBackground
                // return null.
                return new JSONObject("{}");
            } catch (IOException e) {
                return new JSONObject("{}");
            }

            // Only a 200 body is parsed; a malformed body throws JSONException, which
            // loadInBackground catches.
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                String responseBody = EntityUtils.toString(entity, "utf-8");
                json = new JSONObject(responseBody);
            } else {
                json = new JSONObject("{}");
            }
            return json;
        } finally {
            // The finally block runs on every return path, including the early empty-object
            // returns.
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    public Recommendation loadInBackground() {
        try {
            JSONObject json = fetchRecommendationJson();
            // A missing or empty items array means there is nothing to recommend.
            if (!json.has("items") || json.getJSONArray("items").length() == 0) {
                return null;
            }
            // Only the first item is used; any later items are ignored.
            JSONObject item = json.getJSONArray("items").getJSONObject(0);
            String id = item.getString("id");
            // If the dialog fields are incomplete, fromJson gives null, and
            // Recommendation.fromJson then returns null as well.
            RecommendDialog dialog = RecommendDialog.fromJson(id, item);
            return Recommendation.fromJson(id, item, dialog);
        //通信エラーの時は無視
        } catch (ParseException e) {
		} catch (IOException e) {
		}catch (JSONException e) {
		}
        return null;
    }
}
