/*
 * Copies a bundled SQLite database from the app's assets into the app's databases directory, then
 * serves read-only queries over its quiz tables. createDataBase must run before any query method.
 * It checks for and removes any existing file, lets SQLiteOpenHelper prepare the path, then
 * streams the asset over it. Each query method opens a readable database through the helper,
 * builds its SQL by concatenating int arguments, and either collects one column from every row
 * into a list or keeps the last row's value. The field mDataBase is shared: checkDataBase,
 * openDataBase and the last three getters assign it, and close() closes it before the helper's own
 * connection.
 */
package com.game.love.quiz.fun;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    //Directory holding the application database.
    private static String DB_PATH = "";

    /**
     * The same name is used for the asset that is read and for the file that is written on disk.
     */
    private static String DB_NAME = "truelove.db";

    private SQLiteDatabase mDataBase;
    private final Context mContext;
    /**
     * Refilled by checkDataBase from the old file just before that file is deleted.
     */
    ArrayList<Integer> pgid;
    File dbFile;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        // DB_PATH is static, so the most recently constructed helper sets the path for every
        // instance; this first value is replaced by the branch below.
        this.DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        this.mContext = context;

        // From API 17 the path is built from ApplicationInfo.dataDir; older versions use the fixed
        // /data/data/<package>/databases/ layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    public void createDataBase() throws IOException {
        //If database not exists copy it from the assets
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // Opening and closing through the helper first makes sure the databases directory
            // exists before FileOutputStream opens the path, and leaves no connection open while
            // the file is overwritten.
            this.getReadableDatabase();
            this.close();
            try {
                // Copy the database from assests
                copyDataBase();

                Log.e("*****Database", "createDatabase database created");
            } catch (Exception mIOException) {
                // Any failure, including an IOException, is rethrown as an Error, so a caller that
                // catches only IOException will not stop it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    //reads the existing database, then deletes the file so a fresh copy is made
    private boolean checkDataBase() {


        // The file is deleted below however this block ends, so this returns false unless the
        // delete fails. createDataBase therefore copies the asset again on every call.
        dbFile = new File(DB_PATH + DB_NAME);

        if (dbFile.exists()) {
            try {
                pgid = new ArrayList<Integer>();
                mDataBase = getReadableDatabase();
                try {
                    // Any exception from the query is swallowed, so an unreadable or differently
                    // shaped file still falls through to the deletion below.
                    Cursor c = mDataBase.rawQuery("select qname from truelovequiz where qid=1", null);
                    while (c.moveToNext()) {
                        final int id = c.getInt(0);
                        Log.e("id", "***" + id);
                        pgid.add(id);
                    }

                    c.close();
                } catch (Exception exp) {
                }

                mDataBase.close();


            } catch (Exception exp) {
            }

        }

        dbFile.delete();
        // After the delete, exists() is true only when the deletion failed.
        return dbFile.exists();
    }

    //Copy the database from assets
    private void copyDataBase() throws IOException {
        // FileOutputStream replaces whatever is at the path; the loop below copies 1024 bytes at a
        // time until read returns -1 at end of stream.
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mInput.close();
        mOutput.flush();
        mOutput.close();
    }

    //Open the database, so we can queries on it
    public boolean openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        // CREATE_IF_NECESSARY makes an empty database when no file exists, so a true result does
        // not show that the asset was copied.
        mDataBase = SQLiteDatabase.openDatabase(mPath, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // getReadableDatabase hands back the helper's cached connection, so mDataBase is usually
        // that same object, and super.close() then releases the helper's reference.
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    /**
     * The schema and data come from the copied asset, and the version is fixed at 1, so both
     * callbacks are left empty.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Returns qname for every truelovequiz row in cursor order. Neither this query nor
     * getCategoryId has an ORDER BY, so pairing the two lists by index assumes both scans return
     * rows in the same order.
     */
    public ArrayList<String> getCategory() {

        ArrayList<String> tempArrayList = new ArrayList<String>();
        SQLiteDatabase mdb = this.getReadableDatabase();
        Cursor mCur = mdb.rawQuery("select qname from truelovequiz", null);
        while (mCur.moveToNext()) {
            final String value = mCur.getString(0);
            tempArrayList.add(value);
        }
        mCur.close();
        return tempArrayList;

    }

        public ArrayList<Integer> getCategoryId() {

        ArrayList<Integer> tempArrayList = new ArrayList<Integer>();
        SQLiteDatabase mdb = this.getReadableDatabase();
        Cursor mCur = mdb.rawQuery("select qid from truelovequiz", null);
        while (mCur.moveToNext()) {
            final int value = mCur.getInt(0);
            tempArrayList.add(value);
        }
        mCur.close();
        return tempArrayList;

    }


 

    /**
     * The argument is matched against the qid column, not qno, so this returns every question text
     * of one quiz.
     */
    public ArrayList<String> getQuestions(int qno) {

        ArrayList<String> tempArrayList = new ArrayList<String>();
        SQLiteDatabase mdb = this.getReadableDatabase();
        Cursor mCur = mdb.rawQuery("select ques from trueloveques where qid=" + qno, null);
        while (mCur.moveToNext()) {
            final String value = mCur.getString(0);
            tempArrayList.add(value);
        }
        mCur.close();
        return tempArrayList;

    }
    /**
     * Returns the qno values for one quiz in cursor order, alongside the texts from getQuestions.
     */
    public ArrayList<Integer> getQuestionNo(int qid) {

        ArrayList<Integer> tempArrayList = new ArrayList<Integer>();
        SQLiteDatabase mdb = this.getReadableDatabase();
        Cursor mCur = mdb.rawQuery("select qno from trueloveques where qid=" + qid, null);
        while (mCur.moveToNext()) {
            final int value = mCur.getInt(0);
            tempArrayList.add(value);
        }
        mCur.close();
        return tempArrayList;

    }
    /**
     * Returns the option texts of one question, identified by the pair qid and qno.
     */
    public ArrayList<String> getOptions(int qid,int qno) {

        ArrayList<String> tempArrayList = new ArrayList<String>();
        SQLiteDatabase mdb = this.getReadableDatabase();
        Cursor mCur = mdb.rawQuery("select opttext from trueloveopt where qid="+qid+" and qno="+qno, null);
        while (mCur.moveToNext()) {
            final String value = mCur.getString(0);
            tempArrayList.add(value);
        }
        mCur.close();
        return tempArrayList;

    }
    /**
     * Keeps the last row's noopt and returns 0 when no row matches.
     */
    public int getNoOfOpt(int num) {
        SQLiteDatabase mdb = this.getReadableDatabase();
        Cursor mCur = mdb.rawQuery("select noopt from truelovequiz where qid=" + num, null);
        int sp_index =0;       
       while (mCur.moveToNext()) {
           sp_index = mCur.getInt(0);           
       }
        mCur.close();
        return sp_index;
    }
    /**
     * The count query yields exactly one row, read as a string and parsed. Closing mDataBase
     * afterwards closes the helper's cached connection, so the next getReadableDatabase call
     * reopens it.
     */
    public int getExtraAnswer(int sp_value) {
        mDataBase = this.getReadableDatabase();
        int num = 0;
        Cursor mCur = mDataBase.rawQuery("select count(optno) from trueloveans where qid=" + sp_value, null);
        while (mCur.moveToNext()) {
            final String value = mCur.getString(0);
           num = Integer.parseInt(value);
        }
        mCur.close();
        mDataBase.close();
        return num;
    }
    /**
     * Both getReadableDatabase calls return the same cached connection, so closing mDataBase
     * closes the one the cursor used. Returns null when no row matches, and the last row when
     * several match.
     */
    public String getAnswer(int num1,int num2) {
        mDataBase = this.getReadableDatabase();
        String value = null;
        Cursor mCur = this.getReadableDatabase().rawQuery("select result from trueloveans where qid=" + num1+" and optno="+num2, null);
        while (mCur.moveToNext()) {
            value = mCur.getString(0);
        }
        mCur.close();
        mDataBase.close();
        return value;
    }
    /**
     * Returns the desc column of the quiz row, or null when no row has that qid.
     */
    public String getDesc(int num1) {
        mDataBase = this.getReadableDatabase();
        String value = null;
        Cursor mCur = this.getReadableDatabase().rawQuery("select desc from truelovequiz where qid=" + num1, null);
        while (mCur.moveToNext()) {
            value = mCur.getString(0);
        }
        mCur.close();
        mDataBase.close();
        return value;
    }
}
