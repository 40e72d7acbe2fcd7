/*
 * Subclass of AppPackage backed by a row with a string packageId column and a link column pointing
 * into the class_AppCategory table. Link accessors store and read only the target row index, and
 * the static helpers hand every category step to AppCategoryRealmProxy, so the two tables are
 * created, filled from JSON and copied together. As with the category proxy, equality and hashing
 * use realm path, table name and row index.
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
import net.calvivik.appswitch.realm.AppPackage;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPackageRealmProxy extends AppPackage {

	public String getPackageId() {
		realm.checkIfValid();
		return row.getString(Realm.columnIndices.get("AppPackage").get("packageId"));
	}

	public void setPackageId(String packageId) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("AppPackage").get("packageId"), packageId);
	}

	public AppCategory getCategory() {
		// A null link means no category; otherwise the stored row index is turned back into an
		// AppCategory through realm.get.
		if (row.isNullLink(Realm.columnIndices.get("AppPackage").get("category"))) {
			return null;
		}
		return realm.get(AppCategory.class,
				row.getLink(Realm.columnIndices.get("AppPackage").get("category")));
	}

	/**
	 * A non-null category must be a managed object, since only its row index is written into the
	 * link.
	 */
	public void setCategory(AppCategory category) {
		if (category == null) {
			row.nullifyLink(Realm.columnIndices.get("AppPackage").get("category"));
		} else {
			row.setLink(Realm.columnIndices.get("AppPackage").get("category"),
					category.row.getIndex());
		}
	}

	public static Table initTable(ImplicitTransaction transaction) {
		if (!transaction.hasTable("class_AppPackage")) {
			Table table = transaction.getTable("class_AppPackage");
			table.addColumn(ColumnType.STRING, "packageId");
			// The link column needs its target table, so the category table is created first when
			// it is missing.
			if (!transaction.hasTable("class_AppCategory")) {
				AppCategoryRealmProxy.initTable(transaction);
			}
			table.addColumnLink(ColumnType.LINK, "category",
					transaction.getTable("class_AppCategory"));
			table.setPrimaryKey("");
			return table;
		}
		return transaction.getTable("class_AppPackage");
	}

	public static void validateTable(ImplicitTransaction transaction) {
		if (transaction.hasTable("class_AppPackage")) {
			Table table = transaction.getTable("class_AppPackage");
			// Exactly two columns are expected: packageId and the category link.
			if (table.getColumnCount() != 2) {
				throw new IllegalStateException("Column count does not match");
			}
			Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
			for (long i = 0; i < 2; i++) {
				columnTypes.put(table.getColumnName(i), table.getColumnType(i));
			}

			if (!columnTypes.containsKey("packageId")) {
				throw new IllegalStateException("Missing column 'packageId'");
			}
			if (columnTypes.get("packageId") != ColumnType.STRING) {
				throw new IllegalStateException(
						"Invalid type 'String' for column 'packageId'");
			}
			if (!columnTypes.containsKey("category")) {
				throw new IllegalStateException("Missing column 'category'");
			}
			if (columnTypes.get("category") != ColumnType.LINK) {
				throw new IllegalStateException(
						"Invalid type 'AppCategory' for column 'category'");
			}
			// A column of link type is not enough on its own; the target table must exist as well.
			if (!transaction.hasTable("class_AppCategory")) {
				throw new IllegalStateException(
						"Missing table 'class_AppCategory' for column 'category'");
			}
		}
	}

	public static List<String> getFieldNames() {
		return Arrays.asList("packageId", "category");
	}

	/**
	 * Each "category" key creates a new AppCategory and links it: a standalone object when object has
	 * no realm, otherwise a managed row. An existing category is never reused.
	 */
	public static void populateUsingJsonObject(AppPackage object, JSONObject json)
			throws JSONException {
		boolean standalone = (object.realm == null);

		if (json.has("packageId")) {
			object.setPackageId(json.getString("packageId"));
		}
		if (json.has("category")) {
			final AppCategory entity;
			if (standalone) {
				entity = new AppCategory();
			} else {
				entity = object.realm.createObject(AppCategory.class);
			}
			AppCategoryRealmProxy.populateUsingJsonObject(entity,
					json.getJSONObject("category"));
			// Setting the link replaces any category linked before.
			object.setCategory(entity);
		}
	}

	public static void populateUsingJsonStream(AppPackage object, JsonReader reader)
			throws IOException {
		// Applies the same standalone rule as the JSON-object version to each category found in
		// the stream.
		boolean standalone = (object.realm == null);

		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if ((name.equals("packageId"))
					&& (reader.peek() != JsonToken.NULL)) {
				object.setPackageId(reader.nextString());
			} else if ((name.equals("category"))
					&& (reader.peek() != JsonToken.NULL)) {
				final AppCategory entity;
				if (standalone) {
					entity = new AppCategory();
				} else {
					entity = object.realm.createObject(AppCategory.class);
				}
				// The nested call consumes the whole category object, leaving the reader at the
				// next name of this object.
				AppCategoryRealmProxy.populateUsingJsonStream(entity, reader);
				object.setCategory(entity);
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
	}

	/**
	 * The update flag is ignored and copy always runs, so each call inserts a new AppPackage row.
	 */
	public static AppPackage copyOrUpdate(Realm realm, AppPackage object,
			boolean update) {

		return copy(realm, object, false);

	}

	public static AppPackage copy(Realm realm, AppPackage newObject,
			boolean update) {
		AppPackage realmObject = realm.createObject(AppPackage.class);

		realmObject
				.setPackageId(newObject.getPackageId() != null ? newObject
						.getPackageId() : "");

		// A null category leaves the new row's link unset; a non-null one is copied as a new
		// AppCategory row, so two packages that share one category end up with two category rows.
		AppCategory categoryObj = newObject.getCategory();
		if (categoryObj != null) {
			realmObject.setCategory(AppCategoryRealmProxy.copyOrUpdate(realm,
					categoryObj, update));
		}
		return realmObject;
	}

	static AppPackage update(Realm realm, AppPackage realmObject,
			AppPackage newObject) {
		realmObject
				.setPackageId(newObject.getPackageId() != null ? newObject
						.getPackageId() : "");

		AppCategory categoryObj = newObject.getCategory();
		if (categoryObj != null) {
			// The primary-key flag passed here has no effect, since
			// AppCategoryRealmProxy.copyOrUpdate ignores its update argument and always copies.
			realmObject.setCategory(AppCategoryRealmProxy.copyOrUpdate(realm,
					categoryObj,
					realm.getTable(AppCategory.class).hasPrimaryKey()));
		} else {
			// Unlike copy, a null category clears the existing link.
			realmObject.setCategory(null);
		}

		return realmObject;
	}

	public String toString() {
		if (!isValid()) {
			return "Invalid object";
		}
		StringBuilder stringBuilder = new StringBuilder("AppPackage = [");
		stringBuilder.append("{packageId:");
		stringBuilder.append(getPackageId());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{category:");
		// Prints only a marker for the link instead of the category's fields, keeping the output
		// to one level.
		stringBuilder.append(getCategory() != null ? "AppCategory" : "null");
		stringBuilder.append("}");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

	public int hashCode() {
		int result = 17;

		String realmName = realm.getPath();
		String tableName = row.getTable().getName();
		long rowIndex = row.getIndex();

		result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
		result = 31 * result
				+ ((tableName != null) ? tableName.hashCode() : 0);
		// Same fold as the category proxy: for index 2^32 + 1 the halves are 1 and 1, their XOR
		// leaves only bit 32 set, and the int cast makes the term 0.
		result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Needs an exact class match, so proxies of different model classes never compare equal.
		if (o == null || getClass() != o.getClass())
			return false;

		AppPackageRealmProxy aAppPackage = (AppPackageRealmProxy) o;

		String path = realm.getPath();
		String otherPath = aAppPackage.realm.getPath();
		if (path != null ? !path.equals(otherPath) : otherPath != null)
			return false;

		String tableName = row.getTable().getName();
		String otherTableName = aAppPackage.row.getTable().getName();
		if (tableName != null ? !tableName.equals(otherTableName)
				: otherTableName != null)
			return false;

		// Same realm and table but a different row index means a different stored object.
		if (row.getIndex() != aAppPackage.row.getIndex())
			return false;

		return true;
	}

}
