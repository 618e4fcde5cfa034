// Stand-in for Realm Java's io.realm.RealmList: a list field of a model, or a list that Gson
// fills; insertOrUpdate stores the objects it holds (see Realm).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
