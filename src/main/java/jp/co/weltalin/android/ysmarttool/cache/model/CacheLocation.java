/*
 * Two-valued tag saying which storage, internal or external, a cache entry belongs to.
 */
package jp.co.weltalin.android.ysmarttool.cache.model;

public enum CacheLocation {
    INTERNAL, EXTERNAL
}
