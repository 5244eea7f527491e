/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: a small ORM over Android's
 * SQLite with only the members this app calls. initialize reads assets/litepal.xml for the
 * database name and the mapped classes; a table holds the instance fields of its class.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context context) {
        String name = "litepal";
        List<String> mappings = new ArrayList<>();
        // Unlike LitePal, which throws when assets/litepal.xml cannot be found, a missing or
        // unreadable file here just leaves the database name as litepal.
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Matcher db = Pattern.compile("<dbname\\s+value=\"([^\"]+)\"").matcher(xml);
            if (db.find()) {
                name = db.group(1);
            }
            Matcher mapping = Pattern.compile("<mapping\\s+class=\"([^\"]+)\"").matcher(xml);
            while (mapping.find()) {
                mappings.add(mapping.group(1));
            }
        } catch (Exception e) {
            // No litepal.xml: tables are still made from the classes when first used.
        }
        synchronized (created) {
            created.clear();
        }
        // The version is fixed at 1 and both hooks are empty, so unlike LitePal the version in
        // litepal.xml is ignored and no table is altered when a model gains or loses fields.
        // CREATE TABLE IF NOT EXISTS leaves an older table as it was.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        for (String mapping : mappings) {
            try {
                database(Class.forName(mapping));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + mapping, e);
            }
        }
    }

    /** The database with the table of the given model class created. */
    public static SQLiteDatabase database(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (created) {
            if (created.add(modelClass)) {
                // Unlike LitePal, no id primary key column is added. Rows are addressed by
                // SQLite's rowid, and a field named id becomes an ordinary column.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(modelClass.getSimpleName()).append(" (");
                String sep = "";
                for (Field field : columns(modelClass)) {
                    sql.append(sep).append(field.getName()).append(' ').append(sqlType(field.getType()));
                    sep = ", ";
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return db;
    }

    /** The stored fields of a model: its instance fields and those of its superclasses below DataSupport. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class
                && !c.getName().equals("org.litepal.crud.DataSupport"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        // Fields of any other type, such as java.util.Date, are silently left out here, though
        // LitePal stores Date fields too.
        return null;
    }
}
