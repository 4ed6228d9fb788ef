// Stand-in for ActiveAndroid (no registry serves it): models saved to Android's SQLite, only what the chart code calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;

/**
 * How a Model class maps to its table: the table name from @Table, one column per @Column field
 * (its own and its superclasses'), and the "Id" key. Strings are TEXT; numbers, booleans (0/1),
 * DateTime (epoch ms) and references to other models (their id) are INTEGER or REAL.
 */
public final class TableInfo {

    static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        this.tableName = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    /**
     * The mapping of the class, its table created if it does not exist yet.
     */
    public static TableInfo of(Class<? extends Model> type) {
        // Each class's table is created here, on its first use after initialize, unlike
        // ActiveAndroid, which creates the tables of all its models when it creates the database.
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            info.createTable();
            TABLES.put(type, info);
        }
        return info;
    }

    /**
     * A newly opened database may lack the tables made before.
     */
    static void forget() {
        TABLES.clear();
    }

    public String getTableName() {
        return tableName;
    }

    private void createTable() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
        }
        sql.append(')');
        ActiveAndroid.getDatabase().execSQL(sql.toString());
    }

    private static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    private static String sqlType(Class<?> fieldType) {
        if (fieldType == String.class) {
            return "TEXT";
        }
        if (fieldType == float.class || fieldType == Float.class || fieldType == double.class || fieldType == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * This stub has no type serializers, unlike ActiveAndroid: only the types listed below are
     * stored, and any other field type throws IllegalArgumentException instead of going through a
     * registered serializer.
     */
    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                String column = columnName(field);
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof DateTime) {
                    values.put(column, ((DateTime) value).getMillis());
                } else if (value instanceof Model) {
                    values.put(column, ((Model) value).getId());
                } else {
                    throw new IllegalArgumentException("Column type not stored: " + field);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * A new model filled from the cursor's current row; referenced models are loaded by id.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            T model = (T) newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            for (Field field : fields) {
                int index = cursor.getColumnIndexOrThrow(columnName(field));
                field.set(model, read(cursor, index, field.getType()));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Model newInstance() throws ReflectiveOperationException {
        java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @SuppressWarnings("unchecked")
    private static Object read(Cursor cursor, int index, Class<?> fieldType) {
        boolean isNull = cursor.isNull(index);
        if (fieldType == String.class) {
            return cursor.getString(index);
        } else if (fieldType == int.class || fieldType == Integer.class) {
            return isNull && fieldType == Integer.class ? null : cursor.getInt(index);
        } else if (fieldType == long.class || fieldType == Long.class) {
            return isNull && fieldType == Long.class ? null : cursor.getLong(index);
        } else if (fieldType == float.class || fieldType == Float.class) {
            return isNull && fieldType == Float.class ? null : cursor.getFloat(index);
        } else if (fieldType == double.class || fieldType == Double.class) {
            return isNull && fieldType == Double.class ? null : cursor.getDouble(index);
        } else if (fieldType == boolean.class || fieldType == Boolean.class) {
            return isNull && fieldType == Boolean.class ? null : cursor.getInt(index) != 0;
        } else if (fieldType == DateTime.class) {
            return isNull ? null : new DateTime(cursor.getLong(index));
        } else if (Model.class.isAssignableFrom(fieldType)) {
            return isNull ? null : Model.load((Class<? extends Model>) fieldType, cursor.getLong(index));
        }
        throw new IllegalArgumentException("Column type not read: " + fieldType);
    }
}
