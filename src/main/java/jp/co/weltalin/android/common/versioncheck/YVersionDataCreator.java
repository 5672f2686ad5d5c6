/*
 * Parcelable creator that rebuilds a YVersionData from a Parcel through its Parcel constructor and
 * makes typed YVersionData arrays; the untyped interface methods delegate to the typed ones.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.os.Parcel;
import android.os.Parcelable;

final class YVersionDataCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createVersionData(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createVersionDataArray(size);
	}

	public YVersionData createVersionData(Parcel parcel) {
		return new YVersionData(parcel);
	}

	public YVersionData[] createVersionDataArray(int size) {
		return new YVersionData[size];
	}
}
