/*
 * Wraps a SQLite table of notes. open() gets a writable database through DatabaseHelper, which
 * creates the table the first time. Every other method uses db, so open() must run first. Create,
 * update and delete pass values straight through, with _id bound as a query argument. The fetch
 * methods hand back cursors that the caller must close.
 */
package com.seltetix.create.app.v2.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The notes kept on the device: one row per note with its title, text and the date it was saved. */
public class NotesDbAdapter {

    private static final String TABLE = "notes";
    private static final String[] COLUMNS = {"_id", "title", "body", "date"};

    private final Context context;
    /**
     * Null until open() is called, and every query method dereferences it.
     */
    private SQLiteDatabase db;

    public NotesDbAdapter(Context context) {
        this.context = context;
    }

    public NotesDbAdapter open() {
        db = new DatabaseHelper(context).getWritableDatabase();
        return this;
    }

    /** The new note's row id, or -1 when it could not be stored. */
    public long createNote(String title, String body, String date) {
        return db.insert(TABLE, null, values(title, body, date));
    }

    public boolean deleteNote(long rowId) {
        // True only when a row with that id existed and was removed.
        return db.delete(TABLE, "_id = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public Cursor fetchAllNotes() {
        // Rows come in _id order, which is creation order because AUTOINCREMENT ids only grow.
        return db.query(TABLE, COLUMNS, null, null, null, null, "_id");
    }

    /** The note's row, with the cursor on it. */
    public Cursor fetchNote(long rowId) {
        Cursor cursor = db.query(TABLE, COLUMNS, "_id = ?", new String[]{String.valueOf(rowId)}, null, null, null);
        // If no row has that id, the cursor is empty and moveToFirst returns false, so callers
        // should check getCount before reading.
        cursor.moveToFirst();
        return cursor;
    }

    public boolean updateNote(long rowId, String title, String body, String date) {
        return db.update(TABLE, values(title, body, date), "_id = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    private static ContentValues values(String title, String body, String date) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", body);
        values.put("date", date);
        return values;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The database file is notes.db at version 1; onCreate runs only when the file does
            // not yet exist.
            super(context, "notes.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, date TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
