/*
 * Stores shopping lists in the shared database through one eagerly built instance, with row
 * position carrying meaning. Offset 0 under id DESC is the current list and offset 1 the newest
 * archived one. A list's items live in ShoppingDetailTable under its id.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

/**
 * Shopping lists, newest first. The newest row is the list being edited; the others are history.
 */
public final class ShoppingHistoryTable extends DbTable<ShoppingHistoryTable.ShoppingHistoryRow> {
    private static final ShoppingHistoryTable instance = new ShoppingHistoryTable();

    private ShoppingHistoryTable() {
        super(ShoppingHistoryRow.class);
    }

    public static ShoppingHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    /** The list being edited. */
    public ShoppingHistoryRow getCurrentRow(Context context) {
        return first(null, null, 0);
    }

    /** The newest archived list. */
    public ShoppingHistoryRow getPreviousRow() {
        // Null when fewer than two lists are stored.
        return first(null, null, 1);
    }

    /** The current list's id, or -1 when there is none. */
    public static int getLastId(Context context) {
        ShoppingHistoryRow row = getInstance(context).getCurrentRow(context);
        return row == null ? -1 : row.id;
    }

    /** Deletes every list but lastId, the current one. */
    public void clearHistory(Context context, int lastId) {
        // Only the list rows are deleted; ShoppingDetailTable.clearHistory removes the items
        // separately.
        DbHelper.db().delete(name, "id<>?", args(lastId));
    }

    public static class ShoppingHistoryRow {
        public int id = -1;
        public String memo;
        public String date;
    }
}
