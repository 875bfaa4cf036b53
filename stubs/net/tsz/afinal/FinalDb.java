package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for afinal's FinalDb (outside library): create(Context) opens "afinal.db", save(Object)
 * inserts the bean's fields into a table named after its class ("a.b.C" gives "a_b_C"), with the
 * bean's id field as the auto-increment key.
 */
public class FinalDb {
    private final SQLiteDatabase db;

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context) {
        return new FinalDb(context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null));
    }

    public synchronized void save(Object entity) {
        String table = entity.getClass().getName().replace('.', '_');
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            // Every non-static field but id becomes a TEXT column here; afinal's annotations such
            // as @Table, @Id and @Transient are not read.
            for (Field field : entity.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("id")) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(entity);
                columns.append(", \"").append(field.getName()).append("\" TEXT");
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        db.insert(table, null, values);
    }
}
