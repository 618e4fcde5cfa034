// Stand-in for Realm Java's io.realm.RealmObject: the base of the stored models (see Realm).
package io.realm;

public abstract class RealmObject {

    /**
     * Removes this stored row; only inside a transaction, and only for an object that a query
     * returned.
     */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }
}
