/*
 * Reads the stored update.xml, parses it into VersionInfo entries and picks at most one
 * notification for the running app and device. getVersionData drives the flow: it opens the file
 * through openUpdateFile, and parseUpdateXml builds the entries. VersionComparator orders them by
 * minimum OS version, then version, date, interval and canceled-version checks filter the notices
 * using VersionPreferences. saveUpdateXml replaces the file and clears the announced flag, so a
 * new download lets notice-type messages show again. One instance and the chosen VersionInfo are
 * kept in static fields, and the app version is read once at construction.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Time;
import android.util.TimeFormatException;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.weltalin.android.common.CommonConfig;
import jp.co.weltalin.android.common.util.io.IoUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VersionChecker {

	/**
	 * A version is one to four dot-separated parts, each 1-4 digits or a single '*', e.g.
	 * "2.10.*"; matching strings have no part wider than the width 4 used by padVersion.
	 */
	private static final String PATTERN_VERSION = "^(([0-9]{1,4}|\\*)\\.){0,3}([0-9]{1,4}|\\*)$";
	/**
	 * Button types that are accepted, matched case-insensitively in parseUpdateXml.
	 */
	private static final String PATTERN_BUTTON_TYPE = "^(ok|cancel)$";

	/**
	 * Name of the private app file that holds the last downloaded update XML.
	 */
	private static final String FILENAME_UPDATE_XML = "update.xml";

    /**
     * Window in milliseconds after the stored announced time during which getVersionData returns
     * null.
     */
    private static final long MAX_ANNOUNCED_INTERVAL = 5000;

    /**
     * Button action replaced by the config's market value; it is also the config key read for that
     * value.
     */
    protected static final String MARKET = "MARKET";

    /**
     * Shared instance; the first Context passed to getInstance is the one kept.
     */
    private static VersionChecker instance = null;
    /**
     * VersionInfo chosen by the last uncached lookup; getVersionData(true) reuses it while it is
     * non-null.
     */
    private static VersionInfo cachedVersionInfo = null;

    private Context context;

    /**
     * App version without its '-' suffix, e.g. "1.2.3" for "1.2.3-4"; it stays "" if versionName
     * cannot be split as expected.
     */
    private String currentVersion = "";

	/**
	 * Part of versionName after '-', or "0" when there is none; compared with the XML's
	 * latestSuffix.
	 */
	private String versionSuffix;
	/**
	 * Minimum time after the stored preannounced time before preannounce notices are considered
	 * again; the default 0 never blocks them.
	 */
	private long preannounceIntervalMsec;

	/**
	 * When true, notice-type entries can pass even if their version is not newer than the canceled
	 * one.
	 */
	private boolean ignoreCanceledVersion;
	private VersionPreferences preferences;

    /**
     * Stays null when CommonConfig.load throws IllegalStateException; then no device pattern and
     * no market value is used.
     */
    private CommonConfig config = null;

    /**
     * Fallback date parser, created lazily in parseDate and then reused.
     */
    private SimpleDateFormat dateFormat;

	/**
	 * Reads the app version first, then opens preferences and config; a config failure is
	 * swallowed so construction still succeeds.
	 */
	private VersionChecker(Context context) {
		this.context = context;
		loadAppVersion();

		preferences = new VersionPreferences(this.context);
		try {
			this.config = new CommonConfig(this.context);
			this.config.load();
		} catch (IllegalStateException e) {}

	}

	public static VersionChecker getInstance(Context context) {
		if (instance == null) {
			instance = new VersionChecker(context);
		}
		return instance;
	}

    public void setPreannounceIntervalMsec(long preannounceIntervalMsec) {
    	this.preannounceIntervalMsec = preannounceIntervalMsec;
    }

    public void setIgnoreCanceledVersion(boolean ignoreCanceledVersion) {
    	this.ignoreCanceledVersion = ignoreCanceledVersion;
    }

	/**
	 * Returns the notification data to show now, or null. With useCache false or no cached entry
	 * it rereads update.xml; otherwise it reuses cachedVersionInfo. Null results come from a
	 * missing file, no entry fitting the OS and device, an announcement less than 5 seconds ago,
	 * or no notice passing the filters.
	 */
	public YVersionData getVersionData(boolean useCache) {
		VersionInfo currentVersionInfo = null;
		YVersionData data = null;
		InputStream updateFile = null;
		if (!useCache || cachedVersionInfo == null) {
			updateFile = openUpdateFile(context);
			// parseUpdateXml returns null only when the stream is null, meaning the file is
			// missing; parse errors give a partial or empty list.
			List versionInfoList = parseUpdateXml(updateFile);
			IoUtils.closeQuietly(updateFile);
			if (versionInfoList == null) {
				return null;
			}

			// Sorts ascending by minOsVersion, so scanning from the end tries the entry with the
			// highest minimum OS first.
			Collections.sort(versionInfoList, new VersionComparator(this));
			String pattern = null;
			if (config != null) {
				pattern = config.getValue("targetDevicePattern");
			}
			for (int i = versionInfoList.size() - 1; i >= 0; i--) {
				VersionInfo versionInfo = (VersionInfo)versionInfoList.get(i);
				// Skips entries that need a newer OS than the device, e.g. minOsVersion "5.0" on
				// release "4.4" compares as -1.
				if (compareVersions(Build.VERSION.RELEASE, versionInfo.minOsVersion) < 0) {
					continue;
				}
				// Device patterns must be equal. An entry without a pattern fits only when the
				// config has none, and an entry with one never fits a config without one.
				if (pattern != null && versionInfo.targetDevicePattern != null) {
					if (!versionInfo.targetDevicePattern.equals(pattern)) {
						continue;
					}
				} else if (pattern != null || versionInfo.targetDevicePattern != null) {
					continue;
				}
				currentVersionInfo = versionInfo;
				break;
			}
			// Cached even when null, so a later cached call still rereads the file.
			cachedVersionInfo = currentVersionInfo;
		} else {
			currentVersionInfo = cachedVersionInfo;
		}
		if (currentVersionInfo == null) {
			return null;
		}
		if (isRecentlyAnnounced()) {
			return null;
		}

		List targetNoticeList = new ArrayList();
		String latestVersion = currentVersionInfo.latestSuffix;
		// Force path: when the XML's latest suffix is newer than the app's suffix, e.g. "2"
		// against "1", the first force notice is returned as it is, with no version, date or
		// canceled checks.
		if (latestVersion != null
				&& !"".equals(latestVersion)
				&& !currentVersionInfo.forceNotices.isEmpty()
				&& isNewerThan(latestVersion, versionSuffix)) {
			NotificationInfo info = (NotificationInfo)currentVersionInfo.forceNotices.get(0);
			data = info.data;
		} else {
			// Otherwise candidates are gathered by priority: force, then preannounce, then notice.
			// A lower tier is looked at only when the higher tiers matched nothing.
			if (!currentVersionInfo.forceNotices.isEmpty()) {
				for (Iterator it = currentVersionInfo.forceNotices.iterator(); it.hasNext();) {
					NotificationInfo info = (NotificationInfo)it.next();
					if (matchesDevicePattern(info.version, info.ngVersion) && isWithinDateRange(info.startDate, info.endDate)) {
						targetNoticeList.add(info);
					}
				}
			}

			// Preannounce notices are considered only once preannounceIntervalMsec has passed
			// since the stored preannounced time.
			if (targetNoticeList.isEmpty() && !currentVersionInfo.preannounceNotices.isEmpty() && !isWithinPreannounceInterval()) {
				for (Iterator it = currentVersionInfo.preannounceNotices.iterator(); it.hasNext();) {
					NotificationInfo info = (NotificationInfo)it.next();
					if (matchesDevicePattern(info.version, info.ngVersion) && isWithinDateRange(info.startDate, info.endDate)) {
						targetNoticeList.add(info);
					}
				}
			}

			// Notice entries are considered only while the announced flag is false; saveUpdateXml
			// resets that flag.
			if (targetNoticeList.isEmpty() && !currentVersionInfo.noticeNotices.isEmpty() && !preferences.isAnnounced()) {
				for (Iterator it = currentVersionInfo.noticeNotices.iterator(); it.hasNext();) {
					NotificationInfo info = (NotificationInfo)it.next();
					if (matchesDevicePattern(info.version, info.ngVersion) && isWithinDateRange(info.startDate, info.endDate)) {
						targetNoticeList.add(info);
					}
				}
			}

			// Keeps the candidate with the latest parsable startDate. On a tie the earlier one in
			// list order stays, and a candidate with no parsable date is replaced by any that has
			// one.
			if (!targetNoticeList.isEmpty()) {
				NotificationInfo targetInfo = null;
				for (int i = 0; i < targetNoticeList.size(); i++) {
					NotificationInfo info = (NotificationInfo)targetNoticeList.get(i);
					if (targetInfo == null) {
						targetInfo = info;
					} else {
						Date date = parseDate(info.startDate);
						Date targetDate = parseDate(targetInfo.startDate);
						if (targetDate != null && date != null) {
							if (date.compareTo(targetDate) > 0) {
								targetInfo = info;
							}
						} else if (date != null) {
							targetInfo = info;
						}
					}
				}
				if (targetInfo != null) {
					YVersionData versionData = targetInfo.data;
					boolean newerThan = isUpdateAvailable(versionData.latestVersion);
					boolean newOrEqualToCanceled = isNewerThanCanceled(versionData.latestVersion);
					boolean valid = false;
					// Force and preannounce entries (types 0 and 1) always pass. A notice (type 2)
					// needs an app update and a latest version above the canceled one, unless
					// ignoreCanceledVersion is set.
					if (versionData.notificationType != 2) {
						valid = true;
					} else if (newerThan && (newOrEqualToCanceled || ignoreCanceledVersion)) {
						valid = true;
					}

					if (valid) {
						versionData.updateAvailable = newerThan;
						versionData.newerThanCanceled = newOrEqualToCanceled;
						versionData.preannouncedTime = preferences.getPreannouncedTime();
						// updateFile is non-null only when this call read the file, so the raw XML
						// is attached only on an uncached read.
						if (updateFile != null) {
							versionData.updateXml = readUpdateXml(context);
						}
						data = versionData;
					}
				}
			}
		}
		return data;
	}

	private boolean isUpdateAvailable(String latestVersion) {
		return isNewerThan(latestVersion, currentVersion);
	}

	/**
	 * True only when both strings are valid versions and base sorts before latest, e.g. latest
	 * "2.0" with base "1.9" gives true.
	 */
	private boolean isNewerThan(String latest, String base) {
		return isValidVersion(latest) && isValidVersion(base) && compareVersions(base, latest) < 0;
	}

	/**
	 * The stored canceled version defaults to "0", so when nothing was canceled any valid version
	 * above 0 counts as newer.
	 */
	private boolean isNewerThanCanceled(String latestVersion) {
		return isValidVersion(latestVersion) && compareVersions(preferences.getCanceledVersion(), latestVersion) < 0;
	}

	/**
	 * Compares the milliseconds elapsed since the stored preannounced time with the configured
	 * interval; a stored time of 0 counts as long ago.
	 */
	private boolean isWithinPreannounceInterval() {
		return new Date().getTime() - preferences.getPreannouncedTime() < preannounceIntervalMsec;
	}

	private boolean isRecentlyAnnounced() {
		return new Date().getTime() - preferences.getAnnouncedTime() < MAX_ANNOUNCED_INTERVAL;
	}

	/**
	 * Checks the app's currentVersion against comma-separated version lists. Any matching NG item
	 * returns false first. With no allow list the result is true; otherwise it is true only when
	 * some allow item matches. Items failing PATTERN_VERSION are skipped, so an allow list made
	 * only of invalid items gives false.
	 */
	private boolean matchesDevicePattern(String pattern, String ngPattern) {
		String _pattern;
		if (ngPattern != null) {
			String[] ngPatternArray = ngPattern.split(",");
			for (int i = 0; i < ngPatternArray.length; i++) {
				String ngPatternArrayItem = ngPatternArray[i];
				ngPatternArrayItem = ngPatternArrayItem.trim();
				if (!isValidVersion(ngPatternArrayItem)) {
					continue;
				}
				if (ngPatternArrayItem.contains("*")) {
					// Turns a wildcard item into a regex, e.g. "1.2.*" becomes 1\.2\..* which,
					// through matches, must cover the whole string, as with "1.2.5".
					_pattern = ngPatternArrayItem.replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*");
					if (currentVersion.matches(_pattern)) {
						return false;
					}
				} else {
					if (currentVersion.equals(ngPatternArrayItem.trim())) {
						return false;
					}
				}
			}
		}
		if (pattern != null) {
			String[] patternArray = pattern.split(",");
			for (int i = 0; i < patternArray.length; i++) {
				String patternArrayItem = patternArray[i];
				patternArrayItem = patternArrayItem.trim();
				if (!isValidVersion(patternArrayItem)) {
					continue;
				}
				if (patternArrayItem.contains("*")) {
					_pattern = patternArrayItem.trim().replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*");
					if (currentVersion.matches(_pattern)) {
						return true;
					}
				} else {
					if (currentVersion.equals(patternArrayItem.trim())) {
						return true;
					}
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Null or unparsable bounds are open, so with both missing the result is true. Bounds are
	 * exclusive: now must be strictly after the start and before the end.
	 */
	private boolean isWithinDateRange(String startDateString, String endDateString) {
		boolean flag = true;
		Date startDate = parseDate(startDateString);
		Date endDate = parseDate(endDateString);
		Date now = new Date();
		if (startDate == null && endDate != null) {
			flag = now.compareTo(endDate) < 0;
		} else if (startDate != null && endDate == null) {
			flag = now.compareTo(startDate) > 0;
		} else if (startDate != null && endDate != null) {
			boolean flag1 = false;
			if (now.compareTo(endDate) < 0 && now.compareTo(startDate) > 0) {
				flag1 = true;
			}
			flag = flag1;
		}
		return flag;
	}

	/**
	 * Tries RFC 3339 through Time.parse3339 first and converts it to milliseconds with normalize.
	 * On a format error it falls back to SimpleDateFormat with a numeric zone such as +0900. Null,
	 * empty or unparsable input gives null.
	 */
	private Date parseDate(String dateString) {
		Date date = null;
		if (dateString == null || "".equals(dateString)) {
			return date;
		}
		String _dateString = dateString.trim();
		try {
			Time time = new Time();
			time.parse3339(_dateString);
			date = new Date(time.normalize(true));
		} catch (TimeFormatException e1) {
			try {
				if (dateFormat == null) {
					dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'H:m:ssZ");
				}
				date = dateFormat.parse(_dateString);
				return date;
			} catch (ParseException e2) {
				e2.printStackTrace();
				date = null;
			}
		}
		return date;
	}

	private boolean isValidVersion(String versionString) {
		return versionString != null && versionString.matches(PATTERN_VERSION);
	}

	/**
	 * Splits versionName at '-': "1.2.3-4" gives version "1.2.3" and suffix "4", and no dash gives
	 * suffix "0". With more than one dash neither field is set, so currentVersion stays "" and
	 * versionSuffix stays null. A missing package gives "" with suffix "0".
	 */
	private void loadAppVersion() {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		String versionString = "";
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
			versionString = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionString = "";
		}
		if (versionString != null) {
			if (versionString.contains("-")) {
				String[] versionArray = versionString.split("-");
				if (versionArray.length == 2) {
					currentVersion = versionArray[0];
					versionSuffix = versionArray[1];
				}
			} else {
				currentVersion = versionString;
				versionSuffix = "0";
			}
		}
	}

	/**
	 * Returns -1, 0 or 1. The shorter string gets ".0" parts added, then each part is
	 * right-aligned to width 4 so that a plain string compare orders them numerically. Example:
	 * "4.1" against "4.0.3" becomes "   4   1   0" against "   4   0   3", giving 1. "10" beats
	 * "9" because '1' sorts above a space.
	 */
	final int compareVersions(String baseVersion, String version) {
		String[] baseArray = baseVersion.split("\\.");
		String[] array = version.split("\\.");

		int baseLen = baseArray.length;
		int len2 = array.length;
		StringBuilder sbVersion = new StringBuilder();
        if (baseLen > len2) {
            sbVersion.append(version);
            for (int i = 0; i < baseLen - len2; i++) {
                sbVersion.append(".0");
            }
            version = sbVersion.toString();
        } else if (baseLen < len2) {
            sbVersion.append(baseVersion);
            for (int i = 0; i < len2 - baseLen; i++) {
                sbVersion.append(".0");
            }
            baseVersion = sbVersion.toString();
        }

        baseVersion = padVersion(baseVersion);
        version = padVersion(version);
        int result = baseVersion.compareTo(version);
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        }
        return 0;
	}

	private String padVersion(String versionString) {
        return splitAndPad(versionString, ".", 4);
	}

	/**
	 * Splits on the separator taken literally rather than as a regex, and left-pads each piece
	 * with spaces to the given width; wider pieces stay unchanged.
	 */
	private String splitAndPad(String value, String regex, int length) {
        String[] array = Pattern.compile(regex, Pattern.LITERAL).split(value);
        StringBuilder result = new StringBuilder();
        for (int i = 0, len = array.length; i < len; i++) {
            String val = array[i];
            result.append(String.format("%"+length+"s", val));
        }
        return result.toString();
	}

	/**
	 * Builds VersionInfo entries from pull-parser events. Returns null only for a null stream; IO
	 * or XML errors are printed and the entries completed so far are returned.
	 */
	private List parseUpdateXml(InputStream updateXml) {
		if (updateXml == null) {
			return null;
		}

		List result = new ArrayList();

		String market = null;
		Map eventMap;

		if (config != null) {
			market = config.getValue(MARKET);
		}

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(updateXml, "UTF-8");
			int event = parser.getEventType();

			// True while inside an ExtraInfo element, so that tags within it are skipped.
			boolean ignore = false;
			String notificationType = "";
			NotificationInfo notificationInfo = null;
			YVersionData data = null;
			VersionInfo versionInfo = null;

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if ("ExtraInfo".equals(tag)) {
						ignore = true;
						break;
					}

					if (ignore) {
						break;
					}

					// minOSVersion is kept only when valid; an entry without it is dropped at its
					// end tag.
					if ("VersionInfo".equals(tag)) {
						versionInfo = new VersionInfo();
						String minOSVersion = parser.getAttributeValue(null, "minOSVersion");
						if (isValidVersion(minOSVersion)) {
							versionInfo.minOsVersion = minOSVersion;
						}
						versionInfo.targetDevicePattern = parser.getAttributeValue(null, "targetDevicePattern");

					} else if ("LatestAppVersion".equals(tag)) {
						// Splits the text at '-': "2.0.1-3" gives latest "2.0.1" and suffix "3",
						// and no dash gives suffix "0". With several dashes the whole text
						// remains, fails validation, and latestVersion is not set.
						String latestVersion = parser.nextText();
						String versionSuffix = "";
						if (latestVersion == null) {
							latestVersion = "";
							versionSuffix = "";
						} else if (latestVersion.contains("-")) {
							String[] latestVersionArray = latestVersion.split("-");
							if (latestVersionArray.length == 2) {
								latestVersion = latestVersionArray[0];
								versionSuffix = latestVersionArray[1];
							} else {
								versionSuffix = "0";
							}
						} else {
							versionSuffix = "0";
						}

						if (isValidVersion(latestVersion)) {
							versionInfo.latestVersion = latestVersion;
						}
						if (isValidVersion(versionSuffix)) {
							versionInfo.latestSuffix = versionSuffix;
						}
					} else if ("Notification".equals(tag)) {
						// Notificationタグ終了まで読み飛ばし
						int nextEvent = parser.next();
						while (nextEvent != XmlPullParser.END_DOCUMENT) {
							if (nextEvent == XmlPullParser.END_TAG && "Notification".equals(parser.getName())) {
								break;
							}
							nextEvent = parser.next();
						}
					} else if ("NotificationInfo".equals(tag)) {
						// Copies latestVersion and minOsVersion from the enclosing VersionInfo, so
						// LatestAppVersion must come before NotificationInfo inside it. The child
						// tags that follow write into these two objects.
						notificationInfo = new NotificationInfo();
						data = new YVersionData();
						data.latestVersion = versionInfo.latestVersion;
						data.minOsVersion = versionInfo.minOsVersion;
						notificationType = parser.getAttributeValue(null, "type");
					} else if ("Version".equals(tag)) {
						String version = parser.nextText();
						notificationInfo.version = version;
					} else if ("NGVersion".equals(tag)) {
						String ngVersion = parser.nextText();
						notificationInfo.ngVersion = ngVersion;
					} else if ("StartDate".equals(tag)) {
						String startDate = parser.nextText();
						notificationInfo.startDate = startDate;
						// The start date is also copied onto the data that is shown.
						data.startDate = startDate;
					} else if ("EndDate".equals(tag)) {
						String endDate = parser.nextText();
						notificationInfo.endDate = endDate;
					} else if ("Title".equals(tag)) {
						String title = parser.nextText();
						data.title = title;
					} else if ("Message".equals(tag)) {
						String message = parser.nextText();
						data.message = message;
					} else if ("Button".equals(tag)) {
						// Reads the button's children up to its end tag, so a Title here becomes
						// the button title and does not overwrite data.title.
						eventMap = new HashMap();
						String order = parser.getAttributeValue(null, "order");
						String type = parser.getAttributeValue(null, "type");
						if (order != null) {
							order = order.trim();
							eventMap.put("order", order);
						}
						if (type != null) {
							type = type.trim();
							Pattern p = Pattern.compile(PATTERN_BUTTON_TYPE, Pattern.CASE_INSENSITIVE);
							Matcher matcher = p.matcher(type);
							if (matcher.find()) {
								// The type is stored only for ok or cancel, in any letter case.
								eventMap.put("type", type);
							}
						}

						int nextEvent = parser.next();
						while (nextEvent != XmlPullParser.END_DOCUMENT) {
							if (nextEvent == XmlPullParser.START_TAG) {
								String nextTag = parser.getName();
								if ("Title".equals(nextTag)) {
									String buttonTitle = parser.nextText();
									eventMap.put("title", buttonTitle);
								} else if ("Action".equals(nextTag)) {
									String action = parser.nextText();
									// The MARKET placeholder becomes the config's market value,
									// which is null when there is no config.
									if (MARKET.equals(action)) {
										eventMap.put("action", market);
									} else {
										eventMap.put("action", action);
									}
								}
							} else if (nextEvent == XmlPullParser.END_TAG && "Button".equals(parser.getName())) {
								data.buttons.add(eventMap);
								break;
							}
							nextEvent = parser.next();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("ExtraInfo".equals(parser.getName())) {
						ignore = false;
						break;
					}

					if (ignore) {
						break;
					}

					// The type attribute picks the list and the numeric notificationType: force 0,
					// preannounce 1, notice 2. Any other type leaves the notice out of every list.
					if ("NotificationInfo".equals(parser.getName())) {
							if ("force".equals(notificationType)) {
								data.notificationType = 0;
								versionInfo.forceNotices.add(notificationInfo);
							} else if ("preannounce".equals(notificationType)) {
								data.notificationType = 1;
								versionInfo.preannounceNotices.add(notificationInfo);
							} else if ("notice".equals(notificationType)) {
								data.notificationType = 2;
								versionInfo.noticeNotices.add(notificationInfo);
							}
							notificationInfo.data = data;
					} else if ("VersionInfo".equals(parser.getName())) {
						// Only entries with both a valid latest version and a valid minimum OS
						// version are returned.
						if (versionInfo.latestVersion != null && versionInfo.minOsVersion != null) {
							result.add(versionInfo);
						}
					}
					break;
				}
				event = parser.next();
			}
	    } catch (IOException exception) {
			exception.printStackTrace();
		} catch (XmlPullParserException pe) {
			pe.printStackTrace();
		}
		return result;
	}

	/**
	 * Overwrites update.xml in private storage and resets the announced flag so notice entries can
	 * be shown again. On a write error the error is printed and the flag stays unchanged.
	 */
	public synchronized void saveUpdateXml(String data) {
		OutputStream outputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		try {
			outputStream = context.openFileOutput(FILENAME_UPDATE_XML, Context.MODE_PRIVATE);
			outputStreamWriter = new OutputStreamWriter(outputStream);
			outputStreamWriter.write(data);
			outputStreamWriter.close();
			outputStream.close();
			preferences.setAnnounced(false);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (outputStreamWriter != null) {
					outputStreamWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the file does not exist; the caller must close the stream.
	 */
	public static synchronized InputStream openUpdateFile(Context context) {
		InputStream updateFile = null;
		try {
			updateFile = context.openFileInput(FILENAME_UPDATE_XML);
		} catch (FileNotFoundException e) {
		}
		return updateFile;
	}

	/**
	 * Returns the file's text, or "" when it is missing. readLine drops line breaks, so lines are
	 * joined with no separator.
	 */
	public static synchronized String readUpdateXml(Context context) {
		String result = "";
		InputStream updateFile = openUpdateFile(context);
		if (updateFile == null) {
			return result;
		}
		BufferedReader reader = null;
		StringBuffer buffer = new StringBuffer();
		int bufferSize = 8 * 1024;

		try {
			reader = new BufferedReader(new InputStreamReader(updateFile), bufferSize);
			String str;
			while ((str = reader.readLine()) != null)
			buffer.append(str);
		} catch (FileNotFoundException fe) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (updateFile != null) {
					updateFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		result = buffer.toString();

		return result;
	}
}
