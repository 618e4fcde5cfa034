// Stand-in for Realm Java (io.realm.Realm). Realm's library needs Android-only native code, so
// this keeps the app's objects in memory, one store per Realm.init (per app process), with only
// the members the app calls. A row is one object per primary key; insertOrUpdate copies the given
// object into its row, and the objects held in its RealmList fields into theirs.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static Map<Class<?>, List<RealmObject>> tables;
    private static boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Replaces the whole store with an empty one, so each init drops every object kept so far.
     * Realm instead keeps its data on disk across init calls.
     */
    public static synchronized void init(Context context) {
        tables = new HashMap<>();
    }

    public static synchronized Realm getDefaultInstance() {
        if (tables == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return new Realm();
    }

    /**
     * Releases nothing, unlike Realm's close, which releases the instance.
     */
    public void close() {
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (Realm.class) {
            return new RealmQuery<>(clazz, (List<E>) table(clazz));
        }
    }

    /**
     * Changes made before an exception in the transaction stay in place here. Realm instead
     * cancels the whole transaction.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            inTransaction = true;
            try {
                transaction.execute(this);
            } finally {
                inTransaction = false;
            }
        }
    }

    public void insertOrUpdate(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        checkInTransaction();
        store(object);
    }

    static void delete(RealmObject object) {
        synchronized (Realm.class) {
            checkInTransaction();
            if (!table(object.getClass()).remove(object)) {
                throw new IllegalStateException("Object is not managed by Realm, or already deleted.");
            }
        }
    }

    private static void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, k -> new ArrayList<>());
    }

    private static RealmObject store(RealmObject object) {
        try {
            Class<? extends RealmObject> clazz = object.getClass();
            List<RealmObject> table = table(clazz);
            RealmObject row = null;
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    for (RealmObject candidate : table) {
                        if (Objects.equals(field.get(candidate), field.get(object))) {
                            row = candidate;
                        }
                    }
                }
            }
            if (row == null) {
                java.lang.reflect.Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                row = constructor.newInstance();
                table.add(row);
            }
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                if (value instanceof RealmList) {
                    RealmList<Object> rows = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        rows.add(item instanceof RealmObject ? store((RealmObject) item) : item);
                    }
                    value = rows;
                } else if (value instanceof RealmObject) {
                    value = store((RealmObject) value);
                }
                field.set(row, value);
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + object.getClass().getName(), e);
        }
    }
}
