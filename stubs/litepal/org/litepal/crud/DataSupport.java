/*
 * Stand-in for LitePal 1.x's DataSupport (see org.litepal.LitePal): the base of the stored models,
 * with the static queries this app calls. Conditions are LitePal's: a where clause with ?
 * placeholders followed by its values.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    /** The row id once saved; 0 before. */
    private transient long baseObjId;

    /**
     * Only this object's own columns are written. LitePal would also save the foreign keys of
     * associated models.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                put(values, field.getName(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        if (baseObjId > 0 && db.update(table, values, "rowid = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        // Only baseObjId takes the new row id. Unlike LitePal, a model's own id field is not
        // filled in after saving, and it is not filled in by query either.
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.database(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.database(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        List<Field> fields = LitePal.columns(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.database(modelClass).query(modelClass.getSimpleName(), new String[]{"rowid", "*"},
                clause(conditions), args(conditions), null, null, "rowid", limit)) {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) {
                        field.set(model, read(cursor, column, field.getType()));
                    }
                }
                if (model instanceof DataSupport) {
                    ((DataSupport) model).baseObjId = cursor.getLong(0);
                }
                result.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                values.put(key, ((Number) value).doubleValue());
            } else {
                values.put(key, ((Number) value).longValue());
            }
        } else {
            values.put(key, String.valueOf(value));
        }
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) return cursor.getString(column);
        if (type == int.class || type == Integer.class) return cursor.getInt(column);
        if (type == long.class || type == Long.class) return cursor.getLong(column);
        if (type == short.class || type == Short.class) return cursor.getShort(column);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(column);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(column) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(column);
        if (type == double.class || type == Double.class) return cursor.getDouble(column);
        String text = cursor.getString(column);
        return text.isEmpty() ? null : text.charAt(0);
    }
}
