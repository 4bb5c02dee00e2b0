/*
 * Wraps a single-table SQLite database opened on the application instance. insertData and
 * getBeaconHistory each open the database, do their work and then close the helper, so no
 * connection stays open between calls.
 */
package com.seltetix.create.app.v2.kontakt.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.wrapper.BeaconDeviceModel;

import java.util.ArrayList;

/** The beacon history kept on the device: one row per sighting, newest first. */
public class BeaconTable extends SQLiteOpenHelper {

    private static final String TABLE = "beacon_history";

    /**
     * Database version 1; because onUpgrade is empty, a higher version would leave the existing
     * table unchanged.
     */
    public BeaconTable() {
        super(CreateAppApplication.getInstance(), "beacon_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because _id autoincrements, sorting by _id DESC returns rows in reverse insertion order;
        // the time text plays no part in the order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, proximity_text TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(BeaconDeviceModel beacon) {
        ContentValues values = new ContentValues();
        values.put("device_id", beacon.getDeviceId());
        values.put("proximity_text", beacon.getProximityText());
        values.put("time", beacon.getTime());
        getWritableDatabase().insert(TABLE, null, values);
        // Closing the helper closes its database, so the next call opens it again.
        close();
    }

    public ArrayList<BeaconDeviceModel> getBeaconHistory() {
        ArrayList<BeaconDeviceModel> history = new ArrayList<>();
        // Columns are read by index in this projection's order: 0 is the device id, 1 the
        // proximity text, 2 the time.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"device_id", "proximity_text", "time"},
                null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            BeaconDeviceModel beacon = new BeaconDeviceModel();
            beacon.setDeviceId(cursor.getString(0));
            beacon.setProximityText(cursor.getString(1));
            beacon.setTime(cursor.getString(2));
            history.add(beacon);
        }
        cursor.close();
        close();
        return history;
    }
}
