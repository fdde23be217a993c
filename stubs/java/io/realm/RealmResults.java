// Stand-in for Realm Java's io.realm.RealmResults (stubs/, see README): the objects a query found.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed copy, not live results.
 */
public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, List<E> found) {
        super(found);
        this.realm = realm;
    }

    /** Deletes these objects from the Realm; needs a write transaction, as in Realm. */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E object : this) {
            realm.delete(object);
        }
        clear();
        return any;
    }
}
