// Stand-in for Realm Java's io.realm.Realm (stubs/, see README). The real library needs its
// native engine, which does not run on a JVM. This one really stores: the objects of each class,
// kept by their @PrimaryKey, are written to the configuration's file (getPath(), under the app's
// files dir) at each commit and read back by a later start; a file of an older schema version runs
// the configuration's migration. Writes from several threads take turns through one lock.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized File filesDir() {
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            configuration = defaultConfiguration;
        }
        return new Realm(configuration, Store.open(configuration));
    }

    public String getPath() {
        return configuration.getPath();
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /**
     * Nested calls on one thread simply take the reentrant lock again, unlike Realm, which throws
     * when the thread is already in a write transaction.
     */
    public void beginTransaction() {
        store.lock.lock();
    }

    public void commitTransaction() {
        try {
            store.save();
        } finally {
            store.lock.unlock();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // This commits in a finally block, so a transaction that throws still writes its
            // partial changes to the file, unlike Realm, which cancels the transaction and
            // discards them.
            commitTransaction();
        }
    }

    /** Stores a copy of the object, replacing the one with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Object key = primaryKey(object);
        // The table keeps this very copy and the method returns it, so later changes to it alter
        // the store with no transaction check and reach the file at the next commit, whereas Realm
        // throws on such changes outside a write transaction.
        E copy = copy(object);
        synchronized (store) {
            store.table(object.getClass().getSimpleName()).put(key, copy);
        }
        return copy;
    }

    public void close() {
        // This only sets the flag, and queries and writes through this instance still work
        // afterwards, unlike Realm, which throws once an instance is closed.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    List<Object> objects(Class<?> type) {
        synchronized (store) {
            Map<Object, RealmObject> table = store.tables.get(type.getSimpleName());
            // The list holds the stored objects themselves, so changing a query result changes the
            // store in the same way.
            return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
        }
    }

    void delete(Object object) {
        checkInTransaction();
        synchronized (store) {
            Map<Object, RealmObject> table = store.tables.get(object.getClass().getSimpleName());
            if (table != null) {
                table.values().remove(object);
            }
        }
    }

    private void checkInTransaction() {
        if (!store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                + object.getClass());
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (E) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The objects of one Realm file, shared by every instance and thread that opens it. */
    static final class Store {
        final File file;
        final ReentrantLock lock = new ReentrantLock();
        LinkedHashMap<String, LinkedHashMap<Object, RealmObject>> tables = new LinkedHashMap<>();
        long version;
        boolean saved;

        private Store(File file) {
            this.file = file;
        }

        static synchronized Store open(RealmConfiguration configuration) {
            String path = configuration.getPath();
            Store store = STORES.get(path);
            if (store == null || (store.saved && !store.file.exists())) {
                store = new Store(configuration.file);
                store.load(configuration);
                STORES.put(path, store);
            }
            if (configuration.schemaVersion < store.version) {
                throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                        + " is less than last set version " + store.version + ".");
            }
            return store;
        }

        LinkedHashMap<Object, RealmObject> table(String className) {
            return tables.computeIfAbsent(className, name -> new LinkedHashMap<>());
        }

        @SuppressWarnings("unchecked")
        private void load(RealmConfiguration configuration) {
            if (!file.exists()) {
                version = configuration.schemaVersion;
                return;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                version = in.readLong();
                tables = (LinkedHashMap<String, LinkedHashMap<Object, RealmObject>>) in.readObject();
                saved = true;
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            if (version < configuration.schemaVersion && configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(this), version, configuration.schemaVersion);
                version = configuration.schemaVersion;
                save();
            }
        }

        synchronized void save() {
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeLong(version);
                out.writeObject(tables);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
            saved = true;
        }
    }
}
