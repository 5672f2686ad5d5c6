/*
 * Carries an update notice between components as a Parcelable; writeToParcel and the Parcel
 * constructor must list the fields in the same order and types, since a Parcel holds no field
 * names, so a new field goes at the same place in both.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One update notice as chosen by VersionChecker: texts, buttons (maps with "order", "type",
 * "title", "action"), type 0 force, 1 preannounce, 2 notice, and the version state it was
 * chosen for. It travels in the "version_info" extra.
 */
public class YVersionData implements Parcelable {

	/**
	 * Android looks up this static field by the name CREATOR when reading the object back from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new YVersionDataCreator();

	public String title;
	public String message;
	public List buttons = new ArrayList();
	public int notificationType;
	public long preannouncedTime;
	public String latestVersion;
	public String minOsVersion;
	public String startDate;
	public boolean updateAvailable;
	public boolean newerThanCanceled;
	public String updateXml;

	public YVersionData() {
	}

	YVersionData(Parcel parcel) {
		title = parcel.readString();
		message = parcel.readString();
		// Reads into the list already made by the field initializer, using this class's loader for
		// any custom element types.
		parcel.readList(buttons, getClass().getClassLoader());
		notificationType = parcel.readInt();
		preannouncedTime = parcel.readLong();
		latestVersion = parcel.readString();
		minOsVersion = parcel.readString();
		startDate = parcel.readString();
		// Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
		updateAvailable = parcel.readInt() != 0;
		newerThanCanceled = parcel.readInt() != 0;
		updateXml = parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(title);
		parcel.writeString(message);
		parcel.writeList(buttons);
		parcel.writeInt(notificationType);
		parcel.writeLong(preannouncedTime);
		parcel.writeString(latestVersion);
		parcel.writeString(minOsVersion);
		parcel.writeString(startDate);
		parcel.writeInt(updateAvailable ? 1 : 0);
		parcel.writeInt(newerThanCanceled ? 1 : 0);
		parcel.writeString(updateXml);
	}
}
