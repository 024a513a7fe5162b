// Stand-in for SQLiteStudio's remote debugging service
// (pl.com.salsoft.sqlitestudioremote.SQLiteStudioService, not served by Maven Central): a plain
// stand-in. The real one opens a port for the desktop SQLiteStudio to browse the app's databases;
// this one only notes that it was started.
package pl.com.salsoft.sqlitestudioremote;

import android.content.Context;

public class SQLiteStudioService {
    private static final SQLiteStudioService INSTANCE = new SQLiteStudioService();
    private boolean mRunning;

    public static SQLiteStudioService instance() {
        return INSTANCE;
    }

    public void start(Context context) {
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }
}
