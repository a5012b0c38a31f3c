/*
 * Stand-in for LitePal's org.litepal.LitePal (LitePal is not served by any registry reachable here).
 * Only initialize(Context), the call the app makes at start-up, with the same public name. The
 * database it opens is a plain SQLite file; see org.litepal.crud.DataSupport.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static final String DB_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            database = null;
        }
        context = app;
    }

    /** The open database; opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
