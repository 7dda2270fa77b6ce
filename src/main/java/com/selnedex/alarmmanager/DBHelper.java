/*
 * Wraps one SQLite file built from a raw SQL script and turns its three tables into lists of item
 * objects. The constructor opens a writable database right away, which runs onCreate on first use.
 * onCreate executes the script one statement at a time, and onUpgrade drops the tables and replays
 * the script. Each fetch method queries the shared db field, copies every row into a new object
 * and closes the cursor before returning. Callers therefore get detached lists, and close() must
 * come after all fetches.
 */
package com.selnedex.alarmmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade drop and rebuild all three tables from the script, so any
     * rows written to them at runtime are lost.
     */
    public static final int DB_CURRENT_VERSION = 1;
    public static final String DB_NAME = "database_athkar1.db";
    public static final String ANSWER_ID = "Answer_ID";
    protected Context ctx;
    protected SQLiteDatabase db;
    public static final String TABLE_ATHKAR = "Athkar";
    public static final String TABLE_DOAA = "Doaa";
    public static final String TABLE_HADEETH = "Hadeeth";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_CURRENT_VERSION);
        this.ctx = context;
        open();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        Scanner s = new Scanner(ctx.getResources().openRawResource(R.raw.azkar_doaa_hadeeth));
        // Lines pile up until the buffer holds a ';', and then the whole chunk runs as one
        // statement. For example, a CREATE TABLE spread over three lines runs once the third line,
        // ending in ';', has been read. Statement boundaries come only from where ';' appears.
        while (s.hasNextLine()) {
            sql.append(s.nextLine()).append('\n');
            if (sql.indexOf(";") != -1) {
                db.execSQL(sql.toString());
                // Capacity is always at least the length, and delete clamps its end index to the
                // length, so this empties the buffer.
                sql.delete(0, sql.capacity());
            }
        }
        // Closing the scanner closes the raw resource stream under it.
        s.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // All three tables are dropped before onCreate replays the script, so the script's CREATE
        // statements do not meet existing tables.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ATHKAR);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DOAA);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HADEETH);
        onCreate(sqLiteDatabase);
    }

    public void open() {
        // getWritableDatabase creates the file and calls onCreate on the first call, or calls
        // onUpgrade when the stored version is lower than DB_CURRENT_VERSION.
        db = getWritableDatabase();
    }

    @Override
    public void close() {
        // Closes only the handle held in db, so any fetch after this needs open() first.
        db.close();

    }

    /**
     * The key names a flag column, and only rows whose flag equals 1 are returned. SQLite treats
     * == as equality.
     */
    public List<Athkar_item> fetch_Azkar(String key) throws SQLException {
        List<Athkar_item> list = new ArrayList<>();
        String sql = null;
        Cursor cursor = null;
        if ("int_morning".equals(key)) {
            sql = "SELECT * FROM " + TABLE_ATHKAR + " WHERE " + TABLE_ATHKAR + ".int_morning==1" + ";";
            cursor = db.rawQuery(sql, null);
        } else if ("int_evening".equals(key)) {
            sql = "SELECT * FROM " + TABLE_ATHKAR + " WHERE " + TABLE_ATHKAR + ".int_evening==1" + " ;";
            cursor = db.rawQuery(sql, null);

        } else if ("int_sleeping".equals(key)) {
            sql = "SELECT * FROM " + TABLE_ATHKAR + " WHERE " + TABLE_ATHKAR + ".int_sleeping==1" + " ;";
            cursor = db.rawQuery(sql, null);
        }

        // Any key other than the three leaves cursor null, and this line then throws
        // NullPointerException.
        while (cursor.moveToNext()) {
            Athkar_item athkar_item = new Athkar_item();
            // getColumnIndex finds columns by name, so the table's column order does not matter
            // here, unlike in getData_hadeeth.
            athkar_item.setAthkar(cursor.getString(cursor.getColumnIndex("name_athkar")));
            athkar_item.setRepeate(cursor.getLong(cursor.getColumnIndex("repeate")));
            list.add(athkar_item);
        }
        cursor.close();
        return list;
    }

    public List<Doaa_item> fetch_Doaa() throws SQLException {
        List<Doaa_item> list = new ArrayList<>();
        String sql = "SELECT * FROM " + TABLE_DOAA + " ";
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            Doaa_item doaa_item = new Doaa_item();
            doaa_item.setDoaaName(cursor.getString(cursor.getColumnIndex("doaa_name")));
            doaa_item.setDoaa(cursor.getString(cursor.getColumnIndex("doaa")));
            list.add(doaa_item);
        }
        cursor.close();
        return list;
    }


    public List<Hadeeth_item> getData_hadeeth() throws SQLException {
        List<Hadeeth_item> list = new ArrayList<>();
        String sql = "SELECT * FROM " + TABLE_HADEETH + " ;";
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            Hadeeth_item hadeeth_item = new Hadeeth_item();
            // Columns are read by position, with 0 as id, 1 as title and 2 as text, so the Hadeeth
            // table must keep that column order.
            hadeeth_item.setId(cursor.getInt(0));
            hadeeth_item.setHadeeth_Title(cursor.getString(1));
            hadeeth_item.setHadeeth(cursor.getString(2));
            list.add(hadeeth_item);
        }
        cursor.close();
        return list;
    }

    public List<String> fetch_list_child(String hadeethName) {
        List<String> hadeeth = new ArrayList<String>();
        // The name is bound to the ? argument, so quotes in it need no escaping. A null name
        // becomes the string "null" through String.valueOf. The result has one string per matching
        // row, and is empty if no row matches.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_HADEETH + " where " + "hadeeth_name" + "=?;", new String[]{String.valueOf(hadeethName)});
        while (cursor.moveToNext()) {
            hadeeth.add(cursor.getString(cursor.getColumnIndex("hadeeth")));
        }
        cursor.close();
        return hadeeth;
    }

}
