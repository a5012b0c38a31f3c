/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (LitePal is not served by any registry
 * reachable here). Same public names as the library for what the app calls: save(),
 * saveOrUpdate(conditions...), delete(), isSaved(), and the static where(conditions...).find(Class),
 * findAll(Class), findFirst(Class), deleteAll(Class, conditions...).
 *
 * Rows are really kept in SQLite: one table per model class (its simple name), an "id" primary
 * key, and one column per non-static, non-transient field of the class and its superclasses below
 * DataSupport (String, int/Integer, long/Long, boolean/Boolean, double/Double, float/Float). A
 * condition is LitePal's form: the SQL where clause first, then one value for each "?", always
 * bound as parameters. On update a null field keeps the stored value (as in LitePal, which leaves
 * fields at their default untouched).
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The saved state rests on baseObjId: insert and fromCursor set it, delete clears it, and save
 * uses it to choose between insert and update. Every public call goes through db(), which creates
 * the class's table before any SQL runs. query serves where(...).find, findAll, findFirst and
 * saveOrUpdate's lookup.
 */
public class DataSupport {
    private static final Set<String> createdTables = new HashSet<>();
    private static SQLiteDatabase tablesOf;

    private long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or updates it when this object was loaded from or saved to the table. */
    public synchronized boolean save() {
        SQLiteDatabase db = db(getClass());
        ContentValues values = toValues(this, false);
        if (isSaved()) {
            return db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table(getClass()), null, values);
        if (id > 0) {
            baseObjId = id;
        }
        return id > 0;
    }

    /**
     * Updates every row that matches the conditions with this object's non-null fields; inserts
     * this object when none matches.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        SQLiteDatabase db = db(getClass());
        List<DataSupport> found = new ArrayList<>();
        for (Object row : query(getClass(), conditions)) {
            found.add((DataSupport) row);
        }
        if (found.isEmpty()) {
            return save();
        }
        ContentValues values = toValues(this, true);
        for (DataSupport row : found) {
            db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(row.baseObjId)});
        }
        baseObjId = found.get(0).baseObjId;
        return true;
    }

    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int n = db(getClass()).delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null);
        }
        List<T> result = new ArrayList<>();
        for (long id : ids) {
            result.addAll(query(modelClass, new String[]{"id = ?", String.valueOf(id)}));
        }
        return result;
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db(modelClass).delete(table(modelClass), where, args);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> result = new ArrayList<>();
        Cursor c = db(modelClass).query(table(modelClass), null, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                result.add(fromCursor(modelClass, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    // ---- mapping ----

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(modelClass);
        synchronized (createdTables) {
            if (tablesOf != db) {
                createdTables.clear();
                tablesOf = db;
            }
            if (!createdTables.contains(table)) {
                // Tables are created on first use with CREATE TABLE IF NOT EXISTS from the class's
                // fields, so a field added later gets no column in an existing database file;
                // LitePal instead creates the tables listed in litepal.xml and adds new columns
                // when the version there is raised.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : fields(modelClass)) {
                    sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
                }
                db.execSQL(sql.append(')').toString());
                createdTables.add(table);
            }
        }
        return db;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of any other type are skipped without error, so a Date field or an
                // association to another model is neither stored nor loaded here, whereas LitePal
                // maps Date fields and associations between models.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    private static ContentValues toValues(Object model, boolean skipNulls) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object value = f.get(model);
                String col = f.getName().toLowerCase();
                if (value == null) {
                    if (!skipNulls) v.putNull(col);
                } else if (value instanceof Boolean) {
                    v.put(col, (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    v.put(col, (String) value);
                } else if (value instanceof Double || value instanceof Float) {
                    v.put(col, ((Number) value).doubleValue());
                } else {
                    v.put(col, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor c) {
        try {
            java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            for (Field f : fields(modelClass)) {
                int i = c.getColumnIndex(f.getName().toLowerCase());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
            }
            if (model instanceof DataSupport) {
                ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
    }
}
