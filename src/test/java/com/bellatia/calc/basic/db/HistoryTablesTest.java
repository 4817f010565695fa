/*
 * Runs the history tables on Robolectric's in-memory database. Insert writes the new id and date
 * back into the row object. getRows lists the newest row first, and delete removes a single id.
 * For the shopping table, clearHistory wipes every row except the id it is given.
 */
package com.bellatia.calc.basic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.basic.db.TipHistoryTable.TipHistoryRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTablesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inserts a tip row with a fixed 15 percent; the returned row carries the id and date that
     * insert filled in.
     */
    private TipHistoryRow tip(String bill) {
        TipHistoryRow row = new TipHistoryRow();
        row.billAmount = bill;
        row.tipPercent = "15";
        TipHistoryTable.getInstance(context).insert(context, row);
        return row;
    }

    @Test
    public void rowsReadBackByIdNewestFirstAndAreDeleted() {
        TipHistoryTable table = TipHistoryTable.getInstance(context);
        TipHistoryRow first = tip("100");
        TipHistoryRow second = tip("250.5");
        // Ids grow with each insert, so the later row has the larger id and comes first in
        // getRows.
        assertTrue(first.id >= 0 && second.id > first.id);
        assertNotNull(second.date);

        TipHistoryRow read = table.getRow(second.id);
        assertEquals("250.5", read.billAmount);
        assertEquals(second.date, read.date);
        assertEquals(second.id, table.getRows().get(0).id);
        assertTrue(TipHistoryTable.exists(context, read));

        // delete returns the number of rows removed, 1 for an existing id, after which getRow
        // gives null.
        assertEquals(1, table.delete(context, first.id));
        assertNull(table.getRow(first.id));
        assertEquals(1, table.getCount(context));
        table.deleteAll(context);
        assertEquals(0, table.getCount(context));
        assertFalse(TipHistoryTable.exists(context, read));
    }

    @Test
    public void clearingShoppingHistoryKeepsTheCurrentList() {
        ShoppingHistoryTable table = ShoppingHistoryTable.getInstance(context);
        for (int i = 0; i < 3; i++) table.insert(context, new ShoppingHistoryRow());
        // getLastId is the newest of the three rows, which getRows lists first, and getPreviousRow
        // is the one inserted just before it.
        int current = ShoppingHistoryTable.getLastId(context);
        assertEquals(current, table.getRows().get(0).id);
        assertEquals(current - 1, table.getPreviousRow().id);

        // Only the row with the given id survives, so no previous row is left.
        table.clearHistory(context, current);
        assertEquals(1, table.getCount(context));
        assertEquals(current, table.getCurrentRow(context).id);
        assertNull(table.getPreviousRow());
    }
}
