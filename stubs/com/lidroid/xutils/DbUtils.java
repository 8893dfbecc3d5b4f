// Stands in for xUtils 2's DbUtils (com.lidroid.xutils.DbUtils): keeps objects of classes marked with
// @Table/@Id/@Column/@Unique in the app's SQLite database (one table per class, created when the class
// is first used; values bound as statement parameters).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private static final String TAG = "DbUtils";
	private static final String DB_NAME = "xUtils.db";
	private static final int DB_VERSION = 1;

	/** One open database per application; every create(Context) of the same application shares it. */
	private static Context moOpenedFor = null;
	private static SQLiteOpenHelper moHelper = null;
	private static final Set<String> moCreatedTables = new HashSet<String>();

	private boolean mbAllowTransaction = false;
	private boolean mbDebug = false;

	private DbUtils() {
	}

	public static DbUtils create(Context aoContext) {
		Context loApp = aoContext.getApplicationContext() != null ? aoContext.getApplicationContext() : aoContext;
		synchronized (DbUtils.class) {
			if (moHelper == null || moOpenedFor != loApp) {
				moOpenedFor = loApp;
				moCreatedTables.clear();
				moHelper = new SQLiteOpenHelper(loApp, DB_NAME, null, DB_VERSION) {
					@Override
					public void onCreate(SQLiteDatabase db) {
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
			}
		}
		return new DbUtils();
	}

	public DbUtils configAllowTransaction(boolean abAllowTransaction) {
		mbAllowTransaction = abAllowTransaction;
		return this;
	}

	public DbUtils configDebug(boolean abDebug) {
		mbDebug = abDebug;
		return this;
	}

	/** Inserts the object as a new row; a null id is filled by SQLite, null fields take the column default. */
	public void save(Object aoEntity) throws DbException {
		TableInfo loTable = TableInfo.of(aoEntity.getClass());
		List<String> loColumns = new ArrayList<String>();
		List<Object> loArgs = new ArrayList<Object>();
		try {
			for (int i = 0; i < loTable.moFields.size(); i++) {
				Object loValue = loTable.moFields.get(i).get(aoEntity);
				if (loValue != null) {
					loColumns.add("\"" + loTable.moColumns.get(i) + "\"");
					loArgs.add(loValue instanceof Boolean ? (((Boolean) loValue) ? 1 : 0) : loValue);
				}
			}
		} catch (IllegalAccessException e) {
			throw new DbException("cannot read " + aoEntity.getClass().getName(), e);
		}
		StringBuilder loSql = new StringBuilder("INSERT INTO \"" + loTable.mstrName + "\"");
		if (loColumns.isEmpty()) {
			loSql.append(" DEFAULT VALUES");
		} else {
			loSql.append(" (").append(join(loColumns)).append(") VALUES (");
			for (int i = 0; i < loColumns.size(); i++) {
				loSql.append(i == 0 ? "?" : ",?");
			}
			loSql.append(")");
		}
		write(loTable, loSql.toString(), loArgs.toArray());
	}

	public <T> List<T> findAll(Class<T> aoEntityType) throws DbException {
		return findAll(Selector.from(aoEntityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector aoSelector) throws DbException {
		TableInfo loTable = TableInfo.of(aoSelector.getEntityType());
		String lstrSql = "SELECT * FROM \"" + loTable.mstrName + "\"";
		if (aoSelector.getOrderBy() != null) {
			lstrSql += " ORDER BY " + aoSelector.getOrderBy();
		}
		List<T> loResult = new ArrayList<T>();
		Cursor loCursor = null;
		try {
			// A missing table is created here, so the result is an empty list, unlike xUtils,
			// where findAll returns null when the table does not exist.
			SQLiteDatabase loDb = open(loTable);
			debug(lstrSql);
			loCursor = loDb.rawQuery(lstrSql, null);
			while (loCursor.moveToNext()) {
				loResult.add((T) loTable.read(loCursor));
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e.getMessage(), e);
		} finally {
			if (loCursor != null) {
				loCursor.close();
			}
		}
		return loResult;
	}

	public void deleteById(Class<?> aoEntityType, Object aoIdValue) throws DbException {
		TableInfo loTable = TableInfo.of(aoEntityType);
		if (loTable.miIdIndex < 0) {
			throw new DbException(aoEntityType.getName() + " has no @Id", null);
		}
		// The table is created first if needed, unlike xUtils, where deleteById returns at once
		// without touching the database when the table does not exist.
		write(loTable, "DELETE FROM \"" + loTable.mstrName + "\" WHERE \"" + loTable.moColumns.get(loTable.miIdIndex) + "\"=?",
				new Object[] { aoIdValue });
	}

	private void write(TableInfo aoTable, String astrSql, Object[] aoArgs) throws DbException {
		try {
			SQLiteDatabase loDb = open(aoTable);
			debug(astrSql);
			if (mbAllowTransaction) {
				loDb.beginTransaction();
			}
			try {
				loDb.execSQL(astrSql, aoArgs);
				if (mbAllowTransaction) {
					loDb.setTransactionSuccessful();
				}
			} finally {
				if (mbAllowTransaction) {
					loDb.endTransaction();
				}
			}
		} catch (Exception e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	/** Opens the database and creates the class's table the first time it is used. */
	private SQLiteDatabase open(TableInfo aoTable) {
		synchronized (DbUtils.class) {
			SQLiteDatabase loDb = moHelper.getWritableDatabase();
			if (!moCreatedTables.contains(aoTable.mstrName)) {
				String lstrSql = aoTable.createSql();
				debug(lstrSql);
				loDb.execSQL(lstrSql);
				moCreatedTables.add(aoTable.mstrName);
			}
			return loDb;
		}
	}

	private void debug(String astrSql) {
		if (mbDebug) {
			Log.d(TAG, astrSql);
		}
	}

	private static String join(List<String> aoParts) {
		StringBuilder loOut = new StringBuilder();
		for (String lstrPart : aoParts) {
			if (loOut.length() > 0) {
				loOut.append(",");
			}
			loOut.append(lstrPart);
		}
		return loOut.toString();
	}

	/** The table an annotated class maps to: its name and its @Id/@Column fields in declaration order. */
	private static class TableInfo {
		Class<?> moType;
		String mstrName;
		List<Field> moFields = new ArrayList<Field>();
		List<String> moColumns = new ArrayList<String>();
		List<String> moDefinitions = new ArrayList<String>();
		int miIdIndex = -1;

		static TableInfo of(Class<?> aoType) throws DbException {
			TableInfo loInfo = new TableInfo();
			loInfo.moType = aoType;
			Table loTable = aoType.getAnnotation(Table.class);
			loInfo.mstrName = loTable != null ? loTable.name() : aoType.getName().replace('.', '_');
			for (Field loField : aoType.getDeclaredFields()) {
				Id loId = loField.getAnnotation(Id.class);
				Column loColumn = loField.getAnnotation(Column.class);
				// Unannotated fields are skipped, unlike xUtils, which maps every non-static field
				// not marked @Transient and takes a field named id or _id as the key when no @Id
				// is given.
				if (loId == null && loColumn == null) {
					continue;
				}
				loField.setAccessible(true);
				String lstrType = sqlType(loField.getType());
				if (lstrType == null) {
					// Any other field type fails here, unlike xUtils, whose column converters also
					// handle types such as Short, Byte, Character, byte[] and Date.
					throw new DbException("unsupported field type " + loField, null);
				}
				String lstrDefinition;
				String lstrColumn;
				if (loId != null) {
					lstrColumn = loId.column();
					lstrDefinition = "\"" + lstrColumn + "\" " + lstrType + " PRIMARY KEY"
							+ ("INTEGER".equals(lstrType) ? " AUTOINCREMENT" : "");
					loInfo.miIdIndex = loInfo.moFields.size();
				} else {
					lstrColumn = loColumn.column();
					lstrDefinition = "\"" + lstrColumn + "\" " + lstrType
							+ " DEFAULT '" + loColumn.defaultValue().replace("'", "''") + "'";
				}
				if (loField.getAnnotation(Unique.class) != null) {
					lstrDefinition += " UNIQUE";
				}
				loInfo.moFields.add(loField);
				loInfo.moColumns.add(lstrColumn);
				loInfo.moDefinitions.add(lstrDefinition);
			}
			return loInfo;
		}

		String createSql() {
			return "CREATE TABLE IF NOT EXISTS \"" + mstrName + "\" (" + join(moDefinitions) + ")";
		}

		Object read(Cursor aoCursor) throws Exception {
			Object loEntity = newInstance();
			for (int i = 0; i < moFields.size(); i++) {
				int liIndex = aoCursor.getColumnIndex(moColumns.get(i));
				if (liIndex < 0) {
					continue;
				}
				Field loField = moFields.get(i);
				Class<?> loType = loField.getType();
				if (aoCursor.isNull(liIndex)) {
					if (!loType.isPrimitive()) {
						loField.set(loEntity, null);
					}
				} else if (loType == String.class) {
					loField.set(loEntity, aoCursor.getString(liIndex));
				} else if (loType == Integer.class || loType == int.class) {
					loField.set(loEntity, aoCursor.getInt(liIndex));
				} else if (loType == Long.class || loType == long.class) {
					loField.set(loEntity, aoCursor.getLong(liIndex));
				} else if (loType == Float.class || loType == float.class) {
					loField.set(loEntity, aoCursor.getFloat(liIndex));
				} else if (loType == Double.class || loType == double.class) {
					loField.set(loEntity, aoCursor.getDouble(liIndex));
				} else if (loType == Boolean.class || loType == boolean.class) {
					loField.set(loEntity, aoCursor.getInt(liIndex) != 0);
				}
			}
			return loEntity;
		}

		private Object newInstance() throws Exception {
			java.lang.reflect.Constructor<?> loConstructor = moType.getDeclaredConstructor();
			loConstructor.setAccessible(true);
			return loConstructor.newInstance();
		}

		private static String sqlType(Class<?> aoType) {
			if (aoType == String.class) {
				return "TEXT";
			}
			if (aoType == Integer.class || aoType == int.class || aoType == Long.class || aoType == long.class
					|| aoType == Boolean.class || aoType == boolean.class) {
				return "INTEGER";
			}
			if (aoType == Float.class || aoType == float.class || aoType == Double.class || aoType == double.class) {
				return "REAL";
			}
			return null;
		}
	}
}
