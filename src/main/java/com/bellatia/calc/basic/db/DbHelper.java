/*
 * Owns the single SQLite database that all tables share and builds its schema from the row classes
 * by reflection. open keeps one static helper bound to the application context, and db gives every
 * table the writable database. onCreate turns each class in ROWS into a CREATE TABLE whose column
 * types follow the field types.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

/**
 * The app's one SQLite database. Each table is named after its row class, and its columns are the
 * row's public fields (see DbTable).
 */
public final class DbHelper extends SQLiteOpenHelper {
    /**
     * A table is created only for classes listed here, and only when onCreate runs on a new
     * database file.
     */
    static final Class[] ROWS = {CalcHistoryTable.CalcHistoryRow.class, DdayTable.DdayRow.class,
            DdayWidgetTable.DdayWidgetRow.class, DiscountHistoryTable.DiscountHistoryRow.class,
            FuelHistoryTable.FuelHistoryRow.class, HealthHistoryTable.HealthHistoryRow.class,
            InterestHistoryTable.InterestHistoryRow.class, LoanHistoryTable.LoanHistoryRow.class,
            ShoppingHistoryTable.ShoppingHistoryRow.class, ShoppingDetailTable.ShoppingDetailRow.class,
            TipHistoryTable.TipHistoryRow.class, VatHistoryTable.VatHistoryRow.class};
    private static DbHelper helper;
    private final Context context;

    private DbHelper(Context context) {
        super(context, "calc.db", null, 1);
        this.context = context;
    }

    /** Called by every getInstance, so the reads that take no Context find the database open. */
    static void open(Context context) {
        // The application context is kept so the helper never holds an Activity. A helper built
        // for another application context is replaced.
        Context app = context.getApplicationContext();
        if (helper == null || helper.context != app)
            helper = new DbHelper(app);
    }

    /**
     * Requires open to have run first, since helper is null until then.
     */
    static SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class row : ROWS) {
            String columns = "";
            for (Field f : DbTable.fields(row)) {
                Class type = f.getType();
                // String and enum fields become TEXT, and int, long and boolean fields become
                // INTEGER. CalcHistoryRow, for example, gives "id INTEGER PRIMARY KEY
                // AUTOINCREMENT, expression TEXT, result TEXT, memo TEXT", in whatever order
                // getFields returns.
                columns += ", " + f.getName() + (f.getName().equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                        : type == String.class || type.isEnum() ? " TEXT" : " INTEGER");
            }
            // substring(2) drops the leading ", " that the loop puts before the first column.
            db.execSQL("CREATE TABLE " + DbTable.name(row) + " (" + columns.substring(2) + ")");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
