/*
 * A ThreadLocal whose initial value is a new SimpleDateFormat for the stored pattern, so each
 * thread calling get() receives its own formatter, built on first access.
 */
package jp.co.weltalin.android.common.dateformat;

import java.text.SimpleDateFormat;

/**
 * フォーマット文字列毎のThreadLocalのサブクラスです。
 */
final class ThreadLocalDateFormat extends ThreadLocal {
    final String pattern;

    ThreadLocalDateFormat(String pattern) {
        super();
        this.pattern = pattern;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.ThreadLocal#initialValue()
     */
    @Override
    protected Object initialValue() {
        // ThreadLocal calls this once per thread, on that thread's first get(), and it delegates
        // to createFormat.
        return createFormat();
    }

    /**
     * 初期値としてSimpleDateFormatを返します。
     * 
     * @return 初期値としてセットするSimpleDateFormat
     */
    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat(pattern);
    }
}
