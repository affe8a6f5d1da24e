/*
 * Keeps one SQLite database file, copied from the app's assets on first open, and runs table
 * operations that ExamSheet objects describe. execute sends each sheet to query, update, insert or
 * delete by its operation code. query and rawQuery leave their rows in one shared cursor field,
 * which getCount, getInt, getDouble, getString and moveToNext then read, so a query must come
 * before those reads and each new query replaces the rows being read. The static databaseName and
 * databaseDir must be set before the constructor and open run.
 */
package com.bridemex.drivingtest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppDatabase extends SQLiteOpenHelper {

    /**
     * Must be set before construction, because the constructor hands it to the superclass, and
     * before open, which joins it to databaseDir.
     */
    public static String databaseName;
    /**
     * Joined directly to databaseName with no separator added, so it must end with one, as in
     * "…/databases/".
     */
    public static String databaseDir;
    private String databasePath;
    /**
     * Result of the latest query or rawQuery; every row reader below works on this cursor and its
     * current position.
     */
    private Cursor cursor;
    private SQLiteDatabase db = null;

    public AppDatabase(Context context, int version) {
        super(context, AppDatabase.databaseName, null, version);
    }

    /**
     * When the file is missing, opens the helper's own connection and then copies the asset
     * database to databaseDir plus databaseName. Returns false only when that copy throws; the
     * read-write connection is opened in both cases.
     */
    public boolean open(Context context) {
        boolean exists = true;
        databasePath = AppDatabase.databaseDir + AppDatabase.databaseName;
        if (!this.fileExists(databasePath)) {

            this.getReadableDatabase();
            try {
                this.copyAssetDatabase(context);
            } catch (IOException e) {
                exists = false;
            }
        }

        // Closes any earlier direct connection and the helper's connection before opening the file
        // by path, so only the direct connection stays open.
        this.closeConnection();
        this.db = SQLiteDatabase.openDatabase(this.databasePath, null,
                SQLiteDatabase.OPEN_READWRITE);

        return exists;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Codes 100 to 103 select query, update, insert and delete. Any other code returns true
     * without touching the database.
     */
    public boolean execute(ExamSheet examsheet) {
        boolean result;

        switch (examsheet.operation) {
            case 100: //Consulta
                result = query(examsheet);
                break;
            case 101: //Actualización
                result = update(examsheet);
                break;
            case 102: //Inserción
                result = insert(examsheet);
                break;
            case 103: //Borrado
                result = delete(examsheet);
                break;
            default:
                result = true;
        }

        return result;
    }

    /**
     * Always returns true. The db field keeps its closed object, so open must run again before
     * further operations.
     */
    public synchronized boolean closeConnection() {

        if (db != null) {
            db.close();
        }
        // Also closes the helper's own connection, opened by getReadableDatabase in open.
        close();

        return true;
    }

    /**
     * Returns false only when no query has run yet. The field is not cleared, so a later call
     * closes the same cursor again and returns true.
     */
    public boolean closeCursor(ExamSheet examsheet) {
        if (this.cursor != null) {
            this.cursor.close();
            return true;
        }
        return false;
    }

    /**
     * Streams the asset with the same name into the target path in 1024-byte chunks, creating
     * missing parent directories and overwriting any existing file. The loop ends when read
     * returns 0 or -1.
     */
    public void copyAssetDatabase(Context context) throws IOException {
        try (InputStream myInput = context.getAssets().open(AppDatabase.databaseName)) {
            String outFileName = AppDatabase.databaseDir + AppDatabase.databaseName;
            new File(outFileName).getParentFile().mkdirs();
            try (OutputStream myOutput = new FileOutputStream(outFileName)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            }
        }
    }

    /**
     * databasePath is only set in open, so open must have run first. Returns false when the file
     * could not be deleted.
     */
    public boolean deleteDatabase() {
        File file = new File(this.databasePath);
        return file.delete();
    }

    //-----------------------------------------------------

    public boolean delete(ExamSheet examsheet) {
        //Acceso a datos
        int res;

        // The where text is used as is, with no bound arguments. The result is true when at least
        // one row was removed.
        res = db.delete(examsheet.table, examsheet.where, null);

        return (res != 0);
    }

    public boolean insert(ExamSheet examsheet) {
        //Acceso a datos
        ContentValues values;
        long id;

        values = new ContentValues();

        // Only the first columnCount entries are read. Type 0 stores the text as is, 1 parses it
        // as int and 2 as double, so "12" becomes 12 or 12.0. Any other type code skips the
        // column, and text that fails to parse throws NumberFormatException.
        for (int i = 0; i < examsheet.columnCount; i++) {
            switch (examsheet.columns[i].type) {
                case 0: //Texto
                    values.put(examsheet.columns[i].column, examsheet.columns[i].value);
                    break;
                case 1: //Entero
                    int v = Integer.parseInt(examsheet.columns[i].value);
                    values.put(examsheet.columns[i].column, v);
                    break;
                case 2: //Decimal
                    double d = Double.parseDouble(examsheet.columns[i].value);
                    values.put(examsheet.columns[i].column, d);
                    break;
            }
        }

        Log.d("INSERT", examsheet.table);

        id = db.insert(examsheet.table, null, values);

        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return (id != -1);
    }

    public boolean query(ExamSheet examsheet) {
        //Acceso a datos
        String columns[];

        columns = new String[examsheet.columnCount];
        for (int i = 0; i < examsheet.columnCount; i++) {
            columns[i] = examsheet.columns[i].column;
        }

        // groupBy and orderBy are passed as raw SQL, so callers can append clauses such as LIMIT
        // to orderBy.
        cursor = db.query(examsheet.table,
                columns,
                examsheet.where,
                null,
                examsheet.groupBy,
                null,
                examsheet.orderBy);

        if (cursor != null) {
            // Puts the cursor on the first row so the readers can be used at once. The result is
            // true even when no row matched, so callers check getCount.
            cursor.moveToFirst();
            return true;
        }

        return false;

    }

    public boolean update(ExamSheet examsheet) {
        //Acceso a datos
        ContentValues values;
        long id;

        values = new ContentValues();
        // Converts values with the same type rules as insert.
        for (int i = 0; i < examsheet.columnCount; i++) {
            switch (examsheet.columns[i].type) {
                case 0: //Texto
                    values.put(examsheet.columns[i].column, examsheet.columns[i].value);
                    break;
                case 1: //Entero
                    int v = Integer.parseInt(examsheet.columns[i].value);
                    values.put(examsheet.columns[i].column, v);
                    break;
                case 2: //Decimal
                    double d = Double.parseDouble(examsheet.columns[i].value);
                    values.put(examsheet.columns[i].column, d);
                    break;
            }
        }

        id = db.update(examsheet.table,
                values,
                examsheet.where,
                null);

        // True when at least one row matched the where text and was changed.
        return (id > 0);
    }

    public boolean rawQuery(String q) {
        //Acceso a datos
        cursor = db.rawQuery( q, null);
        if (cursor != null) {
            // Positions the cursor the same way query does.
            cursor.moveToFirst();
            return true;
        }

        return false;

    }

    public boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Each reader uses the cursor from the latest query; i is the column's position in the
     * selected columns.
     */
    public int getCount() {
        return cursor.getCount();
    }

    public double getDouble(int i) {
        return cursor.getDouble(i);
    }

    public int getInt(int i) {
        return cursor.getInt(i);
    }

    public String getString(int i) {
        return cursor.getString(i);
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

}
