package com.seltetix.create.app.v2.estore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

import java.util.ArrayList;

/**
 * The guest's cart kept on the device: one row per product, holding the product as JSON with its
 * chosen quantity.
 */
public class CartItemTable extends SQLiteOpenHelper {

    private static final String TABLE = "cart_items";

    public CartItemTable() {
        // The schema is at version 1. onUpgrade does nothing, so raising this number needs
        // migration steps there.
        super(CreateAppApplication.getInstance(), "estore_cart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Being INTEGER PRIMARY KEY, product_id is SQLite's rowid itself, so the table holds one
        // row per product.
        db.execSQL("CREATE TABLE " + TABLE + " (product_id INTEGER PRIMARY KEY, product TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the product, or replaces the row of the same product. */
    public void insertData(EstoreProductModel product) {
        ContentValues values = new ContentValues();
        values.put("product_id", product.getProductId());
        values.put("product", new Gson().toJson(product));
        SQLiteDatabase db = getWritableDatabase();
        // Update first and insert only when no row matched. Adding a product again replaces its
        // stored JSON, quantity included, instead of adding a second row.
        if (db.update(TABLE, values, "product_id = ?", new String[]{String.valueOf(product.getProductId())}) == 0) {
            db.insert(TABLE, null, values);
        }
        // Each call closes the helper, so the next one opens the database again.
        close();
    }

    public void deleteItem(EstoreProductModel product) {
        getWritableDatabase().delete(TABLE, "product_id = ?", new String[]{String.valueOf(product.getProductId())});
        close();
    }

    public void deleteAllItems() {
        getWritableDatabase().delete(TABLE, null, null);
        close();
    }

    /** The stored products in the order they were added; null when the cart is empty. */
    public ArrayList<EstoreProductModel> getDataFromDb() {
        ArrayList<EstoreProductModel> products = new ArrayList<>();
        // Sorted by rowid, which in this table is product_id.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"product"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            products.add(new Gson().fromJson(cursor.getString(0), EstoreProductModel.class));
        }
        cursor.close();
        close();
        // Callers get null, not an empty list, for an empty cart.
        return products.isEmpty() ? null : products;
    }
}
