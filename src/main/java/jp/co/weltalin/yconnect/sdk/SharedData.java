/*
 * Carries two strings between processes as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order, primary then secondary, or the values arrive swapped.
 */
package jp.co.weltalin.yconnect.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class SharedData implements Parcelable {
    /**
     * The Parcelable contract looks up this public static field to rebuild instances, and it
     * delegates to the Parcel constructor below.
     */
    public static final Creator CREATOR = new SharedDataCreator();

    private String primary;
    private String secondary;

    public SharedData(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors; only two strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(primary);
        p.writeString(secondary);
    }

    public SharedData(Parcel p) {
        primary = p.readString();
        secondary = p.readString();
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
