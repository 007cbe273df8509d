/*
 * Keeps every SDK record in one SQLite table, where a type column separates the single config row
 * from analytics and error rows, and saveDate holds the UTC time SQLite set at insert. A single
 * process-wide instance is shared, and its data methods are synchronized on it. Analytics and
 * error text is stored encoded and decoded on read, while config is kept as plain JSON. Readers
 * take rows up to a cutoff obtained from getServerTime, and deleteBefore with that same value
 * removes rows saved up to that cutoff.
 */
package com.quatenia.tdsdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Pair;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DataStore extends SQLiteOpenHelper {
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "TDSDK_DB";

    private static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS data(id INTEGER PRIMARY KEY, type TEXT," +
            "data TEXT,saveDate DATETIME)";
    private static String DROP_TABLE_SQL = "DROP TABLE data";

    /**
     * Created lazily by getInstance, so only the first caller's context is passed to the helper;
     * later contexts are ignored.
     */
    private static DataStore instance = null;

    private DataStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DataStore getInstance(Context context) {
        if (instance == null) {
            instance = new DataStore(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
        insertDefaultConfig(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade discards every stored row, config included, and onCreate then rebuilds the
        // table with a fresh default config row.
        sqLiteDatabase.execSQL(DROP_TABLE_SQL);
        onCreate(sqLiteDatabase);
    }

    private synchronized void insertDefaultConfig(SQLiteDatabase db) {
        Config defConfig = Config.GetDefaultConfig();
        insertRecord(JsonUtils.toJson(defConfig), "config", db);
    }

    // Stored values are Base64 text behind a one-character "A" prefix.
    private synchronized String encode(String s) {
        try {
            // decode strips this prefix again with substring(1) and must decode with the same
            // NO_PADDING flag.
            return "A" + Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_PADDING);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
    /**
     * Expects text produced by encode; the first character is dropped without being checked.
     */
    private synchronized String decode(String s) throws UnsupportedEncodingException {
        return new String(Base64.decode(s.substring(1), Base64.NO_PADDING),"UTF-8");
    }

    public synchronized String getConfig() {
        // Returns the data of the first config row. onCreate inserts one, and if there is none,
        // get(0) throws IndexOutOfBoundsException.
        return queryRecords("config", "").get(0).second;
    }

    public synchronized List<Pair<Integer, String>> queryRecords(String type, String where) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Pair<Integer, String>> result = new ArrayList<>();
        // where is appended verbatim after the bound type filter, so it must be empty or start
        // with " AND ", as in " AND saveDate<='…'" from getErrors.
        try(Cursor cursor = db.rawQuery("SELECT * FROM data WHERE type=?" + where, new String[]{type})){
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String data = cursor.getString(cursor.getColumnIndex("data"));
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    result.add(new Pair<>(id, data));
                    cursor.moveToNext();
                }
            }
        }
        return result;
    }

    public synchronized void deleteOlderThanDays(int days) {
        // With days = 7 the condition becomes saveDate<=datetime('now','-7 day'). deleteWhere adds
        // type!='config', so the config row survives.
        deleteWhere("saveDate<=datetime('now','-" + days + " day')");
    }

    public synchronized void saveAnalytics(DataObject data) {
        // Passing a null db makes insertRecord open the writable database itself.
        insertRecord(encode(JsonUtils.toJson(data)), "analytics", null);
    }

    public synchronized void updateConfig(String config) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE data SET data = ?,saveDate=datetime('now') WHERE type='config'", new Object[]{config});
    }

    public synchronized void insertRecord(String data, String type, SQLiteDatabase db) {
        if (db == null) {
            db =  this.getWritableDatabase();
        }
        // saveDate comes from the same SQLite clock that getServerTime reads, so cutoff
        // comparisons use one time source.
        db.execSQL("INSERT INTO data (data,type,saveDate) VALUES (?,?,datetime('now'))", new Object[]{data, type});
    }

    public synchronized void logError(Throwable error){
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        // Stores the full stack trace text, encoded, as an error row.
        saveRecord(encode(sw.toString()), "error");
    }

    public synchronized String getServerTime() {
        SQLiteDatabase db = this.getReadableDatabase();
        String time;
        try(Cursor cursor = db.rawQuery("SELECT datetime('now') as time_now", null)) {
            // A SELECT with no table always yields exactly one row, so moveToFirst succeeds.
            cursor.moveToFirst();
            time = cursor.getString(cursor.getColumnIndex("time_now"));
        }
        return time;
    }

    public synchronized List<String> getErrors(String nowTime) throws UnsupportedEncodingException {
        List<String> res = new ArrayList<>();
        List<Pair<Integer, String>> data = queryRecords("error", " AND saveDate<='" + nowTime + "'");
        for (Pair<Integer, String> item: data) {
            res.add(decode(item.second));
        }
        return res;
    }

    public synchronized void saveRecord(String data, String type) {
        insertRecord(data, type, this.getWritableDatabase());
    }

    public synchronized List<DataObject> getAnalytics(String nowTime) throws UnsupportedEncodingException {
        List<Pair<Integer, String>> data = queryRecords("analytics", " AND saveDate<='" + nowTime + "'");
        List<DataObject> res = new ArrayList<DataObject>();
        for (Pair<Integer, String> p: data) {
            DataObject obj = JsonUtils.fromJson(decode(p.second), DataObject.class);
            // A row whose decoded text fails to parse, with fromJson returning null, is deleted by
            // id rather than returned.
            if (obj == null) {
                deleteWhere("id='" + p.first +"'");
            } else {
                res.add(obj);
            }
        }
        return res;
    }

    public synchronized void deleteBefore(String nowTime) {
        deleteWhere("saveDate<='" + nowTime + "'");
    }

    public synchronized void deleteWhere(String where) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The type!='config' guard keeps the config row whatever condition a caller passes.
        db.execSQL("DELETE FROM data WHERE type!='config' AND " +  where);
    }
}
