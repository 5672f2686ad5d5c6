// Stand-in for Realm's RealmObject (obfuscated as io.realm.l), the base of stored model classes.
// Realm needs its native library and bytecode transformer, which a JVM run cannot have.
package io.realm;

public class l {
}
