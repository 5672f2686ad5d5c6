/*
 * Declares an empty final class that has no fields or methods.
 */
package jp.co.weltalin.yconnect.sdk;

public final class Attrs {
}
