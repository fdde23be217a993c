// Stand-in for Realm Java's io.realm.RealmObjectSchema (stubs/, see README). Objects are stored
// whole, so the fields need no columns; the primary key comes from the model's @PrimaryKey.
package io.realm;

public class RealmObjectSchema {
    private final String className;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /**
     * Ignores all arguments, unlike Realm.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public String getClassName() {
        return className;
    }
}
