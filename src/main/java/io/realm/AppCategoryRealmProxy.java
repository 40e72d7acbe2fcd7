/*
 * Subclass of AppCategory whose accessors read and write one column of the row backing the object,
 * after checking that the realm is still valid. Static helpers create and check the
 * class_AppCategory table with five columns, fill an object from a JSON object or stream, and copy
 * a standalone object into the realm as a new row. Equality and hashing use realm path, table name
 * and row index, so two proxies match only when they point at the same stored row.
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

import org.json.JSONException;
import org.json.JSONObject;

public class AppCategoryRealmProxy
  extends AppCategory
{
  public String getCategory()
  {
    // Column indices are looked up on every call, first by class name and then by field name, so
    // Realm.columnIndices must already hold an AppCategory entry.
    realm.checkIfValid();
    return row.getString(Realm.columnIndices.get("AppCategory").get("category"));
  }
  
  public void setCategory(String category)
  {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("AppCategory").get("category"), category);
  }
  
  public String getSubCategory()
  {
    realm.checkIfValid();
    return row.getString(Realm.columnIndices.get("AppCategory").get("subCategory"));
  }
  
  public void setSubCategory(String subCategory)
  {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("AppCategory").get("subCategory"), subCategory);
  }
  
  public int getInstalled()
  {
    realm.checkIfValid();
    // The column holds a long; the cast keeps only its low 32 bits, so a stored value above
    // Integer.MAX_VALUE comes back changed.
    return (int)row.getLong(Realm.columnIndices.get("AppCategory").get("installed"));
  }
  
  public void setInstalled(int installed)
  {
    realm.checkIfValid();
    row.setLong(Realm.columnIndices.get("AppCategory").get("installed"), installed);
  }
  
  public int getPinPosition()
  {
    realm.checkIfValid();
    return (int)row.getLong(Realm.columnIndices.get("AppCategory").get("pinPosition"));
  }
  
  public void setPinPosition(int pinPosition)
  {
    realm.checkIfValid();
    row.setLong(Realm.columnIndices.get("AppCategory").get("pinPosition"), pinPosition);
  }
  
  public boolean isHidden()
  {
    realm.checkIfValid();
    return row.getBoolean(Realm.columnIndices.get("AppCategory").get("hidden"));
  }
  
  public void setHidden(boolean hidden)
  {
    realm.checkIfValid();
    row.setBoolean(Realm.columnIndices.get("AppCategory").get("hidden"), hidden);
  }
  
  /**
   * Creates the table and its five columns on first use; an existing table is returned as it is,
   * with no schema check.
   */
  public static Table initTable(ImplicitTransaction transaction)
  {
    if (!transaction.hasTable("class_AppCategory"))
    {
      Table table = transaction.getTable("class_AppCategory");
      table.addColumn(ColumnType.STRING, "category");
      table.addColumn(ColumnType.STRING, "subCategory");
      table.addColumn(ColumnType.INTEGER, "installed");
      table.addColumn(ColumnType.INTEGER, "pinPosition");
      table.addColumn(ColumnType.BOOLEAN, "hidden");
      table.setPrimaryKey("");
      return table;
    }
    return transaction.getTable("class_AppCategory");
  }
  
  /**
   * Does nothing when the table is absent; otherwise throws IllegalStateException at the first
   * mismatch found.
   */
  public static void validateTable(ImplicitTransaction transaction)
  {
    if (transaction.hasTable("class_AppCategory"))
    {
      Table table = transaction.getTable("class_AppCategory");
      // Checked first so the loop below reads exactly five columns; a table with six columns fails
      // here even if the five named ones are correct.
      if (table.getColumnCount() != 5L) {
        throw new IllegalStateException("Column count does not match");
      }
      // Maps each column name to its type, so the checks below do not depend on column order.
      Map<String, ColumnType> columnTypes = new HashMap();
      for (long i = 0L; i < 5L; i += 1L) {
        columnTypes.put(table.getColumnName(i), table.getColumnType(i));
      }
      if (!columnTypes.containsKey("category")) {
        throw new IllegalStateException("Missing column 'category'");
      }
      // A missing key would also fail this test, since get returns null, but the containsKey check
      // above gives the clearer message.
      if (columnTypes.get("category") != ColumnType.STRING) {
        throw new IllegalStateException("Invalid type 'String' for column 'category'");
      }
      if (!columnTypes.containsKey("subCategory")) {
        throw new IllegalStateException("Missing column 'subCategory'");
      }
      if (columnTypes.get("subCategory") != ColumnType.STRING) {
        throw new IllegalStateException("Invalid type 'String' for column 'subCategory'");
      }
      if (!columnTypes.containsKey("installed")) {
        throw new IllegalStateException("Missing column 'installed'");
      }
      if (columnTypes.get("installed") != ColumnType.INTEGER) {
        throw new IllegalStateException("Invalid type 'int' for column 'installed'");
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
  
  public static List<String> getFieldNames()
  {
    return Arrays.asList("category", "subCategory", "installed", "pinPosition", "hidden");
  }
  
  public static void populateUsingJsonObject(AppCategory object, JSONObject json)
    throws JSONException
  {
    // Only keys present in json are applied; absent keys leave the object's current values
    // untouched.
    if (json.has("category")) {
      object.setCategory(json.getString("category"));
    }
    if (json.has("subCategory")) {
      object.setSubCategory(json.getString("subCategory"));
    }
    if (json.has("installed")) {
      // getInt throws JSONException when the value cannot be read as an int.
      object.setInstalled(json.getInt("installed"));
    }
    if (json.has("pinPosition")) {
      object.setPinPosition(json.getInt("pinPosition"));
    }
    if (json.has("hidden")) {
      object.setHidden(json.getBoolean("hidden"));
    }
  }
  
  public static void populateUsingJsonStream(AppCategory object, JsonReader reader)
    throws IOException
  {
    // Consumes exactly one JSON object including its closing brace, so the reader ends just after
    // it.
    reader.beginObject();
    while (reader.hasNext())
    {
      String name = reader.nextName();
      // A JSON null for a known field fails the peek test and falls through to skipValue, leaving
      // that field as it was.
      if ((name.equals("category")) && (reader.peek() != JsonToken.NULL))
      {
        object.setCategory(reader.nextString());
      }
      else if ((name.equals("subCategory")) && (reader.peek() != JsonToken.NULL))
      {
        object.setSubCategory(reader.nextString());
      }
      else if ((name.equals("installed")) && (reader.peek() != JsonToken.NULL))
      {
        object.setInstalled(reader.nextInt());
      }
      else if ((name.equals("pinPosition")) && (reader.peek() != JsonToken.NULL))
      {
        object.setPinPosition(reader.nextInt());
      }
      else if ((name.equals("hidden")) && (reader.peek() != JsonToken.NULL))
      {
        object.setHidden(reader.nextBoolean());
      }
      else
      {
        // Unknown names are skipped together with their whole value, nested objects included.
        reader.skipValue();
      }
    }
    reader.endObject();
  }
  
  /**
   * The update flag is not used: every call goes to copy and so inserts a new row, even when an
   * equal AppCategory is already stored.
   */
  public static AppCategory copyOrUpdate(Realm realm, AppCategory object, boolean update)
  {
    return copy(realm, object, false);
  }
  
  public static AppCategory copy(Realm realm, AppCategory newObject, boolean update)
  {
    // newObject is only read; the method returns the new managed row, not newObject.
    AppCategory realmObject = realm.createObject(AppCategory.class);
    // Null strings are stored as empty strings, so a null category reads back as an empty string.
    realmObject.setCategory(newObject.getCategory() != null ? newObject.getCategory() : "");
    realmObject.setSubCategory(newObject.getSubCategory() != null ? newObject.getSubCategory() : "");
    realmObject.setInstalled(newObject.getInstalled());
    realmObject.setPinPosition(newObject.getPinPosition());
    realmObject.setHidden(newObject.isHidden());
    return realmObject;
  }
  
  /**
   * Overwrites every field of an existing managed row with newObject's values, with the same
   * null-to-empty rule as copy.
   */
  static AppCategory update(Realm realm, AppCategory realmObject, AppCategory newObject)
  {
    realmObject.setCategory(newObject.getCategory() != null ? newObject.getCategory() : "");
    realmObject.setSubCategory(newObject.getSubCategory() != null ? newObject.getSubCategory() : "");
    realmObject.setInstalled(newObject.getInstalled());
    realmObject.setPinPosition(newObject.getPinPosition());
    realmObject.setHidden(newObject.isHidden());
    return realmObject;
  }
  
  public String toString()
  {
    // Checked first so that no getter runs on an invalid object.
    if (!isValid()) {
      return "Invalid object";
    }
    // For category games, subCategory puzzle, installed 1, pinPosition 2 and hidden false this
    // yields AppCategory =
    // [{category:games},{subCategory:puzzle},{installed:1},{pinPosition:2},{hidden:false}].
    StringBuilder stringBuilder = new StringBuilder("AppCategory = [");
    stringBuilder.append("{category:");
    stringBuilder.append(getCategory());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{subCategory:");
    stringBuilder.append(getSubCategory());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{installed:");
    stringBuilder.append(getInstalled());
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
  
  /**
   * Built from the same three values that equals compares, so equal proxies always hash alike.
   */
  public int hashCode()
  {
    int result = 17;
    String realmName = realm.getPath();
    String tableName = row.getTable().getName();
    long rowIndex = row.getIndex();
    
    result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
    result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
    // Folds the 64-bit index into 32 bits by XOR of its halves; for index 5 the high half is 0, so
    // the term is 5.
    result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
    return result;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (o == null) {
      return false;
    }
    // Requires the exact proxy class, so a standalone AppCategory never equals a managed one.
    if (getClass() != o.getClass()) {
      return false;
    }
    AppCategoryRealmProxy aAppCategory = (AppCategoryRealmProxy)o;
    
    String path = realm.getPath();
    String otherPath = aAppCategory.realm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) {
      return false;
    }
    String tableName = row.getTable().getName();
    String otherTableName = aAppCategory.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
      return false;
    }
    if (row.getIndex() != aAppCategory.row.getIndex()) {
      return false;
    }
    return true;
  }
}
