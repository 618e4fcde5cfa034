// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, which Realm's generated proxy
// classes implement. The in-memory Realm makes no proxies, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
