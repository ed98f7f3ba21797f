/*
 * Keeps the app's SQLite data in three tables. RECORDS holds recording metadata. LOCK_ITEM lists
 * locked items by id and type (0 for channels, 1 for categories). TABLE_LAST_OPEN_ITEM keeps
 * recently opened channels ordered by a timestamp and trimmed to a small number. Each recording's
 * file lives in the external files directory under RecordingManager.PATH and is named by its
 * record id. Queries rebuild that path, and deleteRecord removes the row and the file together.
 * The schema version is fixed at 1 and onUpgrade does nothing.
 */
package com.pelribex.iptv.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelribex.iptv.models.channel.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "DB.db";

    /**
     * Type codes stored in itemTYPE, so one lock table can serve both channels and categories.
     */
    private final static int CHANNEL_TYPE = 0, CATEGORY_TYPE = 1;
    /**
     * Used only to find the external recordings directory when building file paths.
     */
    private Context cx;

    public static String TABLE_RECORDS = "RECORDS";
    public static String COL_RECORDS_ID = "ID";
    public static String COL_RECORDS_NAME = "NAME";
    public static String COL_RECORDS_DESCRIPTION = "DESCRIPTION";
    public static String COL_RECORDS_DATE = "DATE";
    public static String COL_RECORDS_DURATION = "DURATION";
    public static String COL_RECORDS_IMG = "IMG";
    public static String COL_RECORDS_STATE = "STATE";


    /**
     * The trailing space in the name only adds whitespace inside the SQL, where it has no effect.
     */
    public static String TABLE_LOCK_ITEM = "LOCK_ITEM ";
    public static String COL_ITEM_ID = "itemID";
    public static String COL_ITEM_TYPE = "itemTYPE";


    public static String TABLE_LAST_OPEN_ITEM = "TABLE_LAST_OPEN_ITEM ";
     public static String COL_ITEM_ORDER = "itemORDER";

    public DataBaseHelper(Context context) {

        // Version 1 with an empty onUpgrade means that raising the version would leave existing
        // tables unchanged.
        super(context, DB_NAME, null, 1);
        cx = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create the tables.
        db.execSQL(String.format("Create Table IF NOT EXISTS %s (" +
                        "%s INTEGER," +
                        "%s TXT," +
                        "%s TXT," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s TXT," +
                        "%s INTEGER" +
                        ")",
                TABLE_RECORDS,
                COL_RECORDS_ID,
                COL_RECORDS_NAME,
                COL_RECORDS_DESCRIPTION,
                COL_RECORDS_DATE,
                COL_RECORDS_DURATION,
                COL_RECORDS_IMG,
                COL_RECORDS_STATE

        ));

        db.execSQL(String.format("Create Table IF NOT EXISTS %s (" +
                        "%s TXT," +
                        "%s INTEGER" +
                        ")",
                TABLE_LOCK_ITEM,
                COL_ITEM_ID,
                COL_ITEM_TYPE
        ));
        // itemID is the primary key, so the replace in addChannelToLast overwrites the existing
        // row for a channel instead of adding a second one.
        db.execSQL(String.format("Create Table IF NOT EXISTS %s (" +
                        "%s TXT PRIMARY KEY," +
                        "%s INTEGER," +
                        "%s INTEGER" +
                        ")",
                TABLE_LAST_OPEN_ITEM,
                COL_ITEM_ID,
                COL_ITEM_TYPE,
                COL_ITEM_ORDER
        ));
    }


    /**
     * The row is written through ContentValues and db.insert, which also stores the state. The
     * database is closed once the insert is done.
     */
    void addNewRecord(Record record) {
        SQLiteDatabase db = this.getWritableDatabase();
        String s = String.format(Locale.ENGLISH, "INSERT INTO %s VALUES(%d,%s,%s,%d,%d,%s)",
                TABLE_RECORDS,
                record.getId(),
                record.getName(),
                record.getDescription(),
                record.getDate(),
                record.getDuration(),
                record.getImgUrl());

        ContentValues values = new ContentValues();
        values.put(COL_RECORDS_ID, record.getId());
        values.put(COL_RECORDS_NAME, record.getName());
        values.put(COL_RECORDS_DESCRIPTION, record.getDescription());
        values.put(COL_RECORDS_DURATION, record.getDuration());
        values.put(COL_RECORDS_DATE, record.getDate());
        values.put(COL_RECORDS_IMG, record.getImgUrl());
        values.put(COL_RECORDS_STATE, record.getState());

        db.insert(TABLE_RECORDS, null, values);
        db.close();

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns only rows with a positive duration, newest DATE first, each with its file path
     * rebuilt from the id.
     */
    public List<Record> getRecords() {

        String sql = String.format(
                "SELECT * FROM %s where " + COL_RECORDS_DURATION + " > 0"
                        + " order by " + COL_RECORDS_DATE + " DESC",
                TABLE_RECORDS);
        List<Record> vods = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);

        // Column indexes follow the CREATE order: 0 ID, 1 NAME, 2 DESCRIPTION, 3 DATE, 4 DURATION,
        // 5 IMG, 6 STATE. That is why duration reads index 4 before the date at index 3.
        while (c.moveToNext()) {
            long id = c.getLong(0);
            String name = c.getString(1);
            String description = c.getString(2);
            long video_duration = c.getLong(4);
            long epoch_time = c.getLong(3);
            String image = c.getString(5);
            int state = c.getInt(6);
            // The file path is not stored in the table. For id 42 it is "<external
            // files>/<PATH>/42".
            String file_path = cx.getExternalFilesDir(RecordingManager.PATH).getAbsolutePath() + "/" + id;
            vods.add(new Record(id, name, description, file_path, image, video_duration, epoch_time, state));

        }
        c.close();
        return vods;
    }

    /**
     * The complement of getRecords: rows whose duration is zero or negative, in no set order.
     */
    public List<Record> getRecordsWithoutDuration() {

        String sql = String.format(
                "SELECT * FROM %s where " + COL_RECORDS_DURATION + " <= 0",
                TABLE_RECORDS);
        List<Record> vods = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);

        while (c.moveToNext()) {
            long id = c.getLong(0);
            String name = c.getString(1);
            String description = c.getString(2);
            long video_duration = c.getLong(4);
            long epoch_time = c.getLong(3);
            String image = c.getString(5);
            int state = c.getInt(6);
            String file_path = cx.getExternalFilesDir(RecordingManager.PATH).getAbsolutePath() + "/" + id;
            vods.add(new Record(id, name, description, file_path, image, video_duration, epoch_time, state));

        }
        c.close();
        return vods;
    }


    public void updateRecordState(Record record) {
        update(TABLE_RECORDS, COL_RECORDS_STATE, record.getState(), record.getId());
    }

    public void updateRecordDuration(Record record) {
        update(TABLE_RECORDS, COL_RECORDS_DURATION, record.getDuration(), record.getId());
    }

    /**
     * Writes one column of the row whose id matches. The value's runtime type decides which
     * ContentValues.put overload is used, and any type other than String, Integer or Long adds
     * nothing to values.
     */
    private void update(String tableName, String colName, Object value, long id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        if (value instanceof String) {
            values.put(colName, (String) value);
        } else if (value instanceof Integer) {
            values.put(colName, (int) value);
        } else if (value instanceof Long) {
            values.put(colName, (long) value);
        }

        //Where clause matches the row with the given id
        String where = "id = ?";

        //The actual values for the where clause held in a string array
        String[] whereArgs = {id + ""};

        db.update(tableName, values, where, whereArgs);

    }


    /**
     * Removes the row first and then the recording file at the same id-based path that getRecords
     * builds.
     */
    public void deleteRecord(Record record) {
        SQLiteDatabase db = this.getWritableDatabase();
        //Where clause will be Id = <ID>
        String where = "id = ?";
        //The actual value for the where clause held in a string array
        String[] whereArgs = {record.getId() + ""};
        //Call the delete method on the db
        db.delete(TABLE_RECORDS, where, whereArgs);

        //build the file path
        String file_path = cx.getExternalFilesDir(RecordingManager.PATH).getAbsolutePath() + "/" + record.getId();
        //delete the file
        File mFile = new File(file_path);
        // The boolean result is ignored, so a missing file gives no error.
        mFile.delete();
    }


    /**
     * Uses the same duration > 0 filter as getRecords, so the count equals the size of that list.
     */
    public int getRecordsCount() {

        String sql = String.format(
                "SELECT * FROM %s where " + COL_RECORDS_DURATION + " > 0",
                TABLE_RECORDS);

        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);

        count = c.getCount();
        c.close();

        return count;
    }


    /**
     * Adds the lock if none exists and returns true, or removes it and returns false. The return
     * value is the new lock state.
     */
    private boolean toggleLock(String itemID, int itemType) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (!isLock(itemID, itemType)) {
            ContentValues values = new ContentValues();
            values.put(COL_ITEM_ID, itemID);
            values.put(COL_ITEM_TYPE, itemType);
            db.insert(TABLE_LOCK_ITEM, null, values);
            db.close();
            return true;
        } else {
            // The id is bound as a parameter, while the int type code is written straight into the
            // clause.
            db.delete(TABLE_LOCK_ITEM, COL_ITEM_ID + " = ? AND " + COL_ITEM_TYPE + " = " + itemType, new String[]{itemID});
            db.close();
            return false;
        }
    }

    private String[] getLocks(int itemType) {
        String sql = String.format(
                "SELECT " + COL_ITEM_ID + " FROM %s where " + COL_ITEM_TYPE + " = ?",
                TABLE_LOCK_ITEM);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{itemType + ""});
        // The array is sized from the row count up front and then filled in cursor order.
        String[] locks = new String[c.getCount()];
        int i = 0;
        while (c.moveToNext()) {
            locks[i] = c.getString(0);
            i++;
        }
        c.close();
        return locks;
    }

    public String[] getChannelLocks() {
        return getLocks(CHANNEL_TYPE);
    }

    /**
     * Any matching row counts as locked, so a duplicate lock row also reads as true.
     */
    private boolean isLock(String itemID, int itemType) {
        String sql = String.format(
                "SELECT * FROM %s where " + COL_ITEM_ID + " = ?" + " AND " + COL_ITEM_TYPE + " = " + itemType,
                TABLE_LOCK_ITEM);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{itemID});
        int count = c.getCount();
        c.close();
        return count > 0 ? true : false;
    }

    public boolean toggleLockChannel(String channelID) {
        return toggleLock(channelID, CHANNEL_TYPE);
    }

    public boolean isLockChannel(String channelID) {
        return isLock(channelID, CHANNEL_TYPE);
    }

    //category
    public boolean isLockCategory(String categoryID) {
        return isLock(categoryID, CATEGORY_TYPE);
    }

    public boolean toggleLockCategory(String categoryID) {
        return toggleLock(categoryID, CATEGORY_TYPE);
    }


    /**
     * Records a channel as just opened by storing the current epoch milliseconds as its order.
     * Re-opening a channel only refreshes its timestamp.
     */
    public void addChannelToLast(String channelID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_ITEM_ID, channelID);
        values.put(COL_ITEM_TYPE, CHANNEL_TYPE);
        values.put(COL_ITEM_ORDER, new Date().getTime());
        db.replace(TABLE_LAST_OPEN_ITEM, null, values);

        // This count covers every row in the table, whatever its item type.
        String sql = "SELECT * FROM " + TABLE_LAST_OPEN_ITEM;
        int count = 0;
        SQLiteDatabase readableDb = this.getReadableDatabase();
        Cursor c = readableDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            Log.d("COLCOUNT", c.getString(0) + "  " + c.getLong(2));
        }
        count = c.getCount();
        c.close();
        // With 19 rows and a new channel, the count is 20, so the oldest row is deleted and 19
        // remain. The list therefore stays at 19 after each call.
        if (count >= 20) {
            // Deletes every row that shares the minimum timestamp, so equal timestamps are removed
            // together.
            db.delete(TABLE_LAST_OPEN_ITEM, COL_ITEM_ORDER + " = (select min(" + COL_ITEM_ORDER + ") from " + TABLE_LAST_OPEN_ITEM + ")", null);
        }

        db.close();
    }

    /**
     * Returns channel ids most recently opened first, because the order column holds the open
     * time.
     */
    public ArrayList<String> getLastOpenChannels() {
        String sql = String.format(
                "SELECT " + COL_ITEM_ID + " FROM %s where " + COL_ITEM_TYPE + " = ? ORDER BY " + COL_ITEM_ORDER + " DESC",
                TABLE_LAST_OPEN_ITEM);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{CHANNEL_TYPE + ""});
        ArrayList<String> channel_ids = new ArrayList<String>();
        while (c.moveToNext()) {
            channel_ids.add(c.getString(0));
        }
        c.close();
        Log.d("COLCOUNT", channel_ids.size() + "  ");
        return channel_ids;
    }
}
