package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

/* package */ class ReservedHolder {
}
