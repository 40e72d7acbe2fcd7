// Stand-in for the old Realm Java API (io.realm), in-memory: see Realm.java.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions on one table, all of which must hold. Each condition changes this query in place and
 * returns it.
 */
public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean matches(Row row);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, Table table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    long column(String fieldName) {
        // A dotted field name is looked up here as one plain column name, where Realm would follow
        // the link through each part.
        long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        return column;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        final long column = column(fieldName);
        conditions.add(new Condition() {
            public boolean matches(Row row) {
                return row.getString(column).equals(value);
            }
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final int value) {
        final long column = column(fieldName);
        conditions.add(new Condition() {
            public boolean matches(Row row) {
                return row.getLong(column) == value;
            }
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final boolean value) {
        final long column = column(fieldName);
        conditions.add(new Condition() {
            public boolean matches(Row row) {
                return row.getBoolean(column) == value;
            }
        });
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, final int value) {
        final long column = column(fieldName);
        conditions.add(new Condition() {
            public boolean matches(Row row) {
                return row.getLong(column) != value;
            }
        });
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, final int value) {
        final long column = column(fieldName);
        conditions.add(new Condition() {
            public boolean matches(Row row) {
                return row.getLong(column) > value;
            }
        });
        return this;
    }

    /**
     * Live results of the conditions set so far.
     */
    public RealmResults<E> findAll() {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz, table);
        copy.conditions.addAll(conditions);
        return new RealmResults<>(realm, clazz, copy);
    }

    /**
     * The first match in table order, or null.
     */
    public E findFirst() {
        List<Row> rows = rows();
        return rows.isEmpty() ? null : realm.proxy(clazz, rows.get(0));
    }

    Table getTable() {
        return table;
    }

    List<Row> rows() {
        List<Row> found = new ArrayList<>();
        for (Row row : table.getRows()) {
            boolean matches = true;
            for (Condition condition : conditions) {
                matches = matches && condition.matches(row);
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }
}
