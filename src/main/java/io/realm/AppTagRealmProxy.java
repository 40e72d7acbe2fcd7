/*
 * Backs the AppTag model with a row in the "class_AppTag" table. Each accessor checks the owning
 * realm and then reads or writes the row's column, found by name in Realm.columnIndices. Static
 * helpers create or check the table's four columns, fill an object from a JSONObject or a
 * streaming JsonReader, and copy an unmanaged object's values into a newly created managed one.
 * Equality and hashing identify an object by realm path, table name and row index, not by its
 * field values. The realm and row fields used throughout are inherited from the superclass chain.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvivik.appswitch.realm.AppTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances stand in for AppTag once it is attached to a realm, so each overridden accessor works
 * on the backing row instead of the superclass's own fields.
 */
public class AppTagRealmProxy extends AppTag {

    @Override
    public String getTag() {
        // Every accessor checks the realm first and then resolves the column index on each call,
        // first by class name and then by field name.
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppTag").get("tag"));
    }

    @Override
    public void setTag(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppTag").get("tag"), value);
    }

    @Override
    public int getTagged() {
        realm.checkIfValid();
        // Integer columns hold longs, and the cast keeps only the low 32 bits, so a stored
        // 4294967297 reads back as 1.
        return (int) row.getLong(Realm.columnIndices.get("AppTag").get("tagged"));
    }

    @Override
    public void setTagged(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppTag").get("tagged"), value);
    }

    @Override
    public int getPinPosition() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppTag").get("pinPosition"));
    }

    @Override
    public void setPinPosition(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppTag").get("pinPosition"), value);
    }

    @Override
    public boolean isHidden() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppTag").get("hidden"));
    }

    @Override
    public void setHidden(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppTag").get("hidden"), value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are created only when the table is new. An existing table is returned as is, and
        // its shape is checked separately by validateTable.
        if (!transaction.hasTable("class_AppTag")) {
            Table table = transaction.getTable("class_AppTag");
            table.addColumn(ColumnType.STRING, "tag");
            table.addColumn(ColumnType.INTEGER, "tagged");
            table.addColumn(ColumnType.INTEGER, "pinPosition");
            table.addColumn(ColumnType.BOOLEAN, "hidden");
            table.setIndex(table.getColumnIndex("tag"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_AppTag");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_AppTag")) {
            Table table = transaction.getTable("class_AppTag");
            // The count must be exactly four, so an extra column fails here even when all four
            // expected columns exist with the right types.
            if (table.getColumnCount() != 4) {
                throw new IllegalStateException("Column count does not match");
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Columns are read by position into a name-to-type map, so the checks below pass
            // whatever order the four columns are stored in.
            for (long i = 0; i < 4; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            if (!columnTypes.containsKey("tag")) {
                throw new IllegalStateException("Missing column 'tag'");
            }
            if (columnTypes.get("tag") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'tag'");
            }
            if (!columnTypes.containsKey("tagged")) {
                throw new IllegalStateException("Missing column 'tagged'");
            }
            if (columnTypes.get("tagged") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'tagged'");
            }
            if (!columnTypes.containsKey("pinPosition")) {
                throw new IllegalStateException("Missing column 'pinPosition'");
            }
            if (columnTypes.get("pinPosition") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'pinPosition'");
            }
            if (!columnTypes.containsKey("hidden")) {
                throw new IllegalStateException("Missing column 'hidden'");
            }
            if (columnTypes.get("hidden") != ColumnType.BOOLEAN) {
                throw new IllegalStateException("Invalid type 'boolean' for column 'hidden'");
            }
        }
    }

    /**
     * Names are listed in the same order that initTable adds the columns.
     */
    public static List<String> getFieldNames() {
        return Arrays.asList("tag", "tagged", "pinPosition", "hidden");
    }

    public static void populateUsingJsonObject(net.calvivik.appswitch.realm.AppTag object, JSONObject json) throws JSONException {
        // Absent keys leave the field unchanged. A key whose value cannot convert to the setter's
        // type makes the get call throw JSONException.
        if (json.has("tag")) {
            object.setTag(json.getString("tag"));
        }
        if (json.has("tagged")) {
            object.setTagged(json.getInt("tagged"));
        }
        if (json.has("pinPosition")) {
            object.setPinPosition(json.getInt("pinPosition"));
        }
        if (json.has("hidden")) {
            object.setHidden(json.getBoolean("hidden"));
        }
    }

    public static void populateUsingJsonStream(net.calvivik.appswitch.realm.AppTag object, JsonReader reader) throws IOException {
        // The reader must sit at the start of an object, and beginObject and endObject consume its
        // braces. Fields are applied in stream order, so a repeated key ends with its last value.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("tag") && reader.peek() != JsonToken.NULL) {
                object.setTag(reader.nextString());
            } else if (name.equals("tagged") && reader.peek() != JsonToken.NULL) {
                // nextInt throws NumberFormatException when the value does not fit an int, such as
                // 2.5.
                object.setTagged(reader.nextInt());
            } else if (name.equals("pinPosition") && reader.peek() != JsonToken.NULL) {
                object.setPinPosition(reader.nextInt());
            } else if (name.equals("hidden") && reader.peek() != JsonToken.NULL) {
                object.setHidden(reader.nextBoolean());
            } else {
                // Unknown fields and null values are skipped
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * The update flag is ignored and copy always receives false, so each call adds a new row.
     * Calling it twice with the same object yields two rows.
     */
    public static net.calvivik.appswitch.realm.AppTag copyOrUpdate(Realm realm, net.calvivik.appswitch.realm.AppTag object, boolean update) {
            return copy(realm, object, false);
    }

    public static net.calvivik.appswitch.realm.AppTag copy(Realm realm, net.calvivik.appswitch.realm.AppTag newObject, boolean update) {
        // createObject adds a fresh row to realm. The values are then copied field by field, and a
        // null tag is stored as an empty string.
        net.calvivik.appswitch.realm.AppTag realmObject = realm.createObject(net.calvivik.appswitch.realm.AppTag.class);
        realmObject.setTag(newObject.getTag() != null ? newObject.getTag() : "");
        realmObject.setTagged(newObject.getTagged());
        realmObject.setPinPosition(newObject.getPinPosition());
        realmObject.setHidden(newObject.isHidden());
        return realmObject;
    }

    /**
     * Overwrites an existing managed object with the values of newObject, using the same null-tag
     * rule as copy, and returns the same realmObject.
     */
    static net.calvivik.appswitch.realm.AppTag update(Realm realm, net.calvivik.appswitch.realm.AppTag realmObject, net.calvivik.appswitch.realm.AppTag newObject) {
        realmObject.setTag(newObject.getTag() != null ? newObject.getTag() : "");
        realmObject.setTagged(newObject.getTagged());
        realmObject.setPinPosition(newObject.getPinPosition());
        realmObject.setHidden(newObject.isHidden());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed placeholder before any getter runs, since each getter
        // checks the realm first.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AppTag = [");
        stringBuilder.append("{tag:");
        stringBuilder.append(getTag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagged:");
        stringBuilder.append(getTagged());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pinPosition:");
        stringBuilder.append(getPinPosition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hidden:");
        stringBuilder.append(isHidden());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash rests on where the row lives, not on its values, matching equals, so changing a
        // field keeps the hash stable.
        String realmName = realm.getPath();
        String tableName  = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long index is folded to an int by XORing its high half into the low half: row 5
        // contributes 5, and row 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Classes must match exactly, so a plain AppTag never equals a proxy even when the values
        // are the same.
        if (o == null || getClass() != o.getClass()) return false;

        AppTagRealmProxy aAppTag = (AppTagRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aAppTag.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAppTag.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same realm path, table and row index mean both proxies refer to the same stored row.
        if (row.getIndex() != aAppTag.row.getIndex()) return false;

        return true;
    }

}
