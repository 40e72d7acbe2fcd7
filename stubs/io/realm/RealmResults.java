// Stand-in for the old Realm Java API (io.realm), in-memory: see Realm.java.
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Row;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Live results of a query: once their Realm shows a newer version of the file (see Realm), they run
 * the query and their sort again. So they do too once an object of their table is deleted before
 * that, by another thread, as a Realm at the older version would still read it. clear() deletes the
 * objects.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery<E> query;
    private String sortField;
    private boolean sortAscending;
    private List<Row> rows;
    private long stamp;
    private int removals;

    RealmResults(Realm realm, Class<E> clazz, RealmQuery<E> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
    }

    private synchronized List<Row> rows() {
        long now = realm.stamp();
        int removed = query.getTable().removals;
        if (rows == null || stamp != now || removals != removed) {
            stamp = now;
            removals = removed;
            List<Row> found = query.rows();
            if (sortField != null) {
                final long column = query.column(sortField);
                final ColumnType type = query.getTable().getColumnType(column);
                Comparator<Row> order = new Comparator<Row>() {
                    public int compare(Row a, Row b) {
                        if (type == ColumnType.STRING) {
                            return a.getString(column).compareTo(b.getString(column));
                        } else if (type == ColumnType.BOOLEAN) {
                            return Boolean.compare(a.getBoolean(column), b.getBoolean(column));
                        }
                        return Long.compare(a.getLong(column), b.getLong(column));
                    }
                };
                Collections.sort(found, sortAscending ? order : Collections.reverseOrder(order));
            }
            rows = found;
        }
        return rows;
    }

    /**
     * Sorts ascending; the order holds as the results follow later changes.
     */
    public void sort(String fieldName) {
        sort(fieldName, true);
    }

    public synchronized void sort(String fieldName, boolean sortAscending) {
        query.column(fieldName);
        this.sortField = fieldName;
        this.sortAscending = sortAscending;
        rows = null;
    }

    @Override
    public E get(int location) {
        List<Row> rows = rows();
        if (location < 0 || location >= rows.size()) {
            throw new ArrayIndexOutOfBoundsException("Index: " + location + ", size: " + rows.size());
        }
        return realm.proxy(clazz, rows.get(location));
    }

    public E first() {
        return get(0);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * Iterates the objects found when it starts.
     */
    @Override
    public Iterator<E> iterator() {
        List<E> objects = new ArrayList<>();
        for (Row row : rows()) {
            objects.add(realm.proxy(clazz, row));
        }
        return objects.iterator();
    }

    /**
     * Deletes the objects from the Realm.
     */
    @Override
    public void clear() {
        for (Row row : rows()) {
            row.remove();
        }
    }
}
