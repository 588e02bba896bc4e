// Stand-in for the Realm library (Realm's AAR needs Android-only native code and a Gradle bytecode
// transformer, so it cannot run here). RealmStore is the in-memory database behind one configuration:
// one table of stored objects per model class, kept for the life of the process and shared by every
// Realm instance of that configuration, on any thread.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    /** Held by the thread in a write transaction, from beginTransaction to commit (one writer at a time). */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    /** The persisted fields of a model class: not static, not transient, not @Ignore. */
    static Map<String, Field> fields(Class<?> cls) {
        return FIELDS.computeIfAbsent(cls, c -> {
            Map<String, Field> map = new LinkedHashMap<>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                map.put(f.getName(), f);
            }
            return map;
        });
    }

    static Field field(Class<?> cls, String name) {
        Field f = fields(cls).get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
        }
        return f;
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return (RealmObject) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + " needs a no-argument constructor", e);
        }
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Makes the writes of a committed transaction visible to readers (they read under this monitor). */
    synchronized void publish() {
    }

    private List<RealmObject> table(Class<?> cls) {
        return tables.computeIfAbsent(cls, c -> new ArrayList<>());
    }

    /** A snapshot of the stored objects of a class, in insertion order. */
    synchronized List<RealmObject> rows(Class<?> cls) {
        return new ArrayList<>(table(cls));
    }

    synchronized Class<?> tableNamed(String simpleName) {
        for (Class<?> cls : tables.keySet()) {
            if (cls.getSimpleName().equals(simpleName)) {
                return cls;
            }
        }
        return null;
    }

    /**
     * Stores a copy of an unmanaged object, and of the objects it links to, into their tables (an
     * object already stored here is kept as is). With update, an object whose @PrimaryKey value is
     * already stored has its fields written onto the stored one; without, that is an error.
     */
    synchronized <E extends RealmObject> E copyToStore(E object, boolean update) {
        checkInTransaction();
        @SuppressWarnings("unchecked")
        E stored = (E) store(object, update, new IdentityHashMap<>());
        return stored;
    }

    private RealmObject store(RealmObject object, boolean update, Map<Object, Object> done) {
        if (object.realmStore == this) {
            return object;
        }
        Object already = done.get(object);
        if (already != null) {
            return (RealmObject) already;
        }
        Class<?> cls = object.getClass();
        List<RealmObject> table = table(cls);
        Field pk = primaryKey(cls);
        RealmObject target = null;
        if (pk != null) {
            Object key = get(pk, object);
            for (RealmObject row : table) {
                if (Objects.equals(get(pk, row), key)) {
                    target = row;
                    break;
                }
            }
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key + " (" + cls.getSimpleName() + ")");
            }
        }
        if (target == null) {
            target = newInstance(cls);
            target.realmStore = this;
            table.add(target);
        }
        done.put(object, target);
        for (Field f : fields(cls).values()) {
            set(f, target, toStore(get(f, object), update, done));
        }
        return target;
    }

    private Object toStore(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            return store((RealmObject) value, update, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(toStore(element, update, done));
            }
            return list;
        }
        return value;
    }

    /** Detached deep copies (linked objects and lists copied too) of stored objects. */
    synchronized <E extends RealmObject> List<E> detach(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
            }
            if (object.realmStore != this) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            @SuppressWarnings("unchecked")
            E copy = (E) fromStore(object, done);
            copies.add(copy);
        }
        return copies;
    }

    <E extends RealmObject> E detach(E object) {
        return detach(Collections.singletonList(object)).get(0);
    }

    private Object fromStore(Object value, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            Object already = done.get(value);
            if (already != null) {
                return already;
            }
            RealmObject copy = newInstance(value.getClass());
            done.put(value, copy);
            for (Field f : fields(value.getClass()).values()) {
                set(f, copy, fromStore(get(f, value), done));
            }
            return copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(fromStore(element, done));
            }
            return list;
        }
        return value;
    }

    synchronized void delete(RealmObject object) {
        checkInTransaction();
        for (Iterator<RealmObject> it = table(object.getClass()).iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
            }
        }
        object.realmStore = null;
        object.realmDeleted = true;
    }
}
