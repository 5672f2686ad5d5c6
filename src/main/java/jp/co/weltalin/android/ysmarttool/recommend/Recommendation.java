/*
 * Describes one recommended app: notification text, target package, excluded versions, SDK range,
 * and the dialog to show when the notification is tapped. RecommendLoaderCallbacks runs the
 * exclusion, SDK and install checks. showNotification then posts a notification whose tap reopens
 * the home activity with the dialog as an extra.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Recommendation {
    private String recommendId;
    private String title;
    private String message;
    private String ticker;
    private String packageName;
    /**
     * A comma-separated list kept as received; see isExcludedVersion.
     */
    private String excludeVersions;
    /**
     * Inclusive SDK bounds together with maxOsVersion; fromJson uses the int extremes when a bound
     * is absent.
     */
    private int minOsVersion;
    private int maxOsVersion;
    private RecommendDialog dialog;

    public Recommendation(String recommendId, String title, String message, String ticker,
            String packageName, String excludeVersions, int minOsVersion, int maxOsVersion,
            RecommendDialog dialog) {
        this.recommendId = recommendId;
        this.title = title;
        this.message = message;
        this.ticker = ticker;
        this.packageName = packageName;
        this.excludeVersions = excludeVersions;
        this.minOsVersion = minOsVersion;
        this.maxOsVersion = maxOsVersion;
        this.dialog = dialog;
    }

	/**
	 * 通知を表示する
	 */
    public void showNotification(Context c) {
        Intent lIntent = new Intent(c, YStHomeActivity.class);
        // RecommendIntentHandler.handleIntent reads this key to show the dialog.
        lIntent.putExtra("key_dialog", dialog);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The fixed request code 1 with FLAG_UPDATE_CURRENT means a later notification's pending
        // intent replaces the extras of an earlier one.
        PendingIntent pIntent = PendingIntent.getActivity(c, 1, lIntent, 
        		PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(c).setContentTitle(title).setContentText(message).setContentIntent(pIntent)
                .setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.drawable.appicon))
                .setSmallIcon(R.drawable.appicon_notification).setTicker(ticker)
                .build();
        NotificationManager notificationManager = (NotificationManager) 
        		c.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 103 means a new recommendation replaces any previous notification instead
        // of adding a second one.
        notificationManager.notify(103, notification);
    }

    public String getRecommendId() {
    	return recommendId;
    }

    public boolean isPackageInstalled(PackageManager manager) {
    	PackageInfo info = null;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which leaves
			// info null and the result false.
			info = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			//削除されたアプリだった場合は、存在しないはず
		}
		boolean installed = info != null;
		return installed;
	}
    
    public boolean isExcludedVersion() {
    	if (TextUtils.isEmpty(excludeVersions)) {
    		return false;
    	}
   		// Splits on commas with no trimming, so an entry padded with spaces does not match.
   		TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
		splitter.setString(excludeVersions);
		for (String excludeVersionName : splitter) {
			// Only an entry equal to the literal "1.9.15" makes this true; other entries are
			// ignored.
			if (excludeVersionName.equals("1.9.15")) {
				return true;
			}
		}
		return false;
    }
    
    public boolean isOsVersionSupported(int sdkVersion) {
		// Example: min 14 with max missing gives 14 to Integer.MAX_VALUE, so SDK 19 passes and SDK
		// 10 fails.
		return minOsVersion <= sdkVersion && sdkVersion <= maxOsVersion;
	}

    /**
     * JSONObjectからインスタンスを作成する
     * 
     * @return {@link Recommendation}、dialogがnullかパースに失敗すればnull
     */
	public static Recommendation fromJson(String recommendId, JSONObject json, RecommendDialog dialog) {
		// A null dialog, caused by missing dialog fields, discards the whole item.
		if (dialog == null) {
			return null;
		}
		String title;
		String message;
		String packageName;
		String ticker = null;
		String excludeVersions = null;
		int minOsVersion = Integer.MIN_VALUE;
		int maxOsVersion = Integer.MAX_VALUE;
		
		// notificationTitle, notificationMessage and package are required; if any one is missing,
		// the method returns null.
		try {
			title = json.getString("notificationTitle");
			message = json.getString("notificationMessage");
			packageName = json.getString("package");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// The remaining fields are optional and keep the defaults above when absent.
		try {
			ticker = json.getString("notificationTicker");
		} catch (JSONException e) {}
		try {
			excludeVersions = json.getString("excludeVersions");
		} catch (JSONException e) {}
		try {
			minOsVersion = json.getInt("minOsVersion");
		} catch (JSONException e) {}
		try {
			maxOsVersion = json.getInt("maxOsVersion");
		} catch (JSONException e) {}

		return new Recommendation(recommendId, title, message, ticker, packageName, excludeVersions,
		        minOsVersion, maxOsVersion, dialog);
	}
}
