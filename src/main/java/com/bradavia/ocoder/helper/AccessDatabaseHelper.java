package com.bradavia.ocoder.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file shipped in assets. Its schema comes from that file, so onCreate
 * and onUpgrade do nothing.
 */
public class AccessDatabaseHelper extends SQLiteOpenHelper {
    public static final String COLUMN_ID = "id";
    public static final String STORIES_TYPES_STORYID = "story_id";
    public static final String STORIES_TYPES_TYPEID = "type_id";
    public static final String STORY_TITLE = "title";
    public static final String STORY_WRITER = "tacgia";
    public static final String STORY_CONTENT = "content";
    public static final String STORY_CONTENT_EN = "content_en";
    public static final String STORY_INTROIMG = "intro_img";
    public static final String STORY_IS_VOTED = "is_voted";
    public static final String STORY_VOTE = "vote";
    public static final String TYPE_INTROIMG = "intro_img";
    public static final String TYPE_TITLE = "title";
    public static final String TABLE_STORIES = "lessons";
    public static final String TABLE_TYPES = "types";
    public static final String TABLE_STORIES_TYPES = "lessons_types";

    private static String DB_PATH = "";

    private static final String DATABASE_NAME = "spgr2.sqlite";
    private static final int DATABASE_VERSION = 1;

    public SQLiteDatabase myDataBase;

    private final Context mContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     */
    public AccessDatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Set per instance but stored statically, so checkDataBase, copyDataBase and openDataBase
        // rely on a helper having been constructed first.
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        this.mContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * */
    public void createDataBase() throws IOException {

        // Copies only when no file exists. An existing file is kept whatever its contents or
        // version.
        boolean dbExist = checkDataBase();

        if (!dbExist) {

            // By calling this method and empty database will be created into
            // the default system path
            // so we can overwrite it with our database.
            this.getReadableDatabase();
            // Getting and then closing a readable database creates the databases directory and an
            // empty file. That gives copyDataBase a place to write before it overwrites the file.
            this.close();

            try {
                copyDataBase();

            } catch (IOException e) {
                // Rethrown as an unchecked Error, so callers catching IOException will not catch a
                // failed copy.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Check whether the database already exist to avoid redoing the same work
     * again.
     *
     * @return true if exists, false otherwise.
     */
    private boolean checkDataBase() {
        // Only the presence of the file is tested, not whether it is a valid or complete database.
        String myPath = DB_PATH + DATABASE_NAME;
        File myFilePath = new File(myPath);
        return myFilePath.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DATABASE_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DATABASE_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = null;
        try {
            myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. Any non-positive count ends the copy.
            while ((length = myInput.read(buffer)) > 0) {

                myOutput.write(buffer, 0, length);

            }

            myOutput.flush();
        } finally {
            // Close the streams, also when a read or write fails
            if (myOutput != null)
                myOutput.close();
            myInput.close();
        }

    }

    public boolean openDataBase() throws SQLException {

        // Open the database
        String myPath = DB_PATH + DATABASE_NAME;
        // CREATE_IF_NECESSARY opens an empty database instead of failing when the file is missing.
        // Call createDataBase first.
        mDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);

        return mDataBase != null;

    }

    private SQLiteDatabase mDataBase;

    @Override
    public synchronized void close() {

        // Closes the directly opened handle as well as any the parent helper holds.
        if (mDataBase != null)
            mDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase database) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

}
