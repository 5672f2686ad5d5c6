package jp.co.weltalin.android.ybackup.sdk.smarttool;

/**
 * An empty final class with no fields, methods or state.
 */
public final class SmartToolConstants {}
