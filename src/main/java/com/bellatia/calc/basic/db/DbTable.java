/*
 * Maps plain row classes onto SQLite tables by reflection: each subclass passes its row class,
 * whose simple name is the table and whose public non-static fields are the columns. Writes go
 * through values, which turns a row into strings, and reads go through read, which rebuilds a row
 * from a cursor. The database must already be open, which every getInstance ensures. Newest means
 * highest id, since ids come from the autoincrement key.
 */
package com.bellatia.calc.basic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.bellatia.libjee.utils.DateDiff;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Shared base of the tables. A table's columns are the public fields of its row class: "id" is the
 * autoincrement key, enums are stored by name and booleans as 0/1. Lists are read newest first.
 */
public class DbTable<T> {
    final Class<T> type;
    final String name;

    DbTable(Class<T> type) {
        this.type = type;
        // DbHelper.onCreate uses the same name function, so the created schema and the table read
        // here always agree. Renaming a row class changes the table it reads.
        this.name = name(type);
    }

    static String name(Class type) {
        return type.getSimpleName();
    }

    static ArrayList<Field> fields(Class type) {
        ArrayList<Field> fields = new ArrayList<>();
        // getFields also returns inherited public fields and gives them in no fixed order, so
        // columns are matched by name, never by position.
        for (Field f : type.getFields())
            if (!Modifier.isStatic(f.getModifiers()))
                fields.add(f);
        return fields;
    }

    static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++)
            args[i] = String.valueOf(values[i]);
        return args;
    }

    static int id(Object row) {
        try {
            // Every row class needs a public int id field; if it is missing, the lookup fails and
            // the error is rethrown unchecked.
            return row.getClass().getField("id").getInt(row);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Every column but id, as strings (SQLite's column affinity turns the numbers back). */
    static ContentValues values(Object row) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(row.getClass())) {
                Object v = f.get(row);
                // id is left out, so insert lets the autoincrement key choose it and update never
                // rewrites it. A ShoppingDetailRow with selected true, for example, puts selected
                // as "1".
                if (!f.getName().equals("id"))
                    values.put(f.getName(), v == null ? null : v instanceof Boolean ? ((Boolean) v ? "1" : "0")
                            : v instanceof Enum ? ((Enum) v).name() : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    T read(Cursor c) {
        try {
            // The row is built through its public no-argument constructor, so a NULL column is
            // skipped and the field keeps its initializer; DdayRow.textGravity, for example, stays
            // RIGHT_BOTTOM.
            T row = type.getConstructor().newInstance();
            for (Field f : fields(type)) {
                int i = c.getColumnIndex(f.getName());
                Class t = f.getType();
                if (c.isNull(i))
                    continue;
                // Only int, long, boolean, String and enum fields are handled. A stored name that
                // matches no enum constant makes Enum.valueOf throw IllegalArgumentException,
                // which is not caught here.
                if (t == int.class)
                    f.setInt(row, c.getInt(i));
                else if (t == long.class)
                    f.setLong(row, c.getLong(i));
                else if (t == boolean.class)
                    f.setBoolean(row, c.getInt(i) != 0);
                else
                    f.set(row, t.isEnum() ? Enum.valueOf(t, c.getString(i)) : c.getString(i));
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    ArrayList<T> query(String where, String[] args, String order, String limit) {
        ArrayList<T> rows = new ArrayList<>();
        Cursor c = DbHelper.db().query(name, null, where, args, null, null, order, limit);
        // The cursor is read fully into plain objects before it is closed, so callers never depend
        // on it.
        while (c.moveToNext())
            rows.add(read(c));
        c.close();
        return rows;
    }

    /** The newest row matching, or null. */
    T first(String where, String[] args, int skip) {
        // limit uses SQLite's "offset,count" form: skip 0 gives "0,1", the newest row, and skip 1
        // gives "1,1", the second newest.
        ArrayList<T> rows = query(where, args, "id DESC", skip + ",1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Writes the new id back into the row; a history row's date is stamped with now. */
    public void insert(Context context, T row) {
        try {
            // Only a String field named date is stamped; DdayRow.date is a long and is kept as
            // given.
            for (Field f : fields(type))
                if (f.getName().equals("date") && f.getType() == String.class)
                    f.set(row, new DateDiff().toString());
            // SQLiteDatabase.insert returns -1 when the insert fails, and that value is then
            // written into id.
            type.getField("id").setInt(row, (int) DbHelper.db().insert(name, null, values(row)));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether a row with the same values is stored; id, memo and date are not compared. */
    public static boolean exists(Context context, Object row) {
        DbHelper.open(context);
        ContentValues values = values(row);
        values.remove("memo");
        values.remove("date");
        String where = "";
        ArrayList<String> args = new ArrayList<>();
        for (String key : values.keySet()) {
            // A null value becomes IS NULL, because "=?" never matches NULL in SQL. For example,
            // billAmount "10" with salesTax null gives "billAmount=? AND salesTax IS NULL" plus
            // the other columns, in keySet order, with args {"10", ...}.
            String v = values.getAsString(key);
            where += (where.length() == 0 ? "" : " AND ") + key + (v == null ? " IS NULL" : "=?");
            if (v != null)
                args.add(v);
        }
        return DatabaseUtils.queryNumEntries(DbHelper.db(), name(row.getClass()), where,
                args.toArray(new String[0])) > 0;
    }

    public void update(Context context, T row) {
        // Matches on the row's id and writes every other column, including date as it stands, so
        // the row must carry the id it was read or inserted with.
        DbHelper.db().update(name, values(row), "id=?", args(id(row)));
    }

    public int delete(Context context, int id) {
        return DbHelper.db().delete(name, "id=?", args(id));
    }

    public void deleteAll(Context context) {
        DbHelper.db().delete(name, null, null);
    }

    public T getRow(int id) {
        return first("id=?", args(id), 0);
    }

    public ArrayList<T> getRows() {
        return query(null, null, "id DESC", null);
    }

    public int getCount(Context context) {
        return (int) DatabaseUtils.queryNumEntries(DbHelper.db(), name);
    }
}
