/*
 * Maps the 32 persisted properties of AppInstalled onto the cells of one row in the
 * class_AppInstalled table, so reads and writes go to the Realm store instead of to Java fields.
 * Every accessor finds its column position by class name and field name through
 * Realm.columnIndices, and all accessors except the category pair call realm.checkIfValid first.
 * The category pair links to a row of the AppCategory table. The static methods build the table or
 * check an existing one column by column, fill objects from a JSONObject or a JsonReader stream,
 * and copy a source object's values into a managed row, turning null strings into "". equals and
 * hashCode identify an object only by its Realm path, table name and row index.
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

import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppInstalled;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AppInstalled, so code written against the model type can receive this subclass. Each
 * accessor overrides the model's property method and works on the inherited row instead of a
 * field. The inherited realm is used for validity checks and for wrapping linked rows.
 */
public class AppInstalledRealmProxy extends AppInstalled {

    /**
     * Reads the packageId cell of the backing row. The column position is looked up on every call,
     * first by the class key "AppInstalled" and then by the field name, so Realm.columnIndices
     * must already hold an entry for this class before any accessor runs.
     */
    public String getPackageId() {
        // The validity check runs before the row is touched, so a call on a Realm that can no
        // longer be used fails here and not inside the native row read.
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("packageId"));
    }

    /**
     * Writes into the column that initTable gives a search index, so every change here also
     * updates that index.
     */
    public void setPackageId(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("packageId"), value);
    }

    /**
     * Uses the same two-step column lookup as getPackageId. activityName is the second string
     * column that initTable indexes.
     */
    public String getActivityName() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("activityName"));
    }

    /**
     * A null value is passed to the row unchanged here. copy and update are the paths that replace
     * null with "".
     */
    public void setActivityName(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("activityName"), value);
    }

    /**
     * Returns null when the link cell is empty. Otherwise it reads the linked row position and
     * asks realm.get to wrap that row as an AppCategory. No checkIfValid call comes before the row
     * access here, which differs from the scalar accessors.
     */
    public AppCategory getCategory() {
        return row.isNullLink(Realm.columnIndices.get("AppInstalled").get("category")) ? null : this.realm.get(AppCategory.class, this.row.getLink(Realm.columnIndices.get("AppInstalled").get("category")));
    }

    /**
     * A null argument clears the link cell instead of storing a value. update uses this path when
     * the source object has no category.
     */
    public void setCategory(AppCategory appCategory) {
        if (appCategory == null) {
            this.row.nullifyLink(Realm.columnIndices.get("AppInstalled").get("category"));
        } else {
            // The link stores the row position taken from the argument's own row field, so the
            // argument must already be backed by a row in the AppCategory table. copy and update
            // pass the result of AppCategoryRealmProxy.copyOrUpdate here.
            this.row.setLink(Realm.columnIndices.get("AppInstalled").get("category"), appCategory.row.getIndex());
        }
    }

    /**
     * The INTEGER column holds a long, and the (int) cast keeps only its low 32 bits. A stored
     * 4294967301 (2^32 + 5) would read back as 5. Values written through setDominantColor always
     * fit, because they start as int.
     */
    public int getDominantColor() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("dominantColor"));
    }

    /**
     * The int widens to long on the call, so a negative value such as -16777216 is stored and read
     * back unchanged.
     */
    public void setDominantColor(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("dominantColor"), value);
    }

    /**
     * The column is created as BOOLEAN by initTable and checked as BOOLEAN by validateTable, which
     * is what lets getBoolean read it.
     */
    public boolean isIconPack() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppInstalled").get("iconPack"));
    }

    /**
     * Writes a single boolean cell. No other column depends on it.
     */
    public void setIconPack(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppInstalled").get("iconPack"), value);
    }

    /**
     * Uses the same narrowing from the long cell to int as getDominantColor.
     */
    public int getVersionCode() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("versionCode"));
    }

    /**
     * Widens to long on the way in, so any int value round-trips exactly.
     */
    public void setVersionCode(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("versionCode"), value);
    }

    /**
     * appLaunch and the four variants below each have a separate INTEGER column. Writing one never
     * changes the others, and any total across them is left to callers.
     */
    public int getAppLaunch() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("appLaunch"));
    }

    /**
     * Stores the whole int. No bounds or increment logic is applied here, so a caller that counts
     * must read, add and write back itself.
     */
    public void setAppLaunch(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("appLaunch"), value);
    }

    /**
     * Has the same layout and narrowing as getAppLaunch, in its own column.
     */
    public int getAppLaunchNight() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("appLaunchNight"));
    }

    public void setAppLaunchNight(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("appLaunchNight"), value);
    }

    /**
     * Has the same layout and narrowing as getAppLaunch, in its own column.
     */
    public int getAppLaunchMorning() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("appLaunchMorning"));
    }

    public void setAppLaunchMorning(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("appLaunchMorning"), value);
    }

    /**
     * Has the same layout and narrowing as getAppLaunch, in its own column.
     */
    public int getAppLaunchDay() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("appLaunchDay"));
    }

    public void setAppLaunchDay(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("appLaunchDay"), value);
    }

    /**
     * Has the same layout and narrowing as getAppLaunch, in its own column.
     */
    public int getAppLaunchEvening() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("appLaunchEvening"));
    }

    public void setAppLaunchEvening(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("appLaunchEvening"), value);
    }

    /**
     * Reads the name string. It can be null only if it was written as null through this setter or
     * a JSON path, because copy and update store "" in place of null.
     */
    public String getName() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("name"));
    }

    public void setName(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("name"), value);
    }

    /**
     * A separate INTEGER column from dominantColor, with the same cast from long to int.
     */
    public int getColor() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("color"));
    }

    public void setColor(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("color"), value);
    }

    /**
     * Reads the system flag. systemUpdated, hidden, updated, added and pinned below are
     * independent BOOLEAN columns that follow the same pattern.
     */
    public boolean isSystem() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppInstalled").get("system"));
    }

    public void setSystem(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppInstalled").get("system"), value);
    }

    /**
     * An independent BOOLEAN column. Nothing in this class ties its value to the system flag.
     */
    public boolean isSystemUpdated() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppInstalled").get("systemUpdated"));
    }

    public void setSystemUpdated(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppInstalled").get("systemUpdated"), value);
    }

    /**
     * An independent BOOLEAN column, read with getBoolean.
     */
    public boolean isHidden() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppInstalled").get("hidden"));
    }

    public void setHidden(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppInstalled").get("hidden"), value);
    }

    public boolean isUpdated() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppInstalled").get("updated"));
    }

    public void setUpdated(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppInstalled").get("updated"), value);
    }

    public boolean isAdded() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppInstalled").get("added"));
    }

    public void setAdded(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppInstalled").get("added"), value);
    }

    /**
     * An independent BOOLEAN column. pinPosition is stored separately and is not cleared when
     * pinned turns false.
     */
    public boolean isPinned() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppInstalled").get("pinned"));
    }

    public void setPinned(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppInstalled").get("pinned"), value);
    }

    /**
     * Uses INTEGER storage narrowed to int. No range or uniqueness across rows is enforced here.
     */
    public int getPinPosition() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("pinPosition"));
    }

    public void setPinPosition(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("pinPosition"), value);
    }

    /**
     * A plain string column without a search index. Only packageId and activityName are indexed.
     */
    public String getAlternateName() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("alternateName"));
    }

    public void setAlternateName(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("alternateName"), value);
    }

    /**
     * Holds tags as one string cell, and this class applies no splitting or parsing.
     */
    public String getTags() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("tags"));
    }

    public void setTags(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("tags"), value);
    }

    /**
     * A plain string column, set and read as given.
     */
    public String getCustomIcon() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("customIcon"));
    }

    public void setCustomIcon(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("customIcon"), value);
    }

    /**
     * A plain string column, set and read as given.
     */
    public String getImagePath() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("imagePath"));
    }

    public void setImagePath(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("imagePath"), value);
    }

    /**
     * Reads the column named "index". This is not the row's position in the table: hashCode and
     * equals use row.getIndex() for that.
     */
    public int getIndex() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("index"));
    }

    /**
     * Writes the "index" column only. The row's own position in the table is not affected.
     */
    public void setIndex(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("index"), value);
    }

    /**
     * Uses INTEGER storage narrowed to int. No set of allowed values is checked here.
     */
    public int getStatus() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("AppInstalled").get("status"));
    }

    public void setStatus(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("status"), value);
    }

    /**
     * An independent BOOLEAN column, read with getBoolean.
     */
    public boolean isContact() {
        realm.checkIfValid();
        return row.getBoolean(Realm.columnIndices.get("AppInstalled").get("contact"));
    }

    public void setContact(boolean value) {
        realm.checkIfValid();
        row.setBoolean(Realm.columnIndices.get("AppInstalled").get("contact"), value);
    }

    /**
     * No cast is applied here, so the full 64-bit value of the INTEGER column is returned.
     */
    public long getLastTimeUpdated() {
        realm.checkIfValid();
        return row.getLong(Realm.columnIndices.get("AppInstalled").get("lastTimeUpdated"));
    }

    /**
     * Stores all 64 bits of the long unchanged.
     */
    public void setLastTimeUpdated(long value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("lastTimeUpdated"), value);
    }

    /**
     * Like getLastTimeUpdated, returns the full long without narrowing.
     */
    public long getLastTimeContacted() {
        realm.checkIfValid();
        return row.getLong(Realm.columnIndices.get("AppInstalled").get("lastTimeContacted"));
    }

    public void setLastTimeContacted(long value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("AppInstalled").get("lastTimeContacted"), value);
    }

    /**
     * A plain string column. No format check is applied on read or write.
     */
    public String getPhoneNumber() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("phoneNumber"));
    }

    public void setPhoneNumber(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("phoneNumber"), value);
    }

    /**
     * A plain string column, stored separately from name. Nothing here derives one from the other.
     */
    public String getT9Name() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("t9Name"));
    }

    public void setT9Name(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("t9Name"), value);
    }

    /**
     * A plain string column. This class never computes it from the other fields, and toString
     * builds its own text independently.
     */
    public String getStringRepresentation() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("AppInstalled").get("stringRepresentation"));
    }

    public void setStringRepresentation(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("AppInstalled").get("stringRepresentation"), value);
    }

    /**
     * If the table already exists it is returned as is, with no column added or checked, so an
     * older layout passes through unchanged. validateTable is the method that detects a mismatch.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_AppInstalled")) {
            return transaction.getTable("class_AppInstalled");
        }
        // hasTable was false, so this table starts empty and receives its columns in the order
        // below. That order fixes each column's position and matches getFieldNames.
        Table table = transaction.getTable("class_AppInstalled");
        table.addColumn(ColumnType.STRING, "packageId");
        table.addColumn(ColumnType.STRING, "activityName");
        // The link column needs its target table, so the AppCategory table is built first when it
        // is absent. The category column then points at a table that already has its own columns.
        if (!transaction.hasTable("class_AppCategory")) {
            AppCategoryRealmProxy.initTable(transaction);
        }
        table.addColumnLink(ColumnType.LINK, "category", transaction.getTable("class_AppCategory"));
        // Fields typed int and long both become INTEGER columns. Only the accessors decide whether
        // a value is narrowed to int.
        table.addColumn(ColumnType.INTEGER, "dominantColor");
        table.addColumn(ColumnType.BOOLEAN, "iconPack");
        table.addColumn(ColumnType.INTEGER, "versionCode");
        table.addColumn(ColumnType.INTEGER, "appLaunch");
        table.addColumn(ColumnType.INTEGER, "appLaunchNight");
        table.addColumn(ColumnType.INTEGER, "appLaunchMorning");
        table.addColumn(ColumnType.INTEGER, "appLaunchDay");
        table.addColumn(ColumnType.INTEGER, "appLaunchEvening");
        table.addColumn(ColumnType.STRING, "name");
        table.addColumn(ColumnType.INTEGER, "color");
        table.addColumn(ColumnType.BOOLEAN, "system");
        table.addColumn(ColumnType.BOOLEAN, "systemUpdated");
        table.addColumn(ColumnType.BOOLEAN, "hidden");
        table.addColumn(ColumnType.BOOLEAN, "updated");
        table.addColumn(ColumnType.BOOLEAN, "added");
        table.addColumn(ColumnType.BOOLEAN, "pinned");
        table.addColumn(ColumnType.INTEGER, "pinPosition");
        table.addColumn(ColumnType.STRING, "alternateName");
        table.addColumn(ColumnType.STRING, "tags");
        table.addColumn(ColumnType.STRING, "customIcon");
        table.addColumn(ColumnType.STRING, "imagePath");
        table.addColumn(ColumnType.INTEGER, "index");
        table.addColumn(ColumnType.INTEGER, "status");
        table.addColumn(ColumnType.BOOLEAN, "contact");
        table.addColumn(ColumnType.INTEGER, "lastTimeUpdated");
        table.addColumn(ColumnType.INTEGER, "lastTimeContacted");
        table.addColumn(ColumnType.STRING, "phoneNumber");
        table.addColumn(ColumnType.STRING, "t9Name");
        table.addColumn(ColumnType.STRING, "stringRepresentation");
        // Search indexes are added after every column exists. getColumnIndex finds each position
        // by name, so reordering the addColumn calls would not affect these two lines.
        table.setIndex(table.getColumnIndex("packageId"));
        table.setIndex(table.getColumnIndex("activityName"));
        table.setPrimaryKey("");
        // Later calls take the hasTable branch and return this same table without adding columns
        // again.
        return table;
    }

    /**
     * Checks an existing AppInstalled table against the 32 fields. If the table is absent, the
     * method returns without error and leaves creation to initTable. The first missing column or
     * wrong type throws IllegalStateException, so at most one problem is reported per call.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        ColumnType columnType;
        if (transaction.hasTable("class_AppInstalled")) {
            Table table = transaction.getTable("class_AppInstalled");
            // The count is checked before any names are compared, so an extra column fails here
            // even when all 32 expected names are present. 32 is both the length of getFieldNames
            // and the number of columns initTable adds.
            if (table.getColumnCount() != 32) {
                throw new IllegalStateException("Column count does not match");
            }
            // Keying types by column name lets the checks below ignore column order. A table whose
            // 32 columns are in another order still passes if every name has the right type.
            Map columnTypes = new HashMap();
            // Reads positions 0 through 31, exactly the count confirmed above, so every column is
            // visited once.
            for (long j = 0; j < 32; j++) {
                columnTypes.put(table.getColumnName(j), table.getColumnType(j));
            }
            // The chain follows the field order and stops at the first failure. Each message names
            // the Java type of the field, not the column type found in the table.
            if (!columnTypes.containsKey("packageId")) {
                throw new IllegalStateException("Missing column 'packageId'");
            } else if (columnTypes.get("packageId") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'packageId'");
            } else if (!columnTypes.containsKey("activityName")) {
                throw new IllegalStateException("Missing column 'activityName'");
            } else if (columnTypes.get("activityName") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'activityName'");
            } else if (!columnTypes.containsKey("category")) {
                throw new IllegalStateException("Missing column 'category'");
            } else if (columnTypes.get("category") != ColumnType.LINK) {
                throw new IllegalStateException("Invalid type 'AppCategory' for column 'category'");
            } else if (transaction.hasTable("class_AppCategory")) {
                // From here on, only column presence and type are compared. Values already stored
                // in the rows are not inspected.
                if (!columnTypes.containsKey("dominantColor")) {
                    throw new IllegalStateException("Missing column 'dominantColor'");
                } else if (columnTypes.get("dominantColor") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'dominantColor'");
                } else if (!columnTypes.containsKey("iconPack")) {
                    throw new IllegalStateException("Missing column 'iconPack'");
                } else if (columnTypes.get("iconPack") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'iconPack'");
                } else if (!columnTypes.containsKey("versionCode")) {
                    throw new IllegalStateException("Missing column 'versionCode'");
                } else if (columnTypes.get("versionCode") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'versionCode'");
                } else if (!columnTypes.containsKey("appLaunch")) {
                    throw new IllegalStateException("Missing column 'appLaunch'");
                } else if (columnTypes.get("appLaunch") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunch'");
                } else if (!columnTypes.containsKey("appLaunchNight")) {
                    throw new IllegalStateException("Missing column 'appLaunchNight'");
                } else if (columnTypes.get("appLaunchNight") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunchNight'");
                } else if (!columnTypes.containsKey("appLaunchMorning")) {
                    throw new IllegalStateException("Missing column 'appLaunchMorning'");
                } else if (columnTypes.get("appLaunchMorning") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunchMorning'");
                } else if (!columnTypes.containsKey("appLaunchDay")) {
                    throw new IllegalStateException("Missing column 'appLaunchDay'");
                } else if (columnTypes.get("appLaunchDay") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunchDay'");
                } else if (!columnTypes.containsKey("appLaunchEvening")) {
                    throw new IllegalStateException("Missing column 'appLaunchEvening'");
                } else if (columnTypes.get("appLaunchEvening") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunchEvening'");
                } else if (!columnTypes.containsKey("name")) {
                    throw new IllegalStateException("Missing column 'name'");
                } else if (columnTypes.get("name") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'name'");
                } else if (!columnTypes.containsKey("color")) {
                    throw new IllegalStateException("Missing column 'color'");
                } else if (columnTypes.get("color") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'color'");
                } else if (!columnTypes.containsKey("system")) {
                    throw new IllegalStateException("Missing column 'system'");
                } else if (columnTypes.get("system") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'system'");
                } else if (!columnTypes.containsKey("systemUpdated")) {
                    throw new IllegalStateException("Missing column 'systemUpdated'");
                } else if (columnTypes.get("systemUpdated") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'systemUpdated'");
                } else if (!columnTypes.containsKey("hidden")) {
                    throw new IllegalStateException("Missing column 'hidden'");
                } else if (columnTypes.get("hidden") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'hidden'");
                } else if (!columnTypes.containsKey("updated")) {
                    throw new IllegalStateException("Missing column 'updated'");
                } else if (columnTypes.get("updated") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'updated'");
                } else if (!columnTypes.containsKey("added")) {
                    throw new IllegalStateException("Missing column 'added'");
                } else if (columnTypes.get("added") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'added'");
                } else if (!columnTypes.containsKey("pinned")) {
                    throw new IllegalStateException("Missing column 'pinned'");
                } else if (columnTypes.get("pinned") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'pinned'");
                } else if (!columnTypes.containsKey("pinPosition")) {
                    throw new IllegalStateException("Missing column 'pinPosition'");
                } else if (columnTypes.get("pinPosition") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'pinPosition'");
                } else if (!columnTypes.containsKey("alternateName")) {
                    throw new IllegalStateException("Missing column 'alternateName'");
                } else if (columnTypes.get("alternateName") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'alternateName'");
                } else if (!columnTypes.containsKey("tags")) {
                    throw new IllegalStateException("Missing column 'tags'");
                } else if (columnTypes.get("tags") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'tags'");
                } else if (!columnTypes.containsKey("customIcon")) {
                    throw new IllegalStateException("Missing column 'customIcon'");
                } else if (columnTypes.get("customIcon") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'customIcon'");
                } else if (!columnTypes.containsKey("imagePath")) {
                    throw new IllegalStateException("Missing column 'imagePath'");
                } else if (columnTypes.get("imagePath") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'imagePath'");
                } else if (!columnTypes.containsKey("index")) {
                    throw new IllegalStateException("Missing column 'index'");
                } else if (columnTypes.get("index") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'index'");
                } else if (!columnTypes.containsKey("status")) {
                    throw new IllegalStateException("Missing column 'status'");
                } else if (columnTypes.get("status") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'status'");
                } else if (!columnTypes.containsKey("contact")) {
                    throw new IllegalStateException("Missing column 'contact'");
                } else if (columnTypes.get("contact") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'contact'");
                } else if (!columnTypes.containsKey("lastTimeUpdated")) {
                    throw new IllegalStateException("Missing column 'lastTimeUpdated'");
                } else if (columnTypes.get("lastTimeUpdated") != ColumnType.INTEGER) {
                    // lastTimeUpdated is a long field but still expects an INTEGER column. Only
                    // the type named in the message differs from the int checks.
                    throw new IllegalStateException("Invalid type 'long' for column 'lastTimeUpdated'");
                } else if (!columnTypes.containsKey("lastTimeContacted")) {
                    throw new IllegalStateException("Missing column 'lastTimeContacted'");
                } else if (columnTypes.get("lastTimeContacted") != ColumnType.INTEGER) {
                    // Same as lastTimeUpdated, an INTEGER column for a long field.
                    throw new IllegalStateException("Invalid type 'long' for column 'lastTimeContacted'");
                } else if (!columnTypes.containsKey("phoneNumber")) {
                    throw new IllegalStateException("Missing column 'phoneNumber'");
                } else if (columnTypes.get("phoneNumber") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'phoneNumber'");
                } else if (!columnTypes.containsKey("t9Name")) {
                    throw new IllegalStateException("Missing column 't9Name'");
                } else if (columnTypes.get("t9Name") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 't9Name'");
                } else if (!columnTypes.containsKey("stringRepresentation")) {
                    throw new IllegalStateException("Missing column 'stringRepresentation'");
                } else {
                    // Only this last check stores the type in the local columnType before
                    // comparing it. The outcome matches the inline comparisons above.
                    columnType = (ColumnType) columnTypes.get("stringRepresentation");
                    if (columnType != ColumnType.STRING) {
                        throw new IllegalStateException("Invalid type 'String' for column 'stringRepresentation'");
                    }
                }
            } else {
                // Reached when the category column exists with LINK type but the AppCategory table
                // does not.
                throw new IllegalStateException("Missing table 'class_AppCategory' for column 'category'");
            }
        }
    }

    /**
     * Lists the 32 persisted names in the same order initTable adds the columns. Arrays.asList
     * returns a fixed-size list, so add or remove on it throws UnsupportedOperationException.
     */
    public static List getFieldNames() {
        return Arrays.asList("packageId", "activityName", "category", "dominantColor", "iconPack", "versionCode", "appLaunch", "appLaunchNight", "appLaunchMorning", "appLaunchDay", "appLaunchEvening", "name", "color", "system", "systemUpdated", "hidden", "updated", "added", "pinned", "pinPosition", "alternateName", "tags", "customIcon", "imagePath", "index", "status", "contact", "lastTimeUpdated", "lastTimeContacted", "phoneNumber", "t9Name", "stringRepresentation");
    }

    /**
     * Copies only the keys present in json, and absent keys leave the current values alone. Fields
     * are set in the order below, so if a getter throws JSONException on a value of the wrong
     * type, every earlier field is already written and no later one is.
     */
    public static void populateUsingJsonObject(AppInstalled appInstalled, JSONObject json) throws JSONException {
        // standalone is true when the target has no realm. In that case the nested category is
        // built as a plain object instead of a new row.
        boolean standalone = true;
        if (appInstalled.realm != null) {
            standalone = false;
        }
        // has only tests that the key exists. The value under the key is not examined until the
        // typed getter reads it.
        if (json.has("packageId")) {
            appInstalled.setPackageId(json.getString("packageId"));
        }
        if (json.has("activityName")) {
            appInstalled.setActivityName(json.getString("activityName"));
        }
        // Each category key present creates a new AppCategory: a row via createObject when
        // appInstalled has a realm, or a plain object otherwise. The row is created before
        // getJSONObject reads the nested value, so a category value that is not an object throws
        // after that row already exists.
        if (json.has("category")) {
            AppCategory category;
            if (standalone) {
                category = new AppCategory();
            } else {
                category = appInstalled.realm.createObject(AppCategory.class);
            }
            // The nested fields are filled before the link is set, and the link then refers to the
            // category's row position.
            AppCategoryRealmProxy.populateUsingJsonObject(category, json.getJSONObject("category"));
            appInstalled.setCategory(category);
        }
        if (json.has("dominantColor")) {
            // int fields go through getInt, and the two long fields further down go through
            // getLong, so each setter receives its own Java type with no cast here.
            appInstalled.setDominantColor(json.getInt("dominantColor"));
        }
        if (json.has("iconPack")) {
            appInstalled.setIconPack(json.getBoolean("iconPack"));
        }
        if (json.has("versionCode")) {
            appInstalled.setVersionCode(json.getInt("versionCode"));
        }
        if (json.has("appLaunch")) {
            appInstalled.setAppLaunch(json.getInt("appLaunch"));
        }
        if (json.has("appLaunchNight")) {
            appInstalled.setAppLaunchNight(json.getInt("appLaunchNight"));
        }
        if (json.has("appLaunchMorning")) {
            appInstalled.setAppLaunchMorning(json.getInt("appLaunchMorning"));
        }
        if (json.has("appLaunchDay")) {
            appInstalled.setAppLaunchDay(json.getInt("appLaunchDay"));
        }
        if (json.has("appLaunchEvening")) {
            appInstalled.setAppLaunchEvening(json.getInt("appLaunchEvening"));
        }
        if (json.has("name")) {
            appInstalled.setName(json.getString("name"));
        }
        if (json.has("color")) {
            appInstalled.setColor(json.getInt("color"));
        }
        if (json.has("system")) {
            appInstalled.setSystem(json.getBoolean("system"));
        }
        if (json.has("systemUpdated")) {
            appInstalled.setSystemUpdated(json.getBoolean("systemUpdated"));
        }
        if (json.has("hidden")) {
            appInstalled.setHidden(json.getBoolean("hidden"));
        }
        if (json.has("updated")) {
            appInstalled.setUpdated(json.getBoolean("updated"));
        }
        if (json.has("added")) {
            appInstalled.setAdded(json.getBoolean("added"));
        }
        if (json.has("pinned")) {
            appInstalled.setPinned(json.getBoolean("pinned"));
        }
        if (json.has("pinPosition")) {
            appInstalled.setPinPosition(json.getInt("pinPosition"));
        }
        if (json.has("alternateName")) {
            appInstalled.setAlternateName(json.getString("alternateName"));
        }
        if (json.has("tags")) {
            appInstalled.setTags(json.getString("tags"));
        }
        if (json.has("customIcon")) {
            appInstalled.setCustomIcon(json.getString("customIcon"));
        }
        if (json.has("imagePath")) {
            appInstalled.setImagePath(json.getString("imagePath"));
        }
        if (json.has("index")) {
            appInstalled.setIndex(json.getInt("index"));
        }
        if (json.has("status")) {
            appInstalled.setStatus(json.getInt("status"));
        }
        if (json.has("contact")) {
            appInstalled.setContact(json.getBoolean("contact"));
        }
        if (json.has("lastTimeUpdated")) {
            // getLong keeps the full 64-bit value, matching the long column accessor.
            appInstalled.setLastTimeUpdated(json.getLong("lastTimeUpdated"));
        }
        if (json.has("lastTimeContacted")) {
            appInstalled.setLastTimeContacted(json.getLong("lastTimeContacted"));
        }
        if (json.has("phoneNumber")) {
            appInstalled.setPhoneNumber(json.getString("phoneNumber"));
        }
        if (json.has("t9Name")) {
            appInstalled.setT9Name(json.getString("t9Name"));
        }
        if (json.has("stringRepresentation")) {
            // This is the last field, so a document whose keys are all present ends with every
            // field, including the nested category, written in the order above.
            appInstalled.setStringRepresentation(json.getString("stringRepresentation"));
        }
    }

    /**
     * Reads exactly one JSON object from reader and applies each key it recognises. beginObject
     * expects the reader to be positioned at the object's opening brace, so the caller must not
     * have consumed it. For every recognised key, an explicit null token is skipped and the field
     * keeps its previous value.
     */
    public static void populateUsingJsonStream(AppInstalled appInstalled, JsonReader reader) throws IOException {
        boolean standalone = true;
        if (appInstalled.realm != null) {
            standalone = false;
        }
        reader.beginObject();
        // Keys are handled in whatever order they arrive, and a repeated key is applied again, so
        // its last occurrence wins.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("packageId")) {
                // peek is tested first because nextString, nextInt and nextBoolean reject a null
                // token. skipValue consumes the null so that the next nextName call lines up.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setPackageId(reader.nextString());
                }
            } else if (name.equals("activityName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setActivityName(reader.nextString());
                }
            } else if (name.equals("category")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // The choice is the same as in populateUsingJsonObject with the condition
                    // inverted: a managed target gets a new AppCategory row, and a standalone one
                    // gets a plain object.
                    AppCategory category;
                    if (!standalone) {
                        category = appInstalled.realm.createObject(AppCategory.class);
                    } else {
                        category = new AppCategory();
                    }
                    // The loop calls nextName next, so this call must consume the whole nested
                    // object, closing brace included.
                    AppCategoryRealmProxy.populateUsingJsonStream(category, reader);
                    appInstalled.setCategory(category);
                }
            } else if (name.equals("dominantColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // nextInt throws NumberFormatException for a number it cannot represent
                    // exactly as an int, for example 2.5 or 3000000000. Fields read before it stay
                    // set.
                    appInstalled.setDominantColor(reader.nextInt());
                }
            } else if (name.equals("iconPack")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setIconPack(reader.nextBoolean());
                }
            } else if (name.equals("versionCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setVersionCode(reader.nextInt());
                }
            } else if (name.equals("appLaunch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setAppLaunch(reader.nextInt());
                }
            } else if (name.equals("appLaunchNight")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setAppLaunchNight(reader.nextInt());
                }
            } else if (name.equals("appLaunchMorning")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setAppLaunchMorning(reader.nextInt());
                }
            } else if (name.equals("appLaunchDay")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setAppLaunchDay(reader.nextInt());
                }
            } else if (name.equals("appLaunchEvening")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setAppLaunchEvening(reader.nextInt());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setName(reader.nextString());
                }
            } else if (name.equals("color")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setColor(reader.nextInt());
                }
            } else if (name.equals("system")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setSystem(reader.nextBoolean());
                }
            } else if (name.equals("systemUpdated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setSystemUpdated(reader.nextBoolean());
                }
            } else if (name.equals("hidden")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setHidden(reader.nextBoolean());
                }
            } else if (name.equals("updated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setUpdated(reader.nextBoolean());
                }
            } else if (name.equals("added")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setAdded(reader.nextBoolean());
                }
            } else if (name.equals("pinned")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setPinned(reader.nextBoolean());
                }
            } else if (name.equals("pinPosition")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setPinPosition(reader.nextInt());
                }
            } else if (name.equals("alternateName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setAlternateName(reader.nextString());
                }
            } else if (name.equals("tags")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setTags(reader.nextString());
                }
            } else if (name.equals("customIcon")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setCustomIcon(reader.nextString());
                }
            } else if (name.equals("imagePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setImagePath(reader.nextString());
                }
            } else if (name.equals("index")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setIndex(reader.nextInt());
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setStatus(reader.nextInt());
                }
            } else if (name.equals("contact")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setContact(reader.nextBoolean());
                }
            } else if (name.equals("lastTimeUpdated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // nextLong accepts any integer that fits in 64 bits, matching the long column.
                    appInstalled.setLastTimeUpdated(reader.nextLong());
                }
            } else if (name.equals("lastTimeContacted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setLastTimeContacted(reader.nextLong());
                }
            } else if (name.equals("phoneNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setPhoneNumber(reader.nextString());
                }
            } else if (name.equals("t9Name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    appInstalled.setT9Name(reader.nextString());
                }
            } else if (!name.equals("stringRepresentation")) {
                reader.skipValue();
            } else if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else {
                appInstalled.setStringRepresentation(reader.nextString());
            }
        }
        // endObject needs every name-value pair to have been consumed, which holds once hasNext
        // returns false.
        reader.endObject();
    }

    /**
     * The update argument is not read, and copy always receives false. Each call therefore makes a
     * new AppInstalled row, and the category copy inside copy also gets false.
     */
    public static AppInstalled copyOrUpdate(Realm realm, AppInstalled object, boolean update) {
        return copy(realm, object, false);
    }

    /**
     * Creates a new row through realm.createObject and then writes every field of newObject into
     * it. The source is only read, and the returned object is the new row's object, not newObject.
     */
    public static AppInstalled copy(Realm realm, AppInstalled newObject, boolean update) {
        String nonNull;
        // The row exists before any getter of newObject runs. If a getter throws, the row stays
        // with defaults in every column not yet written.
        AppInstalled realmObject = realm.createObject(AppInstalled.class);
        // value holds each source string in turn, and nonNull the value about to be written, with
        // "" for null.
        String value = newObject.getPackageId();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        // A string written this way is never null in the table. For example, a null packageId in
        // the source is stored as "" and reads back as "".
        realmObject.setPackageId(nonNull);
        value = newObject.getActivityName();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setActivityName(nonNull);
        AppCategory category = newObject.getCategory();
        // With no source category, the link of the new row keeps its default. The nested copy
        // passes update on to AppCategoryRealmProxy.copyOrUpdate.
        if (category != null) {
            realmObject.setCategory(AppCategoryRealmProxy.copyOrUpdate(realm, category, update));
        }
        // Primitive fields copy straight across, so 0 and false are written like any other value,
        // and the long fields keep all 64 bits.
        realmObject.setDominantColor(newObject.getDominantColor());
        realmObject.setIconPack(newObject.isIconPack());
        realmObject.setVersionCode(newObject.getVersionCode());
        realmObject.setAppLaunch(newObject.getAppLaunch());
        realmObject.setAppLaunchNight(newObject.getAppLaunchNight());
        realmObject.setAppLaunchMorning(newObject.getAppLaunchMorning());
        realmObject.setAppLaunchDay(newObject.getAppLaunchDay());
        realmObject.setAppLaunchEvening(newObject.getAppLaunchEvening());
        value = newObject.getName();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setName(nonNull);
        realmObject.setColor(newObject.getColor());
        realmObject.setSystem(newObject.isSystem());
        realmObject.setSystemUpdated(newObject.isSystemUpdated());
        realmObject.setHidden(newObject.isHidden());
        realmObject.setUpdated(newObject.isUpdated());
        realmObject.setAdded(newObject.isAdded());
        realmObject.setPinned(newObject.isPinned());
        realmObject.setPinPosition(newObject.getPinPosition());
        value = newObject.getAlternateName();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setAlternateName(nonNull);
        value = newObject.getTags();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setTags(nonNull);
        value = newObject.getCustomIcon();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setCustomIcon(nonNull);
        value = newObject.getImagePath();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setImagePath(nonNull);
        realmObject.setIndex(newObject.getIndex());
        realmObject.setStatus(newObject.getStatus());
        realmObject.setContact(newObject.isContact());
        realmObject.setLastTimeUpdated(newObject.getLastTimeUpdated());
        realmObject.setLastTimeContacted(newObject.getLastTimeContacted());
        value = newObject.getPhoneNumber();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setPhoneNumber(nonNull);
        value = newObject.getT9Name();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setT9Name(nonNull);
        value = newObject.getStringRepresentation();
        if (value != null) {
            nonNull = value;
        } else {
            nonNull = "";
        }
        realmObject.setStringRepresentation(nonNull);
        // Callers must use this returned object. Changes made to newObject afterwards do not reach
        // the row.
        return realmObject;
    }

    /**
     * Overwrites every field of realmObject with the values of newObject and returns
     * realmObject itself. Null strings become "". A null category clears the link rather than
     * leaving it as copy does.
     */
    static AppInstalled update(Realm realm, AppInstalled realmObject, AppInstalled newObject) {
        // value is reused for every string field after packageId, which uses an inline conditional
        // instead. Both forms write "" for null.
        String value;
        // Each string getter on newObject is called twice here and below, once for the null test
        // and once for the value.
        realmObject.setPackageId(newObject.getPackageId() != null ? newObject.getPackageId() : "");
        if (newObject.getActivityName() != null) {
            value = newObject.getActivityName();
        } else {
            value = "";
        }
        realmObject.setActivityName(value);
        AppCategory category = newObject.getCategory();
        if (category != null) {
            // Whether the nested category is updated or copied depends on whether the AppCategory
            // table has a primary key, not on any argument of this method.
            realmObject.setCategory(AppCategoryRealmProxy.copyOrUpdate(realm, category, realm.getTable(AppCategory.class).hasPrimaryKey()));
        } else {
            realmObject.setCategory(null);
        }
        // Primitives are overwritten unconditionally, so a 0 or false in newObject replaces
        // whatever the row held.
        realmObject.setDominantColor(newObject.getDominantColor());
        realmObject.setIconPack(newObject.isIconPack());
        realmObject.setVersionCode(newObject.getVersionCode());
        realmObject.setAppLaunch(newObject.getAppLaunch());
        realmObject.setAppLaunchNight(newObject.getAppLaunchNight());
        realmObject.setAppLaunchMorning(newObject.getAppLaunchMorning());
        realmObject.setAppLaunchDay(newObject.getAppLaunchDay());
        realmObject.setAppLaunchEvening(newObject.getAppLaunchEvening());
        if (newObject.getName() != null) {
            value = newObject.getName();
        } else {
            value = "";
        }
        realmObject.setName(value);
        realmObject.setColor(newObject.getColor());
        realmObject.setSystem(newObject.isSystem());
        realmObject.setSystemUpdated(newObject.isSystemUpdated());
        realmObject.setHidden(newObject.isHidden());
        realmObject.setUpdated(newObject.isUpdated());
        realmObject.setAdded(newObject.isAdded());
        realmObject.setPinned(newObject.isPinned());
        realmObject.setPinPosition(newObject.getPinPosition());
        if (newObject.getAlternateName() != null) {
            value = newObject.getAlternateName();
        } else {
            value = "";
        }
        realmObject.setAlternateName(value);
        if (newObject.getTags() != null) {
            value = newObject.getTags();
        } else {
            value = "";
        }
        realmObject.setTags(value);
        if (newObject.getCustomIcon() != null) {
            value = newObject.getCustomIcon();
        } else {
            value = "";
        }
        realmObject.setCustomIcon(value);
        if (newObject.getImagePath() != null) {
            value = newObject.getImagePath();
        } else {
            value = "";
        }
        realmObject.setImagePath(value);
        realmObject.setIndex(newObject.getIndex());
        realmObject.setStatus(newObject.getStatus());
        realmObject.setContact(newObject.isContact());
        realmObject.setLastTimeUpdated(newObject.getLastTimeUpdated());
        realmObject.setLastTimeContacted(newObject.getLastTimeContacted());
        if (newObject.getPhoneNumber() != null) {
            value = newObject.getPhoneNumber();
        } else {
            value = "";
        }
        realmObject.setPhoneNumber(value);
        if (newObject.getT9Name() != null) {
            value = newObject.getT9Name();
        } else {
            value = "";
        }
        realmObject.setT9Name(value);
        if (newObject.getStringRepresentation() != null) {
            value = newObject.getStringRepresentation();
        } else {
            value = "";
        }
        realmObject.setStringRepresentation(value);
        // Returns the same realmObject it was given, now holding newObject's values. No new
        // AppInstalled row is created here.
        return realmObject;
    }

    public String toString() {
        // The fixed text "Invalid object" is returned before any getter runs, so the getters below
        // are never called on an object that is no longer valid.
        if (!isValid()) {
            return "Invalid object";
        }
        // Builds text such as "AppInstalled = [{packageId:x},{activityName:y},...]", with each
        // field wrapped in braces and separated by commas.
        StringBuilder stringBuilder = new StringBuilder("AppInstalled = [");
        stringBuilder.append("{packageId:");
        // A null string is appended as the four characters null, because
        // StringBuilder.append(String) prints it that way.
        stringBuilder.append(getPackageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activityName:");
        stringBuilder.append(getActivityName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{category:");
        // The category is shown only as the type name or null and is not expanded, for example
        // "{category:AppCategory}".
        stringBuilder.append(getCategory() != null ? "AppCategory" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dominantColor:");
        stringBuilder.append(getDominantColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iconPack:");
        stringBuilder.append(isIconPack());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{versionCode:");
        stringBuilder.append(getVersionCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appLaunch:");
        stringBuilder.append(getAppLaunch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appLaunchNight:");
        stringBuilder.append(getAppLaunchNight());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appLaunchMorning:");
        stringBuilder.append(getAppLaunchMorning());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appLaunchDay:");
        stringBuilder.append(getAppLaunchDay());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appLaunchEvening:");
        stringBuilder.append(getAppLaunchEvening());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{color:");
        stringBuilder.append(getColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{system:");
        stringBuilder.append(isSystem());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemUpdated:");
        stringBuilder.append(isSystemUpdated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hidden:");
        stringBuilder.append(isHidden());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updated:");
        stringBuilder.append(isUpdated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{added:");
        stringBuilder.append(isAdded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pinned:");
        stringBuilder.append(isPinned());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pinPosition:");
        stringBuilder.append(getPinPosition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alternateName:");
        stringBuilder.append(getAlternateName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tags:");
        stringBuilder.append(getTags());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customIcon:");
        stringBuilder.append(getCustomIcon());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imagePath:");
        stringBuilder.append(getImagePath());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{index:");
        stringBuilder.append(getIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact:");
        stringBuilder.append(isContact());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastTimeUpdated:");
        stringBuilder.append(getLastTimeUpdated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastTimeContacted:");
        stringBuilder.append(getLastTimeContacted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneNumber:");
        stringBuilder.append(getPhoneNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{t9Name:");
        stringBuilder.append(getT9Name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stringRepresentation:");
        stringBuilder.append(getStringRepresentation());
        stringBuilder.append("}");
        // The last field gets no trailing comma, so the closing bracket follows its brace
        // directly.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash depends only on the Realm path, table name and row position, matching equals. Two
     * objects for the same row in Realms with the same path hash alike whatever their field
     * values. Worked example: path null, name null, row 3 gives 527*31 = 16337, then 16337*31 =
     * 506447, then 506447 + 3 = 506450.
     */
    public int hashCode() {
        int result;
        int nameHash = 0;
        String path = this.realm.getPath();
        String name = this.row.getTable().getName();
        long index = this.row.getIndex();
        // 527 is 17*31, the usual seed step. int arithmetic wraps silently on overflow, which is
        // acceptable for a hash.
        int partial = (path != null ? path.hashCode() : 0) + 527;
        partial *= 31;
        if (name != null) {
            nameHash = name.hashCode();
        }
        result = (nameHash + partial) * 31;
        // Folds the 64-bit row position into 32 bits by XOR of its high and low halves. Position 5
        // gives 5, and position 2^32 gives 1.
        return result + ((int) ((index >>> 32) ^ index));
    }

    /**
     * Two objects are equal when they have the same class, Realms with the same path, rows in
     * tables with the same name, and the same row position. Field values are never compared.
     */
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        // Comparing getClass means a plain AppInstalled never equals a proxy, even with identical
        // values, and it guarantees that the cast below cannot fail.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AppInstalledRealmProxy other = (AppInstalledRealmProxy) obj;
        String path = this.realm.getPath();
        String otherPath = other.realm.getPath();
        // A null path equals only another null path. The table name check below follows the same
        // rule.
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        } else if (otherPath != null) {
            return false;
        }
        String name = this.row.getTable().getName();
        String otherName = other.row.getTable().getName();
        if (name != null) {
            if (!name.equals(otherName)) {
                return false;
            }
        } else if (otherName != null) {
            return false;
        }
        // Rows at the same position in the same-named table of the same-path Realm count as the
        // same object.
        if (this.row.getIndex() != other.row.getIndex()) {
            equal = false;
        }
        return equal;
    }
}
