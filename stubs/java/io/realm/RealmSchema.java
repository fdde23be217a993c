// Stand-in for Realm Java's io.realm.RealmSchema (stubs/, see README). The stand-in's file keeps
// one table of objects per class name; create() adds an empty table.
package io.realm;

public class RealmSchema {
    private final Realm.Store store;

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    public RealmObjectSchema create(String className) {
        if (store.tables.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        store.table(className);
        return new RealmObjectSchema(className);
    }
}
