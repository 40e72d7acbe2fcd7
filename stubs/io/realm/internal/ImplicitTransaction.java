// Stand-in for the old Realm Java API (io.realm.internal), in-memory: see io/realm/Realm.java.
package io.realm.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The tables of one realm file, held in memory and shared by every Realm instance of that file in
 * the process. One write transaction at a time: beginWrite waits for the writer of another thread.
 */
public class ImplicitTransaction {
    final Map<String, Table> tables = new LinkedHashMap<>();
    private final ReentrantLock writer = new ReentrantLock();
    /** Rows as they were before the current transaction first changed them, and table sizes. */
    private final Map<Row, Object[]> before = new IdentityHashMap<>();
    private final Map<Table, Integer> sizes = new HashMap<>();
    /** Bumped on every change, so live results know when to run their query again. */
    public volatile long version;
    public long schemaVersion;
    /** Model classes whose tables were built and checked in this file. */
    public final Set<String> models = new HashSet<>();

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public void beginWrite() {
        writer.lock();
        synchronized (this) {
            for (Table table : tables.values()) {
                sizes.put(table, table.rows.size());
            }
        }
    }

    public void commit() {
        before.clear();
        sizes.clear();
        version++;
        writer.unlock();
    }

    /**
     * Drops the rows added since beginWrite and puts back the values and deletions of the others.
     */
    public void rollback() {
        for (Map.Entry<Row, Object[]> entry : before.entrySet()) {
            entry.getKey().values = (Object[]) entry.getValue()[0];
            entry.getKey().attached = (Boolean) entry.getValue()[1];
        }
        synchronized (this) {
            for (Table table : tables.values()) {
                Integer size = sizes.get(table);
                synchronized (table) {
                    while (table.rows.size() > (size == null ? 0 : size)) {
                        table.rows.remove(table.rows.size() - 1).attached = false;
                        table.removals++;
                    }
                }
            }
        }
        commit();
    }

    /**
     * Called before a row changes: only the thread in a write transaction may change data.
     */
    void changing(Row row) {
        if (!writer.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        if (row != null && !before.containsKey(row)) {
            before.put(row, new Object[] {row.values.clone(), row.attached});
        }
        version++;
    }
}
