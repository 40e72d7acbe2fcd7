// Stand-in for the old Realm Java API (io.realm.internal), in-memory: see io/realm/Realm.java.
package io.realm.internal;

import java.util.Arrays;

/**
 * One row: its values by column index. Unset strings read as "", unset numbers as 0, and a link
 * holds the index of the target row in the linked table.
 */
public class Row {
    private final Table table;
    private final long index;
    Object[] values;
    boolean attached = true;

    Row(Table table, long index, Object[] values) {
        this.table = table;
        this.index = index;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public boolean isAttached() {
        return attached;
    }

    private void checkAttached() {
        if (!attached) {
            throw new IllegalStateException("Illegal State: Row/Object is no longer valid to operate on. Was it deleted?");
        }
    }

    private Object get(long columnIndex) {
        checkAttached();
        return columnIndex < values.length ? values[(int) columnIndex] : null;
    }

    private void set(long columnIndex, Object value) {
        checkAttached();
        table.group.changing(this);
        // Columns added by a migration after the row was made.
        if (columnIndex >= values.length) {
            values = Arrays.copyOf(values, (int) table.getColumnCount());
        }
        values[(int) columnIndex] = value;
    }

    public String getString(long columnIndex) {
        Object value = get(columnIndex);
        return value == null ? "" : (String) value;
    }

    public void setString(long columnIndex, String value) {
        set(columnIndex, value);
    }

    public long getLong(long columnIndex) {
        Object value = get(columnIndex);
        return value == null ? 0 : (Long) value;
    }

    public void setLong(long columnIndex, long value) {
        set(columnIndex, value);
    }

    public boolean getBoolean(long columnIndex) {
        return Boolean.TRUE.equals(get(columnIndex));
    }

    public void setBoolean(long columnIndex, boolean value) {
        set(columnIndex, value);
    }

    public boolean isNullLink(long columnIndex) {
        return get(columnIndex) == null;
    }

    public long getLink(long columnIndex) {
        return (Long) get(columnIndex);
    }

    public void setLink(long columnIndex, long targetRowIndex) {
        set(columnIndex, targetRowIndex);
    }

    public void nullifyLink(long columnIndex) {
        set(columnIndex, null);
    }

    /**
     * Deletes the row; it keeps its index and every later access throws.
     */
    public void remove() {
        checkAttached();
        table.remove(this);
    }
}
