// Stand-in for the old Realm Java API (io.realm): a small in-memory replacement with only the
// members this project calls. The library has no build for a desktop JVM.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One realm file: its tables live in memory, shared by every instance of the file in the process.
 * There is one instance per thread and file, counted: each getInstance needs its close. A commit
 * tells every instance of the file on a looper thread, which then shows the new data and calls its
 * change listeners on that thread. A model's table is built and checked by its proxy
 * (initTable, validateTable, getFieldNames) on its first use in a file.
 */
public final class Realm {
    /** Column index of each field, by model class name. */
    public static final Map<String, Map<String, Long>> columnIndices = new ConcurrentHashMap<>();

    private static final int REALM_CHANGED = 1;
    private static final Map<String, ImplicitTransaction> files = new ConcurrentHashMap<>();
    private static final List<Realm> open = new ArrayList<>();
    private static final ThreadLocal<Map<String, Realm>> threadRealms = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final String path;
    private final ImplicitTransaction group;
    private final Map<String, Realm> threadMap;
    private final Handler handler;
    private final CopyOnWriteArrayList<RealmChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int refCount;
    private boolean autoRefresh;
    private boolean inTransaction;
    /** The file version that results of this instance show outside its own transactions. */
    private long seenVersion;

    private Realm(String path, ImplicitTransaction group, Map<String, Realm> threadMap) {
        this.path = path;
        this.group = group;
        this.threadMap = threadMap;
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper, new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                refresh();
                return true;
            }
        });
        autoRefresh = handler != null;
        seenVersion = group.version;
    }

    public static Realm getInstance(Context context) {
        return getInstance(context, "default.realm");
    }

    public static Realm getInstance(Context context, String fileName) {
        return getInstance(new File(context.getFilesDir(), fileName).getPath());
    }

    private static synchronized Realm getInstance(String path) {
        path = new File(path).getAbsolutePath();
        Map<String, Realm> mine = threadRealms.get();
        Realm realm = mine.get(path);
        if (realm == null) {
            ImplicitTransaction group = files.get(path);
            if (group == null) {
                group = new ImplicitTransaction();
                files.put(path, group);
                // The file only marks that the realm exists; its data stays in memory.
                try {
                    new File(path).getParentFile().mkdirs();
                    new File(path).createNewFile();
                } catch (IOException e) {
                    throw new RealmException("Could not create " + path + ": " + e);
                }
            }
            realm = new Realm(path, group, mine);
            mine.put(path, realm);
            open.add(realm);
        }
        realm.refCount++;
        return realm;
    }

    public static boolean deleteRealmFile(Context context) {
        return deleteRealmFile(context, "default.realm");
    }

    public static synchronized boolean deleteRealmFile(Context context, String fileName) {
        String path = new File(context.getFilesDir(), fileName).getAbsolutePath();
        for (Realm realm : open) {
            if (realm.path.equals(path)) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file.");
            }
        }
        files.remove(path);
        return new File(path).delete();
    }

    /**
     * Runs the migration in a write transaction on the file and keeps the version it returns.
     */
    public static void migrateRealmAtPath(String path, RealmMigration migration) {
        Realm realm = getInstance(path);
        try {
            realm.beginTransaction();
            realm.group.schemaVersion = migration.execute(realm, realm.group.schemaVersion);
            realm.commitTransaction();
        } finally {
            if (realm.inTransaction) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * The last close of this thread's instance ends it (cancelling an open transaction).
     */
    public void close() {
        synchronized (Realm.class) {
            if (refCount == 0 || --refCount > 0) {
                return;
            }
            threadMap.remove(path);
            open.remove(this);
        }
        if (inTransaction) {
            cancelTransaction();
        }
    }

    public String getPath() {
        return path;
    }

    /**
     * Objects stay usable from any thread and after close(), as the callers expect; only a deleted
     * file ends them.
     */
    void checkIfValid() {
        if (files.get(path) != group) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * Waits while another thread holds a write transaction on the same file.
     */
    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        group.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot commit a non-write transaction.");
        }
        inTransaction = false;
        group.commit();
        seenVersion = group.version;
        synchronized (Realm.class) {
            for (Realm realm : open) {
                if (realm.group == group && realm.handler != null && !realm.handler.hasMessages(REALM_CHANGED)) {
                    realm.handler.sendEmptyMessage(REALM_CHANGED);
                }
            }
        }
    }

    public void cancelTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot cancel a non-write transaction.");
        }
        inTransaction = false;
        group.rollback();
        seenVersion = group.version;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void addChangeListener(RealmChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * On this instance's looper after a commit: results move to the new data, then listeners run.
     */
    private void refresh() {
        if (refCount > 0 && autoRefresh) {
            seenVersion = group.version;
            for (RealmChangeListener listener : listeners) {
                listener.onChange();
            }
        }
    }

    /**
     * The version results should show now: the latest inside a write transaction or on a thread
     * without a looper, else the one of the last refresh.
     */
    long stamp() {
        return inTransaction || handler == null ? group.version : seenVersion;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, getTable(clazz));
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        Table table = getTable(clazz);
        return proxy(clazz, table.getRow(table.addEmptyRow()));
    }

    /**
     * Deletes every object of the class.
     */
    public void clear(Class<? extends RealmObject> clazz) {
        checkIfValid();
        for (Row row : getTable(clazz).getRows()) {
            row.remove();
        }
    }

    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        return proxy(clazz, getTable(clazz).getRow(rowIndex));
    }

    <E extends RealmObject> E proxy(Class<E> clazz, Row row) {
        try {
            E object = clazz.cast(proxyClass(clazz).getConstructor().newInstance());
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create the proxy of " + clazz.getName() + ": " + e);
        }
    }

    private static Class<?> proxyClass(Class<?> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
    }

    /**
     * The table of the model class, built by its proxy on first use in this file.
     */
    public Table getTable(Class<? extends RealmObject> clazz) {
        String name = clazz.getSimpleName();
        synchronized (group) {
            if (!group.models.contains(name)) {
                try {
                    Class<?> proxy = proxyClass(clazz);
                    proxy.getMethod("initTable", ImplicitTransaction.class).invoke(null, group);
                    proxy.getMethod("validateTable", ImplicitTransaction.class).invoke(null, group);
                    Table table = group.getTable("class_" + name);
                    Map<String, Long> indices = new HashMap<>();
                    for (Object field : (List<?>) proxy.getMethod("getFieldNames").invoke(null)) {
                        indices.put((String) field, table.getColumnIndex((String) field));
                    }
                    columnIndices.put(name, indices);
                    group.models.add(name);
                } catch (InvocationTargetException e) {
                    throw new RealmMigrationNeededException(e.getCause().getMessage());
                } catch (ReflectiveOperationException e) {
                    throw new RealmException("Could not find the generated proxy class for " + name);
                }
            }
        }
        return group.getTable("class_" + name);
    }
}
