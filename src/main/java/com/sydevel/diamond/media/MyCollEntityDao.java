/*
 * Saves, lists and deletes favorite entries in the "mycollect" SQLite table, using a SQLHelper
 * created from the given context. Each method gets its own database handle from the helper.
 * addMovie and delete close that handle in a finally block. addMovie copies entity fields into
 * columns, query copies every row back into entities including the "_id" key, and delete removes
 * the row matching that key.
 */
package com.sydevel.diamond.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydevel.diamond.db.SQLHelper;

import java.util.ArrayList;

public class MyCollEntityDao implements MyCollDaoImpl {

	private SQLHelper helper = null;

	public MyCollEntityDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addMovie(MyCollEntity item) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("createtime", item.getCreatetime());
			cv.put("id", item.getId());
			cv.put("kind", item.getKind());
			cv.put("mediaid", item.getMediaid());
			cv.put("newsimgurl", item.getNewsimgurl());
			cv.put("newsthumbnail", item.getNewsthumbnail());
			cv.put("newstitle", item.getNewstitle());
			cv.put("newsurl", item.getNewsurl());
			cv.put("isstop", item.getIsstop());
			cv.put("clickcount", item.getClickcount());
			// insert returns the new row id, or -1 when the insert fails, so -1 yields false. Any
			// exception is only logged and also leaves the result false.
			long recoed = db.insert("mycollect", null, cv);
			if (recoed != -1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			Log.d("添加数据", "失败");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	@Override
	public ArrayList<MyCollEntity> query() {
		ArrayList<MyCollEntity> result_list = new ArrayList<MyCollEntity>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite returns.
		// An empty table gives an empty list rather than null.
		String current_sql_sel = "SELECT  * FROM mycollect";
		Cursor c_test = db.rawQuery(current_sql_sel, null);
		while (c_test.moveToNext()) {
			MyCollEntity collEntity = new MyCollEntity();
			// "_id" is the table key, separate from the "id" column, and it is the value delete
			// matches on.
			collEntity.set_id(c_test.getInt(c_test.getColumnIndex("_id")));
			collEntity.setId(c_test.getInt(c_test.getColumnIndex("id")));
			collEntity.setKind(c_test.getInt(c_test
					.getColumnIndex("kind")));
			collEntity.setClickcount(c_test.getInt(c_test
					.getColumnIndex("clickcount")));
			collEntity.setIsstop(c_test.getInt(c_test
					.getColumnIndex("isstop")));
			collEntity.setMediaid(c_test.getInt(c_test
					.getColumnIndex("mediaid")));
			collEntity.setNewsurl(c_test.getString(c_test
					.getColumnIndex("newsurl")));
			collEntity.setNewstitle(c_test.getString(c_test
					.getColumnIndex("newstitle")));
			collEntity.setCreatetime(c_test.getString(c_test
					.getColumnIndex("createtime")));
			collEntity.setNewsimgurl(c_test.getString(c_test
					.getColumnIndex("newsimgurl")));
			collEntity.setNewsthumbnail(c_test.getString(c_test
					.getColumnIndex("newsthumbnail")));
			result_list.add(collEntity);
		}
		c_test.close();
		return result_list;
	}

	@Override
	public boolean delete(Integer _id) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// delete returns the number of rows removed, so an _id with no row gives 0 and a false
			// result. An exception also returns false.
			int recoed = db.delete("mycollect", "_id=?",
					new String[] { String.valueOf(_id) });
			if (recoed > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			return flag;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}
}
