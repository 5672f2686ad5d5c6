// Stand-in for Realm's Realm.Transaction (obfuscated as io.realm.f).
package io.realm;

public interface f {
    void a(b realm);
}
