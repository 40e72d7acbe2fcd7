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
 * Row-backed form of AppInstalled. Each field maps to a column of table class_AppInstalled, and
 * the column index is found by field name in Realm.columnIndices.
 */
public class AppInstalledRealmProxy extends AppInstalled {

    public String getPackageId() {
        realm.checkIfValid();
        // The column index is looked up by field name on every call through Realm.columnIndices.
        // If the name is absent, the map yields null and unboxing it throws NullPointerException.
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("packageId")).longValue());
    }

    public void setPackageId(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("packageId")).longValue(), str);
    }

    public String getActivityName() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("activityName")).longValue());
    }

    public void setActivityName(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("activityName")).longValue(), str);
    }

    /**
     * An empty link reads as null. Otherwise the linked row index is resolved to an AppCategory
     * through realm.get.
     */
    public AppCategory getCategory() {
        return row.isNullLink(((Long) Realm.columnIndices.get("AppInstalled").get("category")).longValue()) ? null : (AppCategory) this.realm.get(AppCategory.class, this.row.getLink(((Long) Realm.columnIndices.get("AppInstalled").get("category")).longValue()));
    }

    /**
     * Null clears the link. Otherwise only the category's row index is stored, so the category
     * must already have a row in the AppCategory table of this realm.
     */
    public void setCategory(AppCategory appCategory) {
        if (appCategory == null) {
            this.row.nullifyLink(((Long) Realm.columnIndices.get("AppInstalled").get("category")).longValue());
        } else {
            this.row.setLink(((Long) Realm.columnIndices.get("AppInstalled").get("category")).longValue(), appCategory.row.getIndex());
        }
    }

    public int getDominantColor() {
        realm.checkIfValid();
        // The column holds a long and this narrows it to int, so a stored 4294967297 reads back as
        // 1. Values written through the int setters widen exactly and read back unchanged.
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("dominantColor")).longValue());
    }

    public void setDominantColor(int i) {
        realm.checkIfValid();
        // The int widens to long without loss, and negative values keep their sign, so -1 is
        // stored as -1.
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("dominantColor")).longValue(), (long) i);
    }

    public boolean isIconPack() {
        realm.checkIfValid();
        return row.getBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("iconPack")).longValue());
    }

    public void setIconPack(boolean z) {
        realm.checkIfValid();
        row.setBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("iconPack")).longValue(), z);
    }

    public int getVersionCode() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("versionCode")).longValue());
    }

    public void setVersionCode(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("versionCode")).longValue(), (long) i);
    }

    public int getAppLaunch() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunch")).longValue());
    }

    public void setAppLaunch(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunch")).longValue(), (long) i);
    }

    public int getAppLaunchNight() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunchNight")).longValue());
    }

    public void setAppLaunchNight(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunchNight")).longValue(), (long) i);
    }

    public int getAppLaunchMorning() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunchMorning")).longValue());
    }

    public void setAppLaunchMorning(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunchMorning")).longValue(), (long) i);
    }

    public int getAppLaunchDay() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunchDay")).longValue());
    }

    public void setAppLaunchDay(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunchDay")).longValue(), (long) i);
    }

    public int getAppLaunchEvening() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunchEvening")).longValue());
    }

    public void setAppLaunchEvening(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("appLaunchEvening")).longValue(), (long) i);
    }

    public String getName() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("name")).longValue());
    }

    public void setName(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("name")).longValue(), str);
    }

    public int getColor() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("color")).longValue());
    }

    public void setColor(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("color")).longValue(), (long) i);
    }

    public boolean isSystem() {
        realm.checkIfValid();
        return row.getBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("system")).longValue());
    }

    public void setSystem(boolean z) {
        realm.checkIfValid();
        row.setBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("system")).longValue(), z);
    }

    public boolean isSystemUpdated() {
        realm.checkIfValid();
        return row.getBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("systemUpdated")).longValue());
    }

    public void setSystemUpdated(boolean z) {
        realm.checkIfValid();
        row.setBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("systemUpdated")).longValue(), z);
    }

    public boolean isHidden() {
        realm.checkIfValid();
        return row.getBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("hidden")).longValue());
    }

    public void setHidden(boolean z) {
        realm.checkIfValid();
        row.setBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("hidden")).longValue(), z);
    }

    public boolean isUpdated() {
        realm.checkIfValid();
        return row.getBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("updated")).longValue());
    }

    public void setUpdated(boolean z) {
        realm.checkIfValid();
        row.setBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("updated")).longValue(), z);
    }

    public boolean isAdded() {
        realm.checkIfValid();
        return row.getBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("added")).longValue());
    }

    public void setAdded(boolean z) {
        realm.checkIfValid();
        row.setBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("added")).longValue(), z);
    }

    public boolean isPinned() {
        realm.checkIfValid();
        return row.getBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("pinned")).longValue());
    }

    public void setPinned(boolean z) {
        realm.checkIfValid();
        row.setBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("pinned")).longValue(), z);
    }

    public int getPinPosition() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("pinPosition")).longValue());
    }

    public void setPinPosition(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("pinPosition")).longValue(), (long) i);
    }

    public String getAlternateName() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("alternateName")).longValue());
    }

    public void setAlternateName(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("alternateName")).longValue(), str);
    }

    public String getTags() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("tags")).longValue());
    }

    public void setTags(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("tags")).longValue(), str);
    }

    public String getCustomIcon() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("customIcon")).longValue());
    }

    public void setCustomIcon(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("customIcon")).longValue(), str);
    }

    public String getImagePath() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("imagePath")).longValue());
    }

    public void setImagePath(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("imagePath")).longValue(), str);
    }

    public int getIndex() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("index")).longValue());
    }

    public void setIndex(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("index")).longValue(), (long) i);
    }

    public int getStatus() {
        realm.checkIfValid();
        return (int) row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("status")).longValue());
    }

    public void setStatus(int i) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("status")).longValue(), (long) i);
    }

    public boolean isContact() {
        realm.checkIfValid();
        return row.getBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("contact")).longValue());
    }

    public void setContact(boolean z) {
        realm.checkIfValid();
        row.setBoolean(((Long) Realm.columnIndices.get("AppInstalled").get("contact")).longValue(), z);
    }

    /**
     * Unlike the int fields, this one maps the INTEGER column straight to long with no narrowing.
     */
    public long getLastTimeUpdated() {
        realm.checkIfValid();
        return row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("lastTimeUpdated")).longValue());
    }

    public void setLastTimeUpdated(long j) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("lastTimeUpdated")).longValue(), j);
    }

    public long getLastTimeContacted() {
        realm.checkIfValid();
        return row.getLong(((Long) Realm.columnIndices.get("AppInstalled").get("lastTimeContacted")).longValue());
    }

    public void setLastTimeContacted(long j) {
        realm.checkIfValid();
        row.setLong(((Long) Realm.columnIndices.get("AppInstalled").get("lastTimeContacted")).longValue(), j);
    }

    public String getPhoneNumber() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("phoneNumber")).longValue());
    }

    public void setPhoneNumber(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("phoneNumber")).longValue(), str);
    }

    public String getT9Name() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("t9Name")).longValue());
    }

    public void setT9Name(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("t9Name")).longValue(), str);
    }

    public String getStringRepresentation() {
        realm.checkIfValid();
        return row.getString(((Long) Realm.columnIndices.get("AppInstalled").get("stringRepresentation")).longValue());
    }

    public void setStringRepresentation(String str) {
        realm.checkIfValid();
        row.setString(((Long) Realm.columnIndices.get("AppInstalled").get("stringRepresentation")).longValue(), str);
    }

    /**
     * Returns the AppInstalled table, creating it with all 32 columns when it does not exist yet.
     * The column order here is the order getFieldNames reports.
     */
    public static Table initTable(ImplicitTransaction implicitTransaction) {
        // An existing table is returned untouched. No columns are added or checked here, so a
        // mismatch with the fields only surfaces through validateTable.
        if (implicitTransaction.hasTable("class_AppInstalled")) {
            return implicitTransaction.getTable("class_AppInstalled");
        }
        // Because hasTable returned false, the table obtained here starts empty and the calls
        // below fill it.
        Table table = implicitTransaction.getTable("class_AppInstalled");
        table.addColumn(ColumnType.STRING, "packageId");
        table.addColumn(ColumnType.STRING, "activityName");
        // The link column needs its target table to exist. AppCategory is therefore created before
        // the category column is added.
        if (!implicitTransaction.hasTable("class_AppCategory")) {
            AppCategoryRealmProxy.initTable(implicitTransaction);
        }
        table.addColumnLink(ColumnType.LINK, "category", implicitTransaction.getTable("class_AppCategory"));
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
        // Search indexes go on packageId and activityName after all columns exist, because
        // getColumnIndex finds the columns by name.
        table.setIndex(table.getColumnIndex("packageId"));
        table.setIndex(table.getColumnIndex("activityName"));
        table.setPrimaryKey("");
        return table;
    }

    /**
     * Checks an existing AppInstalled table against the fields this class reads and writes. When
     * the table is absent, nothing is checked and no exception is thrown.
     */
    public static void validateTable(ImplicitTransaction implicitTransaction) {
        ColumnType columnType;
        if (implicitTransaction.hasTable("class_AppInstalled")) {
            Table table = implicitTransaction.getTable("class_AppInstalled");
            // The table must hold exactly 32 columns, which is the number initTable adds and
            // getFieldNames lists. Adding or removing a field means changing all of these
            // together: this count, the loop bound, initTable, getFieldNames, both JSON readers,
            // copy, update and toString.
            if (table.getColumnCount() != 32) {
                throw new IllegalStateException("Column count does not match");
            }
            Map hashMap = new HashMap();
            // Columns are read by position into a name-to-type map. The checks below therefore
            // test only presence and type, not column order.
            for (long j = 0; j < 32; j++) {
                hashMap.put(table.getColumnName(j), table.getColumnType(j));
            }
            // Each field is checked for presence and then for type, in one chain. The first
            // mismatch throws, and later columns are not examined. The messages name the Java type
            // while the test compares the stored column type, so int and long fields both expect
            // INTEGER.
            if (!hashMap.containsKey("packageId")) {
                throw new IllegalStateException("Missing column 'packageId'");
            } else if (hashMap.get("packageId") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'packageId'");
            } else if (!hashMap.containsKey("activityName")) {
                throw new IllegalStateException("Missing column 'activityName'");
            } else if (hashMap.get("activityName") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'activityName'");
            } else if (!hashMap.containsKey("category")) {
                throw new IllegalStateException("Missing column 'category'");
            } else if (hashMap.get("category") != ColumnType.LINK) {
                throw new IllegalStateException("Invalid type 'AppCategory' for column 'category'");
            } else if (implicitTransaction.hasTable("class_AppCategory")) {
                if (!hashMap.containsKey("dominantColor")) {
                    throw new IllegalStateException("Missing column 'dominantColor'");
                } else if (hashMap.get("dominantColor") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'dominantColor'");
                } else if (!hashMap.containsKey("iconPack")) {
                    throw new IllegalStateException("Missing column 'iconPack'");
                } else if (hashMap.get("iconPack") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'iconPack'");
                } else if (!hashMap.containsKey("versionCode")) {
                    throw new IllegalStateException("Missing column 'versionCode'");
                } else if (hashMap.get("versionCode") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'versionCode'");
                } else if (!hashMap.containsKey("appLaunch")) {
                    throw new IllegalStateException("Missing column 'appLaunch'");
                } else if (hashMap.get("appLaunch") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunch'");
                } else if (!hashMap.containsKey("appLaunchNight")) {
                    throw new IllegalStateException("Missing column 'appLaunchNight'");
                } else if (hashMap.get("appLaunchNight") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunchNight'");
                } else if (!hashMap.containsKey("appLaunchMorning")) {
                    throw new IllegalStateException("Missing column 'appLaunchMorning'");
                } else if (hashMap.get("appLaunchMorning") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunchMorning'");
                } else if (!hashMap.containsKey("appLaunchDay")) {
                    throw new IllegalStateException("Missing column 'appLaunchDay'");
                } else if (hashMap.get("appLaunchDay") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunchDay'");
                } else if (!hashMap.containsKey("appLaunchEvening")) {
                    throw new IllegalStateException("Missing column 'appLaunchEvening'");
                } else if (hashMap.get("appLaunchEvening") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'appLaunchEvening'");
                } else if (!hashMap.containsKey("name")) {
                    throw new IllegalStateException("Missing column 'name'");
                } else if (hashMap.get("name") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'name'");
                } else if (!hashMap.containsKey("color")) {
                    throw new IllegalStateException("Missing column 'color'");
                } else if (hashMap.get("color") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'color'");
                } else if (!hashMap.containsKey("system")) {
                    throw new IllegalStateException("Missing column 'system'");
                } else if (hashMap.get("system") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'system'");
                } else if (!hashMap.containsKey("systemUpdated")) {
                    throw new IllegalStateException("Missing column 'systemUpdated'");
                } else if (hashMap.get("systemUpdated") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'systemUpdated'");
                } else if (!hashMap.containsKey("hidden")) {
                    throw new IllegalStateException("Missing column 'hidden'");
                } else if (hashMap.get("hidden") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'hidden'");
                } else if (!hashMap.containsKey("updated")) {
                    throw new IllegalStateException("Missing column 'updated'");
                } else if (hashMap.get("updated") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'updated'");
                } else if (!hashMap.containsKey("added")) {
                    throw new IllegalStateException("Missing column 'added'");
                } else if (hashMap.get("added") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'added'");
                } else if (!hashMap.containsKey("pinned")) {
                    throw new IllegalStateException("Missing column 'pinned'");
                } else if (hashMap.get("pinned") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'pinned'");
                } else if (!hashMap.containsKey("pinPosition")) {
                    throw new IllegalStateException("Missing column 'pinPosition'");
                } else if (hashMap.get("pinPosition") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'pinPosition'");
                } else if (!hashMap.containsKey("alternateName")) {
                    throw new IllegalStateException("Missing column 'alternateName'");
                } else if (hashMap.get("alternateName") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'alternateName'");
                } else if (!hashMap.containsKey("tags")) {
                    throw new IllegalStateException("Missing column 'tags'");
                } else if (hashMap.get("tags") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'tags'");
                } else if (!hashMap.containsKey("customIcon")) {
                    throw new IllegalStateException("Missing column 'customIcon'");
                } else if (hashMap.get("customIcon") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'customIcon'");
                } else if (!hashMap.containsKey("imagePath")) {
                    throw new IllegalStateException("Missing column 'imagePath'");
                } else if (hashMap.get("imagePath") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'imagePath'");
                } else if (!hashMap.containsKey("index")) {
                    throw new IllegalStateException("Missing column 'index'");
                } else if (hashMap.get("index") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'index'");
                } else if (!hashMap.containsKey("status")) {
                    throw new IllegalStateException("Missing column 'status'");
                } else if (hashMap.get("status") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'int' for column 'status'");
                } else if (!hashMap.containsKey("contact")) {
                    throw new IllegalStateException("Missing column 'contact'");
                } else if (hashMap.get("contact") != ColumnType.BOOLEAN) {
                    throw new IllegalStateException("Invalid type 'boolean' for column 'contact'");
                } else if (!hashMap.containsKey("lastTimeUpdated")) {
                    throw new IllegalStateException("Missing column 'lastTimeUpdated'");
                } else if (hashMap.get("lastTimeUpdated") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'long' for column 'lastTimeUpdated'");
                } else if (!hashMap.containsKey("lastTimeContacted")) {
                    throw new IllegalStateException("Missing column 'lastTimeContacted'");
                } else if (hashMap.get("lastTimeContacted") != ColumnType.INTEGER) {
                    throw new IllegalStateException("Invalid type 'long' for column 'lastTimeContacted'");
                } else if (!hashMap.containsKey("phoneNumber")) {
                    throw new IllegalStateException("Missing column 'phoneNumber'");
                } else if (hashMap.get("phoneNumber") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 'phoneNumber'");
                } else if (!hashMap.containsKey("t9Name")) {
                    throw new IllegalStateException("Missing column 't9Name'");
                } else if (hashMap.get("t9Name") != ColumnType.STRING) {
                    throw new IllegalStateException("Invalid type 'String' for column 't9Name'");
                } else if (!hashMap.containsKey("stringRepresentation")) {
                    throw new IllegalStateException("Missing column 'stringRepresentation'");
                } else {
                    columnType = (ColumnType) hashMap.get("stringRepresentation");
                    ColumnType columnType2 = ColumnType.STRING;

                    if (columnType != columnType2) {
                        throw new IllegalStateException("Invalid type 'String' for column 'stringRepresentation'");
                    }
                }
            } else {
                throw new IllegalStateException("Missing table 'class_AppCategory' for column 'category'");
            }
        }
    }

    /**
     * The same names in the same order as the columns added by initTable, 32 in all.
     */
    public static List getFieldNames() {
        return Arrays.asList(new String[]{"packageId", "activityName", "category", "dominantColor", "iconPack", "versionCode", "appLaunch", "appLaunchNight", "appLaunchMorning", "appLaunchDay", "appLaunchEvening", "name", "color", "system", "systemUpdated", "hidden", "updated", "added", "pinned", "pinPosition", "alternateName", "tags", "customIcon", "imagePath", "index", "status", "contact", "lastTimeUpdated", "lastTimeContacted", "phoneNumber", "t9Name", "stringRepresentation"});
    }

    /**
     * Sets only the fields whose keys are present, and absent keys leave the current values in
     * place. A value of the wrong kind makes the JSONObject getter throw JSONException. Fields set
     * before that point keep their new values.
     */
    public static void populateUsingJsonObject(AppInstalled appInstalled, JSONObject jSONObject) throws JSONException {
        // z is true when the target has no realm. In that case the nested category is built as a
        // plain object instead of a new row.
        boolean z = true;
        if (appInstalled.realm != null) {
            z = false;
        }
        if (jSONObject.has("packageId")) {
            appInstalled.setPackageId(jSONObject.getString("packageId"));
        }
        if (jSONObject.has("activityName")) {
            appInstalled.setActivityName(jSONObject.getString("activityName"));
        }
        // A present category key always creates a new AppCategory; it never reuses the one already
        // linked. The row linked before is not deleted here.
        if (jSONObject.has("category")) {
            AppCategory category;
            if (z) {
                category = new AppCategory();
            } else {
                category = (AppCategory) appInstalled.realm.createObject(AppCategory.class);
            }
            // The nested object is filled from its own JSON object before it is linked. A
            // JSONException there leaves the current link unchanged.
            AppCategoryRealmProxy.populateUsingJsonObject(category, jSONObject.getJSONObject("category"));
            appInstalled.setCategory(category);
        }
        if (jSONObject.has("dominantColor")) {
            appInstalled.setDominantColor(jSONObject.getInt("dominantColor"));
        }
        if (jSONObject.has("iconPack")) {
            appInstalled.setIconPack(jSONObject.getBoolean("iconPack"));
        }
        if (jSONObject.has("versionCode")) {
            appInstalled.setVersionCode(jSONObject.getInt("versionCode"));
        }
        if (jSONObject.has("appLaunch")) {
            appInstalled.setAppLaunch(jSONObject.getInt("appLaunch"));
        }
        if (jSONObject.has("appLaunchNight")) {
            appInstalled.setAppLaunchNight(jSONObject.getInt("appLaunchNight"));
        }
        if (jSONObject.has("appLaunchMorning")) {
            appInstalled.setAppLaunchMorning(jSONObject.getInt("appLaunchMorning"));
        }
        if (jSONObject.has("appLaunchDay")) {
            appInstalled.setAppLaunchDay(jSONObject.getInt("appLaunchDay"));
        }
        if (jSONObject.has("appLaunchEvening")) {
            appInstalled.setAppLaunchEvening(jSONObject.getInt("appLaunchEvening"));
        }
        if (jSONObject.has("name")) {
            appInstalled.setName(jSONObject.getString("name"));
        }
        if (jSONObject.has("color")) {
            appInstalled.setColor(jSONObject.getInt("color"));
        }
        if (jSONObject.has("system")) {
            appInstalled.setSystem(jSONObject.getBoolean("system"));
        }
        if (jSONObject.has("systemUpdated")) {
            appInstalled.setSystemUpdated(jSONObject.getBoolean("systemUpdated"));
        }
        if (jSONObject.has("hidden")) {
            appInstalled.setHidden(jSONObject.getBoolean("hidden"));
        }
        if (jSONObject.has("updated")) {
            appInstalled.setUpdated(jSONObject.getBoolean("updated"));
        }
        if (jSONObject.has("added")) {
            appInstalled.setAdded(jSONObject.getBoolean("added"));
        }
        if (jSONObject.has("pinned")) {
            appInstalled.setPinned(jSONObject.getBoolean("pinned"));
        }
        if (jSONObject.has("pinPosition")) {
            appInstalled.setPinPosition(jSONObject.getInt("pinPosition"));
        }
        if (jSONObject.has("alternateName")) {
            appInstalled.setAlternateName(jSONObject.getString("alternateName"));
        }
        if (jSONObject.has("tags")) {
            appInstalled.setTags(jSONObject.getString("tags"));
        }
        if (jSONObject.has("customIcon")) {
            appInstalled.setCustomIcon(jSONObject.getString("customIcon"));
        }
        if (jSONObject.has("imagePath")) {
            appInstalled.setImagePath(jSONObject.getString("imagePath"));
        }
        if (jSONObject.has("index")) {
            appInstalled.setIndex(jSONObject.getInt("index"));
        }
        if (jSONObject.has("status")) {
            appInstalled.setStatus(jSONObject.getInt("status"));
        }
        if (jSONObject.has("contact")) {
            appInstalled.setContact(jSONObject.getBoolean("contact"));
        }
        if (jSONObject.has("lastTimeUpdated")) {
            appInstalled.setLastTimeUpdated(jSONObject.getLong("lastTimeUpdated"));
        }
        if (jSONObject.has("lastTimeContacted")) {
            appInstalled.setLastTimeContacted(jSONObject.getLong("lastTimeContacted"));
        }
        if (jSONObject.has("phoneNumber")) {
            appInstalled.setPhoneNumber(jSONObject.getString("phoneNumber"));
        }
        if (jSONObject.has("t9Name")) {
            appInstalled.setT9Name(jSONObject.getString("t9Name"));
        }
        if (jSONObject.has("stringRepresentation")) {
            appInstalled.setStringRepresentation(jSONObject.getString("stringRepresentation"));
        }
    }

    /**
     * Reads exactly one JSON object from the stream. beginObject and endObject must stay paired.
     * Every value, including nulls and values under unknown names, has to be consumed, or the
     * reader loses its place.
     */
    public static void populateUsingJsonStream(AppInstalled appInstalled, JsonReader jsonReader) throws IOException {
        boolean z = true;
        if (appInstalled.realm != null) {
            z = false;
        }
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if (nextName.equals("packageId")) {
                // An explicit JSON null is skipped, which leaves the field at its current value
                // rather than clearing it. The same holds for every field below.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setPackageId(jsonReader.nextString());
                }
            } else if (nextName.equals("activityName")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setActivityName(jsonReader.nextString());
                }
            } else if (nextName.equals("category")) {
                // A null category leaves the existing link as it is. A non-null one is read as a
                // nested object into a fresh AppCategory.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    AppCategory category;
                    if (!z) {
                        category = (AppCategory) appInstalled.realm.createObject(AppCategory.class);
                    } else {
                        category = new AppCategory();
                    }
                    // The nested call consumes the whole category object, leaving the stream at
                    // the next name of this object.
                    AppCategoryRealmProxy.populateUsingJsonStream(category, jsonReader);
                    appInstalled.setCategory(category);
                }
            } else if (nextName.equals("dominantColor")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    // nextInt throws NumberFormatException when the number cannot be represented
                    // exactly as an int, such as 2.5 or 3000000000.
                    appInstalled.setDominantColor(jsonReader.nextInt());
                }
            } else if (nextName.equals("iconPack")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setIconPack(jsonReader.nextBoolean());
                }
            } else if (nextName.equals("versionCode")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setVersionCode(jsonReader.nextInt());
                }
            } else if (nextName.equals("appLaunch")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setAppLaunch(jsonReader.nextInt());
                }
            } else if (nextName.equals("appLaunchNight")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setAppLaunchNight(jsonReader.nextInt());
                }
            } else if (nextName.equals("appLaunchMorning")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setAppLaunchMorning(jsonReader.nextInt());
                }
            } else if (nextName.equals("appLaunchDay")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setAppLaunchDay(jsonReader.nextInt());
                }
            } else if (nextName.equals("appLaunchEvening")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setAppLaunchEvening(jsonReader.nextInt());
                }
            } else if (nextName.equals("name")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setName(jsonReader.nextString());
                }
            } else if (nextName.equals("color")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setColor(jsonReader.nextInt());
                }
            } else if (nextName.equals("system")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setSystem(jsonReader.nextBoolean());
                }
            } else if (nextName.equals("systemUpdated")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setSystemUpdated(jsonReader.nextBoolean());
                }
            } else if (nextName.equals("hidden")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setHidden(jsonReader.nextBoolean());
                }
            } else if (nextName.equals("updated")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setUpdated(jsonReader.nextBoolean());
                }
            } else if (nextName.equals("added")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setAdded(jsonReader.nextBoolean());
                }
            } else if (nextName.equals("pinned")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setPinned(jsonReader.nextBoolean());
                }
            } else if (nextName.equals("pinPosition")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setPinPosition(jsonReader.nextInt());
                }
            } else if (nextName.equals("alternateName")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setAlternateName(jsonReader.nextString());
                }
            } else if (nextName.equals("tags")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setTags(jsonReader.nextString());
                }
            } else if (nextName.equals("customIcon")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setCustomIcon(jsonReader.nextString());
                }
            } else if (nextName.equals("imagePath")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setImagePath(jsonReader.nextString());
                }
            } else if (nextName.equals("index")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setIndex(jsonReader.nextInt());
                }
            } else if (nextName.equals("status")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setStatus(jsonReader.nextInt());
                }
            } else if (nextName.equals("contact")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setContact(jsonReader.nextBoolean());
                }
            } else if (nextName.equals("lastTimeUpdated")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    // Long fields use nextLong, so values beyond the int range are kept intact.
                    appInstalled.setLastTimeUpdated(jsonReader.nextLong());
                }
            } else if (nextName.equals("lastTimeContacted")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setLastTimeContacted(jsonReader.nextLong());
                }
            } else if (nextName.equals("phoneNumber")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setPhoneNumber(jsonReader.nextString());
                }
            } else if (nextName.equals("t9Name")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    appInstalled.setT9Name(jsonReader.nextString());
                }
            } else if (!nextName.equals("stringRepresentation")) {
                jsonReader.skipValue();
            } else if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
            } else {
                appInstalled.setStringRepresentation(jsonReader.nextString());
            }
        }
        jsonReader.endObject();
    }

    public static AppInstalled copyOrUpdate(Realm realm, AppInstalled appInstalled, boolean z) {
        return copy(realm, appInstalled, false);
    }

    /**
     * Creates a new AppInstalled row in realm and copies every field from the source into it. Null
     * strings are written as "", so the copy never holds a null string.
     */
    public static AppInstalled copy(Realm realm, AppInstalled appInstalled, boolean z) {
        String str;
        AppInstalled appInstalled2 = (AppInstalled) realm.createObject(AppInstalled.class);
        // packageId and activityName are reused below as scratch variables for later string
        // fields. str holds whichever value is about to be written.
        String packageId = appInstalled.getPackageId();
        if (packageId != null) {
            str = packageId;
        } else {
            str = "";
        }
        appInstalled2.setPackageId(str);
        String activityName = appInstalled.getActivityName();
        if (activityName != null) {
            str = activityName;
        } else {
            str = "";
        }
        appInstalled2.setActivityName(str);
        AppCategory category = appInstalled.getCategory();
        // With no source category, the link of the new row keeps its default. The nested copy
        // passes z on to AppCategoryRealmProxy.copyOrUpdate.
        if (category != null) {
            appInstalled2.setCategory(AppCategoryRealmProxy.copyOrUpdate(realm, category, z));
        }
        appInstalled2.setDominantColor(appInstalled.getDominantColor());
        appInstalled2.setIconPack(appInstalled.isIconPack());
        appInstalled2.setVersionCode(appInstalled.getVersionCode());
        appInstalled2.setAppLaunch(appInstalled.getAppLaunch());
        appInstalled2.setAppLaunchNight(appInstalled.getAppLaunchNight());
        appInstalled2.setAppLaunchMorning(appInstalled.getAppLaunchMorning());
        appInstalled2.setAppLaunchDay(appInstalled.getAppLaunchDay());
        appInstalled2.setAppLaunchEvening(appInstalled.getAppLaunchEvening());
        packageId = appInstalled.getName();
        if (packageId != null) {
            str = packageId;
        } else {
            str = "";
        }
        appInstalled2.setName(str);
        appInstalled2.setColor(appInstalled.getColor());
        appInstalled2.setSystem(appInstalled.isSystem());
        appInstalled2.setSystemUpdated(appInstalled.isSystemUpdated());
        appInstalled2.setHidden(appInstalled.isHidden());
        appInstalled2.setUpdated(appInstalled.isUpdated());
        appInstalled2.setAdded(appInstalled.isAdded());
        appInstalled2.setPinned(appInstalled.isPinned());
        appInstalled2.setPinPosition(appInstalled.getPinPosition());
        activityName = appInstalled.getAlternateName();
        if (activityName != null) {
            str = activityName;
        } else {
            str = "";
        }
        appInstalled2.setAlternateName(str);
        packageId = appInstalled.getTags();
        if (packageId != null) {
            str = packageId;
        } else {
            str = "";
        }
        appInstalled2.setTags(str);
        activityName = appInstalled.getCustomIcon();
        if (activityName != null) {
            str = activityName;
        } else {
            str = "";
        }
        appInstalled2.setCustomIcon(str);
        packageId = appInstalled.getImagePath();
        if (packageId != null) {
            str = packageId;
        } else {
            str = "";
        }
        appInstalled2.setImagePath(str);
        appInstalled2.setIndex(appInstalled.getIndex());
        appInstalled2.setStatus(appInstalled.getStatus());
        appInstalled2.setContact(appInstalled.isContact());
        appInstalled2.setLastTimeUpdated(appInstalled.getLastTimeUpdated());
        appInstalled2.setLastTimeContacted(appInstalled.getLastTimeContacted());
        activityName = appInstalled.getPhoneNumber();
        if (activityName != null) {
            str = activityName;
        } else {
            str = "";
        }
        appInstalled2.setPhoneNumber(str);
        packageId = appInstalled.getT9Name();
        if (packageId != null) {
            str = packageId;
        } else {
            str = "";
        }
        appInstalled2.setT9Name(str);
        activityName = appInstalled.getStringRepresentation();
        if (activityName != null) {
            str = activityName;
        } else {
            str = "";
        }
        appInstalled2.setStringRepresentation(str);
        return appInstalled2;
    }

    /**
     * Overwrites every field of appInstalled with the values of appInstalled2 and returns
     * appInstalled itself. Null strings become "". A null category clears the link rather than
     * leaving it as copy does.
     */
    static AppInstalled update(Realm realm, AppInstalled appInstalled, AppInstalled appInstalled2) {
        String str;
        String str2;
        appInstalled.setPackageId(appInstalled2.getPackageId() != null ? appInstalled2.getPackageId() : "");
        if (appInstalled2.getActivityName() != null) {
            str2 = appInstalled2.getActivityName();
        } else {
            str2 = "";
        }
        appInstalled.setActivityName(str2);
        AppCategory category = appInstalled2.getCategory();
        if (category != null) {
            // The flag passed on for the nested category is whether the AppCategory table has a
            // primary key.
            appInstalled.setCategory(AppCategoryRealmProxy.copyOrUpdate(realm, category, realm.getTable(AppCategory.class).hasPrimaryKey()));
        } else {
            appInstalled.setCategory(null);
        }
        appInstalled.setDominantColor(appInstalled2.getDominantColor());
        appInstalled.setIconPack(appInstalled2.isIconPack());
        appInstalled.setVersionCode(appInstalled2.getVersionCode());
        appInstalled.setAppLaunch(appInstalled2.getAppLaunch());
        appInstalled.setAppLaunchNight(appInstalled2.getAppLaunchNight());
        appInstalled.setAppLaunchMorning(appInstalled2.getAppLaunchMorning());
        appInstalled.setAppLaunchDay(appInstalled2.getAppLaunchDay());
        appInstalled.setAppLaunchEvening(appInstalled2.getAppLaunchEvening());
        if (appInstalled2.getName() != null) {
            str2 = appInstalled2.getName();
        } else {
            str2 = "";
        }
        appInstalled.setName(str2);
        appInstalled.setColor(appInstalled2.getColor());
        appInstalled.setSystem(appInstalled2.isSystem());
        appInstalled.setSystemUpdated(appInstalled2.isSystemUpdated());
        appInstalled.setHidden(appInstalled2.isHidden());
        appInstalled.setUpdated(appInstalled2.isUpdated());
        appInstalled.setAdded(appInstalled2.isAdded());
        appInstalled.setPinned(appInstalled2.isPinned());
        appInstalled.setPinPosition(appInstalled2.getPinPosition());
        if (appInstalled2.getAlternateName() != null) {
            str2 = appInstalled2.getAlternateName();
        } else {
            str2 = "";
        }
        appInstalled.setAlternateName(str2);
        if (appInstalled2.getTags() != null) {
            str2 = appInstalled2.getTags();
        } else {
            str2 = "";
        }
        appInstalled.setTags(str2);
        if (appInstalled2.getCustomIcon() != null) {
            str2 = appInstalled2.getCustomIcon();
        } else {
            str2 = "";
        }
        appInstalled.setCustomIcon(str2);
        if (appInstalled2.getImagePath() != null) {
            str2 = appInstalled2.getImagePath();
        } else {
            str2 = "";
        }
        appInstalled.setImagePath(str2);
        appInstalled.setIndex(appInstalled2.getIndex());
        appInstalled.setStatus(appInstalled2.getStatus());
        appInstalled.setContact(appInstalled2.isContact());
        appInstalled.setLastTimeUpdated(appInstalled2.getLastTimeUpdated());
        appInstalled.setLastTimeContacted(appInstalled2.getLastTimeContacted());
        if (appInstalled2.getPhoneNumber() != null) {
            str2 = appInstalled2.getPhoneNumber();
        } else {
            str2 = "";
        }
        appInstalled.setPhoneNumber(str2);
        if (appInstalled2.getT9Name() != null) {
            str = appInstalled2.getT9Name();
        } else {
            str = "";
        }
        appInstalled.setT9Name(str);
        if (appInstalled2.getStringRepresentation() != null) {
            str = appInstalled2.getStringRepresentation();
        } else {
            str = "";
        }
        appInstalled.setStringRepresentation(str);
        return appInstalled;
    }

    public String toString() {
        // An invalid object returns fixed text before any getter runs, because every field getter
        // would call checkIfValid first.
        if (!isValid()) {
            return "Invalid object";
        }
        // The output has one brace pair per field in column order, for example AppInstalled =
        // [{packageId:a},{activityName:b},...]. Null strings print as null.
        StringBuilder stringBuilder = new StringBuilder("AppInstalled = [");
        stringBuilder.append("{packageId:");
        stringBuilder.append(getPackageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activityName:");
        stringBuilder.append(getActivityName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{category:");
        // For a linked category only the type name is printed, not its fields, so the output does
        // not follow the link.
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
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity hash built from the realm file path, the table name and the row index, never from
     * field values. It stays stable while fields change and agrees with equals. With a null path
     * and a null name the first steps give (0 + 527) * 31 = 16337, then (0 + 16337) * 31 = 506447,
     * and row index 5 then adds 5.
     */
    public int hashCode() {
        int hashCode;
        int i = 0;
        String path = this.realm.getPath();
        String name = this.row.getTable().getName();
        long index = this.row.getIndex();
        // 527 is 17 * 31, the common seed of 17 already multiplied once. A null path adds 0.
        int hashCode2 = (path != null ? path.hashCode() : 0) + 527;
        hashCode2 *= 31;
        if (name != null) {
            i = name.hashCode();
        }
        hashCode = (i + hashCode2) * 31;
        // The index is folded as its high 32 bits XOR its low 32 bits before narrowing, the same
        // scheme Long.hashCode uses. For index 4294967297 that is 1 ^ 4294967297 = 4294967296,
        // which narrows to 0.
        return hashCode + ((int) ((index >>> 32) ^ index));
    }

    /**
     * Two proxies are equal when they point at the same row, meaning the same realm path, the same
     * table name and the same row index. Field contents are not compared. A plain AppInstalled is
     * never equal to a proxy, because the classes must match exactly.
     */
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AppInstalledRealmProxy appInstalledRealmProxy = (AppInstalledRealmProxy) obj;
        String path = this.realm.getPath();
        String path2 = appInstalledRealmProxy.realm.getPath();
        // Two null paths count as equal. A null on only one side makes the objects unequal. The
        // table name check below follows the same rule.
        if (path != null) {
            if (!path.equals(path2)) {
                return false;
            }
        } else if (path2 != null) {
            return false;
        }
        String name = this.row.getTable().getName();
        String name2 = appInstalledRealmProxy.row.getTable().getName();
        if (name != null) {
            if (!name.equals(name2)) {
                return false;
            }
        } else if (name2 != null) {
            return false;
        }
        // This is the last test. Once path and table name match, the row index alone decides the
        // result.
        if (this.row.getIndex() != appInstalledRealmProxy.row.getIndex()) {
            z = false;
        }
        return z;
    }
}
