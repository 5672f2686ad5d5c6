/*
 * Background service that periodically downloads an update description and lets the app show an
 * update dialog. Settings arrive as intent extras built by createIntent, which also saves them to
 * VersionPreferences. The default start path schedules a static Timer running VersionCheckTask,
 * the forcedownload action starts a DownloadTask at once, and the showupdatedialog action asks the
 * static VersionChecker for data and broadcasts it to a receiver class. sendDownloadCompleted
 * broadcasts the result of a download and resets the shown flag.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.util.Date;
import java.util.Timer;

import jp.co.weltalin.android.common.DebugSignatureChecker;
import jp.co.weltalin.android.common.HttpRequestTask;
import jp.co.weltalin.android.common.LegacyLog;

public class YVersionCheckService extends Service
{
  private String updateXmlUrl;
  private long downloadIntervalMsec;
  private int timeoutMsec;
  /**
   * Static so showUpdateDialog can tell whether a schedule exists; null until scheduleUpdateCheck
   * runs with a URL, and null again after onDestroy.
   */
  private static Timer updateTimer;
  /**
   * Passed to getVersionData so the checker knows whether this service instance already offered
   * the dialog; cleared after each finished download.
   */
  private boolean dialogShown = false;

  private static Class receiverClass = null;
  /**
   * Assigned in onCreate, so handleIntent relies on the service having been created first.
   */
  static VersionChecker versionManager;

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    versionManager = VersionChecker.getInstance(getApplicationContext());
  }

  public void onStart(Intent intent, int startId)
  {
    // onStart and onStartCommand both delegate here, so the older and newer platform entry points
    // behave the same.
    handleIntent(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    handleIntent(intent);
    // With NOT_STICKY, a killed service is not recreated, and the schedule is rebuilt only on the
    // next start intent.
    return START_NOT_STICKY;
  }

  private void handleIntent(Intent intent)
  {
    if (intent != null)
    {
      String action = intent.getAction();
      if ("jp.co.weltalin.android.common.versioncheck.showupdatedialog".equals(action))
      {
        // Called before dialogShown is set, so the first request after a download passes false and
        // repeat requests pass true.
        YVersionData versionData = getVersionData(this.dialogShown);
        if (versionData != null)
        {
          Intent receiverIntent = newReceiverIntent("jp.co.weltalin.android.common.versioncheck.showupdatedialog");
          // Forwards the caller's extras, such as is_vertical, skip_button_action and
          // calling_activity_name, together with the version data.
          receiverIntent.putExtras(intent.getExtras());
          receiverIntent.putExtra("version_info", versionData);
          sendBroadcast(receiverIntent);
        }
        this.dialogShown = true;
      }
      else if ("jp.co.weltalin.android.common.versioncheck.forcedownload".equals(action))
      {
        // A forced download refreshes only the URL and timeout and leaves the interval and timer
        // untouched.
        this.updateXmlUrl = intent.getStringExtra("udpate_xml_url");
        this.timeoutMsec = intent.getIntExtra("timeout_msec", 10000);
        startDownload();
      }
      else
      {
        // Any other action, including none, counts as configuration: all settings are reloaded and
        // the timer is rescheduled.
        this.updateXmlUrl = intent.getStringExtra("udpate_xml_url");
        // Missing extras fall back to an 86400000 ms (24 h) interval, a 604800000 ms preannounce
        // interval and a 10000 ms timeout.
        this.downloadIntervalMsec = intent.getLongExtra("download_interval_msec", 86400000L);
        this.timeoutMsec = intent.getIntExtra("timeout_msec", 10000);
        versionManager.setPreannounceIntervalMsec(intent.getLongExtra("preannounce_interval_msec", 604800000L));
        versionManager.setIgnoreCanceledVersion(intent.getBooleanExtra("ignore_canceled_version", false));
        scheduleUpdateCheck();
      }
    }
  }

  public static Intent createIntent(Context context, String updateXmlUrl)
  {
    // Uses the same defaults as handleIntent, with canceled versions not ignored.
    return createIntent(context, updateXmlUrl, 86400000L, 604800000L, 10000, false);
  }

  public static Intent createIntent(Context context, String updateXmlUrl, long downloadIntervalMsec, long preannounceIntervalMsec, int timeoutMsec, boolean ignoreCanceledVersion)
  {
    // Non-debug builds reject intervals under 3600000 ms; for example, 1800000 ms throws, while
    // 7200000 ms passes but logs the warning below.
    if ((!DebugSignatureChecker.isDebugBuild(context)) && (downloadIntervalMsec < 3600000L)) {
      throw new IllegalArgumentException("You must set download interval longer than one hour.");
    }
    if (downloadIntervalMsec < 86400000L) {
      LegacyLog.logWarn("Download interval should be longer than 24 hours.");
    }
    // Saved before the intent is built, so showUpdateDialog can later rebuild an equivalent start
    // intent from preferences.
    new VersionPreferences(context).saveSettings(updateXmlUrl, downloadIntervalMsec, preannounceIntervalMsec, timeoutMsec, ignoreCanceledVersion);

    Intent intent = new Intent(context, YVersionCheckService.class);
    intent.putExtra("udpate_xml_url", updateXmlUrl);
    intent.putExtra("download_interval_msec", downloadIntervalMsec);
    intent.putExtra("preannounce_interval_msec", preannounceIntervalMsec);
    intent.putExtra("ignore_canceled_version", ignoreCanceledVersion);
    intent.putExtra("timeout_msec", timeoutMsec);
    return intent;
  }

  public static void startUpdateCheck(Activity callingActivity)
  {
    // Same as showUpdateDialog with the standard layout and with button actions opened by the
    // dialog.
    showUpdateDialog(callingActivity, false, false);
  }

  public static void showUpdateDialog(Activity activity, boolean vertical, boolean skipButtonAction)
  {
    Intent intent;
    // When no timer exists in this process, a configuration intent rebuilt from the saved settings
    // is sent first, so the service schedules checks before it handles the dialog request.
    if (updateTimer == null)
    {
      intent = new Intent(activity, YVersionCheckService.class);
      intent.putExtras(new VersionPreferences(activity.getApplicationContext()).getSettings());
      activity.startService(intent);
    }
    intent = new Intent(activity, YVersionCheckService.class);
    intent.setAction("jp.co.weltalin.android.common.versioncheck.showupdatedialog");
    intent.putExtra("is_vertical", vertical);
    intent.putExtra("skip_button_action", skipButtonAction);
    // Recorded so the dialog can later bring this activity back to the front.
    intent.putExtra("calling_activity_name", activity.getClass().getName());
    activity.startService(intent);
  }

  private YVersionData getVersionData(boolean shown)
  {
    return versionManager.getVersionData(shown);
  }

  private void scheduleUpdateCheck()
  {
    // A null or empty URL schedules nothing and leaves any existing timer running.
    if ((this.updateXmlUrl != null) && (!"".equals(this.updateXmlUrl))) {
      // Cancelling first makes a new configuration replace the old schedule instead of adding a
      // second one.
      if (updateTimer != null) updateTimer.cancel();
      updateTimer = new Timer();
      VersionCheckTask task = new VersionCheckTask(this);
      long lastModifiedMsec = getXmlLastModified();
      long currentTimeMsec = new Date().getTime();
      // The first run follows the modification time of the saved update.xml. For example, with a
      // 24 h interval and a file written 10 h ago, the first run is in 14 h; a missing file gives
      // 0, so the check runs at once.
      if (currentTimeMsec - lastModifiedMsec > this.downloadIntervalMsec)
        updateTimer.schedule(task, 0L, this.downloadIntervalMsec);
      else {
        updateTimer.schedule(task, new Date(lastModifiedMsec + this.downloadIntervalMsec), this.downloadIntervalMsec);
      }
    }
  }

  final void sendDownloadCompleted()
  {
    // Reset so the next showupdatedialog request counts as the first one after new data.
    this.dialogShown = false;
    Intent intent = newReceiverIntent("jp.co.weltalin.android.common.versioncheck.downloadcompleted");
    // Always queried with false here, whether or not a dialog was shown earlier.
    YVersionData versionData = getVersionData(false);
    if (versionData != null)
    {
      intent.putExtra("found_update", true);
      intent.putExtra("version_info", versionData);
    }
    else
    {
      intent.putExtra("found_update", false);
    }
    sendBroadcast(intent);
  }

  Intent newReceiverIntent(String action) {
    Intent res;
    // Falls back to YVersionCheckReceiver when no receiver class is set; the explicit component
    // means only that class receives the broadcast.
    if (receiverClass != null)
      res = new Intent(getApplicationContext(), receiverClass);
    else
      res = new Intent(getApplicationContext(), YVersionCheckReceiver.class);
    res.setAction(action);
    return res;
  }

  final void startDownload()
  {
    // The URL and timeout come from the most recent start intent that set them.
    HttpRequestTask task = new DownloadTask(this, this.updateXmlUrl);
    task.setTimeout(this.timeoutMsec);
    task.execute();
  }

  private long getXmlLastModified()
  {
    long lastModified = 0L;
    // Resolves inside the app's private files directory; if there is no such file, 0 is returned.
    File file = getFileStreamPath("update.xml");
    if (file.isFile()) {
      lastModified = file.lastModified();
    }
    return lastModified;
  }

  public void onDestroy()
  {
    // Cancelling and clearing the static timer makes the next showUpdateDialog send the
    // configuration intent again.
    if (updateTimer != null)
    {
      updateTimer.cancel();
      updateTimer = null;
    }
    receiverClass = null;
    super.onDestroy();
  }
}
