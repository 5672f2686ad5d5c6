// Stand-in for Realm's Realm class (obfuscated as io.realm.b): getInstance(Context) = a(Context),
// executeTransaction = a(f), copyToRealm = a(l), close(). Objects are kept in this process's
// memory, one default store.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {
    private static final List<l> STORE = Collections.synchronizedList(new ArrayList<l>());
    private boolean closed;

    public static b a(Context context) {
        return new b();
    }

    public void a(f transaction) {
        if (closed) throw new IllegalStateException("closed");
        transaction.a(this);
    }

    public l a(l object) {
        if (closed) throw new IllegalStateException("closed");
        STORE.add(object);
        return object;
    }

    public void close() {
        closed = true;
    }

}
