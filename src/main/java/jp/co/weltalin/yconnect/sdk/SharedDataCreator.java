/*
 * Rebuilds SharedData objects from a Parcel and allocates typed arrays during unmarshalling. The
 * raw Parcelable.Creator methods return Object and delegate to the typed methods below.
 */
package jp.co.weltalin.yconnect.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class SharedDataCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return newSharedDataArray(i);
    }

    @Override
    public Object createFromParcel(Parcel p) {
        return createSharedData(p);
    }
    public SharedData createSharedData(Parcel p) {
        return new SharedData(p);
    }

    public SharedData[] newSharedDataArray(int i) {
        return new SharedData[i];
    }
}
