package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

/* package */ class SpareHolder {
}
