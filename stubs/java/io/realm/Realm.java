// Stand-in for the Realm library's io.realm.Realm (Realm's AAR needs Android-only native code and a
// Gradle bytecode transformer, so it cannot run here). An in-memory object store: what is stored
// stays for the life of the process, shared by every instance of one configuration and safe to use
// from any thread; objects returned by queries are the stored instances themselves (live), and
// copyFromRealm gives detached copies. Instances are cached per thread and reference-counted like
// Realm's. Not kept from Realm: files, schema migrations (the store never holds an older schema),
// thread confinement, and rollback (a cancelled transaction keeps the changes made before it failed).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    final RealmStore store;
    private final String name;
    private int references;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(String name, RealmStore store) {
        this.name = name;
        this.store = store;
    }

    /** Must run before any configuration is built; sets the default configuration the first time. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialized) {
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** This thread's instance for the configuration (opened, or its reference count raised). */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store;
        synchronized (Realm.class) {
            store = STORES.computeIfAbsent(configuration.name, n -> new RealmStore());
        }
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.name);
        if (realm == null || realm.store != store) {
            realm = new Realm(configuration.name, store);
            open.put(configuration.name, realm);
        }
        realm.references++;
        return realm;
    }

    /** Drops everything stored for the configuration (tests use it to start from an empty store). */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        return STORES.remove(configuration.name) != null;
    }

    /** Lowers the reference count; at zero the instance is closed and an open transaction ended. */
    @Override
    public void close() {
        if (references == 0) {
            return;
        }
        if (--references > 0) {
            return;
        }
        if (inTransaction) {
            endTransaction();
        }
        Map<String, Realm> open = OPEN.get();
        if (open.get(name) == this) {
            open.remove(name);
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed: not in a write transaction.");
        }
        endTransaction();
    }

    private void endTransaction() {
        inTransaction = false;
        store.publish();
        store.writeLock.unlock();
    }

    /** Runs the transaction and commits it; if it throws, the transaction is ended and the exception rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                endTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, clazz::cast);
    }

    /** Stores a copy; an object with the same primary key must not be stored already. */
    public void insert(RealmObject object) {
        checkOpen();
        checkNotNull(object);
        store.copyToStore(object, false);
    }

    /** Stores a copy, or writes its fields onto the stored object with the same primary key. */
    public void insertOrUpdate(RealmObject object) {
        checkOpen();
        checkNotNull(object);
        store.copyToStore(object, true);
    }

    /** As insertOrUpdate, returning the stored object; the class must have a @PrimaryKey. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        checkNotNull(object);
        if (RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copyToStore(object, true);
    }

    private static void checkNotNull(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        return store.detach(realmObject);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return store.detach(realmObjects);
    }
}
