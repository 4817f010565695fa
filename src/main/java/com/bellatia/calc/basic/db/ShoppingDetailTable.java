/*
 * Holds the items of every shopping list in the shared database through one eagerly built
 * instance. Each item is tied to its list by historyId, and the lookups and deletes here go by
 * historyId rather than row id.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

import java.util.ArrayList;

/**
 * The items of the shopping lists.
 */
public final class ShoppingDetailTable extends DbTable<ShoppingDetailTable.ShoppingDetailRow> {
    private static final ShoppingDetailTable instance = new ShoppingDetailTable();

    private ShoppingDetailTable() {
        super(ShoppingDetailRow.class);
    }

    public static ShoppingDetailTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    /** The items of one list, in the order they were added. */
    public ArrayList<ShoppingDetailRow> getRows(int historyId) {
        // Ordered by ascending id, oldest first, unlike the newest-first getRows in DbTable.
        return query("historyId=?", args(historyId), "id", null);
    }

    public void deleteRows(Context context, int historyId) {
        DbHelper.db().delete(name, "historyId=?", args(historyId));
    }

    /** Deletes the items of every list but lastId, the current one. */
    public void clearHistory(Context context, int lastId) {
        DbHelper.db().delete(name, "historyId<>?", args(lastId));
    }

    public static class ShoppingDetailRow {
        public int id = -1;
        public int historyId;
        public String name = "";
        /** A plain number without grouping separators, or "". */
        public String price = "";
        /**
         * Saved as "1" or "0" and read back as true when nonzero.
         */
        public boolean selected;

        /**
         * The copy keeps the same id, so updating it still writes to the stored item.
         */
        public ShoppingDetailRow copy() {
            ShoppingDetailRow row = new ShoppingDetailRow();
            row.id = id;
            row.historyId = historyId;
            row.name = name;
            row.price = price;
            row.selected = selected;
            return row;
        }
    }
}
