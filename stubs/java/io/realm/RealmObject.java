// Stand-in for Realm Java's io.realm.RealmObject (stubs/, see README).
package io.realm;

import java.io.Serializable;

/** Base class of the stored models; the stand-in Realm keeps them serialized in its file. */
public abstract class RealmObject implements Serializable {
}
