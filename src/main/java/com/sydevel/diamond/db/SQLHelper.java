/*
 * Opens or creates the SQLite file database.db at schema version 1 and defines the channel and
 * mycollect tables. The static constants and instance strings hold the table and column names, so
 * other code can build queries with matching names. onUpgrade reruns onCreate, and its "if not
 * exists" statements leave existing tables and their rows untouched. A version bump therefore adds
 * only missing tables.
 */
package com.sydevel.diamond.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description:SQLHelper类
 */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "database.db";
	public static final String TABLE_CHANNEL = "channel";
	public static final String TABLE_MYCOLLECT = "mycollect";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";
	public static final String SELECTED = "selected";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on devices that hold an older
	 * database.
	 */
	public static final int VERSION = 1;

	private Context context;

	public String createtime = "createtime";// 存入时间
	public String _id = "_id";

	public String id = "id";
	public String kind = "kind";
	public String mediaid = "mediaid";
	public String newsimgurl = "newsimgurl";
	public String newsthumbnail = "newsthumbnail";
	public String newstitle = "newstitle";
	public String newsurl = "newsurl";
	public String clickcount = "clickcount";
	public String isstop = "isstop";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	// 在创建时候要调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 栏目管理缓存表
		String cache = "create table if not exists " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER , " + NAME + " TEXT , " + ORDERID + " INTEGER , " + SELECTED + " SELECTED)";
		// execSQL runs a single statement, so each table is created by its own call.
		db.execSQL(cache);
		// 我的收藏缓存表
		cache = "create table if not exists " + TABLE_MYCOLLECT + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + createtime
				+ " TEXT , " + id + " INTEGER UNIQUE, " + kind + " INTEGER , " + clickcount + " INTEGER , " + isstop
				+ " INTEGER , " + newsimgurl + " TEXT , " + newsthumbnail + " TEXT , " + newstitle + " TEXT , "
				+ newsurl + " TEXT , " + mediaid + " INTEGER)";
		// Because id is UNIQUE, inserting a second row with an existing id fails under the default
		// conflict rule, so each item id appears at most once.
		db.execSQL(cache);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
