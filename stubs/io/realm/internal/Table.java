// Stand-in for the old Realm Java API (io.realm.internal), in-memory: see io/realm/Realm.java.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns and rows of one model class. A row keeps its index for good: a deleted row stays in its
 * slot, detached, so indices held by links and proxies never move.
 */
public class Table {
    final ImplicitTransaction group;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<ColumnType> types = new ArrayList<>();
    private final List<Table> targets = new ArrayList<>();
    final List<Row> rows = new ArrayList<>();
    /** Bumped on each deletion, so live results see that their rows may be gone. */
    public volatile int removals;
    private String primaryKey = "";

    Table(ImplicitTransaction group, String name) {
        this.group = group;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name) {
        return addColumnLink(type, name, null);
    }

    public synchronized long addColumnLink(ColumnType type, String name, Table target) {
        names.add(name);
        types.add(type);
        targets.add(target);
        return names.size() - 1;
    }

    /**
     * A search index only speeds up lookups; the in-memory scan needs none.
     */
    public void setIndex(long columnIndex) {
    }

    /**
     * -1 when there is no such column.
     */
    public synchronized long getColumnIndex(String name) {
        return names.indexOf(name);
    }

    public synchronized long getColumnCount() {
        return names.size();
    }

    public synchronized String getColumnName(long columnIndex) {
        return names.get((int) columnIndex);
    }

    public synchronized ColumnType getColumnType(long columnIndex) {
        return types.get((int) columnIndex);
    }

    /**
     * An empty name removes the primary key.
     */
    public void setPrimaryKey(String fieldName) {
        primaryKey = fieldName;
    }

    public boolean hasPrimaryKey() {
        return primaryKey.length() > 0;
    }

    public long addEmptyRow() {
        group.changing(null);
        synchronized (this) {
            rows.add(new Row(this, rows.size(), new Object[names.size()]));
            return rows.size() - 1;
        }
    }

    public synchronized Row getRow(long index) {
        return rows.get((int) index);
    }

    /**
     * The rows not deleted, in index order.
     */
    public synchronized List<Row> getRows() {
        List<Row> attached = new ArrayList<>();
        for (Row row : rows) {
            if (row.attached) {
                attached.add(row);
            }
        }
        return attached;
    }

    /**
     * Deletes the row and clears the links to it from every table of the file.
     */
    void remove(Row row) {
        group.changing(row);
        row.attached = false;
        removals++;
        synchronized (group) {
            for (Table table : group.tables.values()) {
                for (int col = 0; col < table.targets.size(); col++) {
                    if (table.targets.get(col) == this) {
                        for (Row other : table.getRows()) {
                            if (!other.isNullLink(col) && other.getLink(col) == row.getIndex()) {
                                other.nullifyLink(col);
                            }
                        }
                    }
                }
            }
        }
    }
}
