// Stand-in for Realm Java's io.realm.DynamicRealm (stubs/, see README): handed to a migration.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(Realm.Store store) {
        schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
