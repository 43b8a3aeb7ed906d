/*
 * An SQLite helper with one database file per user, named from the BDUSS, at schema version 44.
 * onCreate builds the cloud-file and upload-task schemas and then those of any extra databases.
 * getUpgrader wraps the same members in one composite upgrader. Entries in extraDatabases must
 * have String keys and IDatabaseOpenable values, because both loops cast them that way.
 */
package app.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileDatabase;
import com.baidu.netdisk.db.BaseSQLiteOpenHelper;
import com.baidu.netdisk.db.CompositeUpgrader;
import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.transfer.storage.db.upload.UploadTaskDatabaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileSystemDatabase extends BaseSQLiteOpenHelper {
    private static final int DATABASE_VERSION = 44;
    public boolean initialized = false;

    public final IDatabaseOpenable uploadTaskDatabase;
    public final IDatabaseOpenable cloudFileDatabase;

    /**
     * Empty by default, so only the two built-in databases take part unless entries are added
     * before onCreate or getUpgrader runs.
     */
    public Map extraDatabases = new HashMap();

    public FileSystemDatabase(final Context context, final String BDUSS) {
        // The file name must be built before any field is set, because super has to be called
        // first.
        super(context, buildDatabaseFileName(BDUSS), null, DATABASE_VERSION);

        uploadTaskDatabase = new UploadTaskDatabaseInfo(context);
        cloudFileDatabase = new CloudFileDatabase();

        // Field initializers have already run at this point, so initialized is false here and
        // doWhenDBInitialized runs once for each instance.
        if (!initialized) {
            doWhenDBInitialized(context);
        }
    }

    public static String buildDatabaseFileName(String BDUSS) {
        // Logs only whether the value is present, never the value itself.
        NetDiskLog.d("FileSystemDatabase", "buildDatabaseFileName userinfo present:" + (BDUSS != null));
        // String concatenation turns a null BDUSS into the text null, so the name becomes
        // nullfilelist.db.
        return BDUSS + "filelist.db";
    }

    public final void doWhenDBInitialized(final Context context) {
        // Only sets the flag.
        initialized = true;

    }

    @Override
    public IUpgradable getUpgrader() {
        // Upgraders run in the order upload tasks, cloud files, then extras in HashMap iteration
        // order, which is unspecified.
        ArrayList list = new ArrayList();
        list.add(this.uploadTaskDatabase);
        list.add(this.cloudFileDatabase);

        Iterator it = this.extraDatabases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            NetDiskLog.d("FileSystemDatabase", "getUpgrader Key = " + ((String)entry.getKey()) + ", Value = " + entry.getValue());
            list.add((IDatabaseOpenable)entry.getValue());
        }

        return new CompositeUpgrader(list);
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        NetDiskLog.d("FileSystemDatabase", "onCreate database from version " + database.getVersion());

        // Schemas are created with cloud files first and upload tasks second, the reverse of the
        // order used in getUpgrader.
        this.cloudFileDatabase.onCreate(database);
        this.uploadTaskDatabase.onCreate(database);

        Map _extraDatabases = this.extraDatabases;

        Iterator it =_extraDatabases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry _entry = (Map.Entry) it.next();
            NetDiskLog.d("FileSystemDatabase", "onCreate Key = " + ((String)_entry.getKey()) + ", Value = " + _entry.getValue());
            ((IDatabaseOpenable)_entry.getValue()).onCreate(database);
        }
    }
}
