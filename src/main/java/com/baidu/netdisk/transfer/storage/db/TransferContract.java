package com.baidu.netdisk.transfer.storage.db;

import android.net.Uri;

import com.baidu.netdisk.base.storage.db.BaseContract;

/**
 * Uris of the transfer tables in the file-system provider. Each names its account in the "bduss"
 * parameter; the provider answers only for the signed-in one.
 */
public final class TransferContract extends BaseContract {

    public static final String PARAM_BDUSS = "bduss";
    /** On an insert: replace the task with the same remote_url. */
    public static final String PARAM_OVERWRITE = "overwrite";

    private static final Uri BASE = Uri.parse("content://" + contentAuthority);

    private static Uri withAccount(Uri uri, String bduss) {
        return uri.buildUpon().appendQueryParameter(PARAM_BDUSS, bduss).build();
    }

    public static final class UploadTasks {
        public static final Uri CONTENT_URI = BASE.buildUpon().appendPath("transfer").appendPath("uploadtasks").build();
        /** The tasks the scheduler runs: pending, running and paused. */
        public static final Uri SCHEDULER_CONTENT_URI = CONTENT_URI.buildUpon().appendPath("scheduler").build();
        public static final Uri FINISHED_CONTENT_URI = CONTENT_URI.buildUpon().appendPath("finished").build();

        public static Uri buildUri(String bduss) {
            return withAccount(CONTENT_URI, bduss);
        }

        public static Uri buildSchedulerUri(String bduss) {
            return withAccount(SCHEDULER_CONTENT_URI, bduss);
        }

        public static Uri buildFinishedUri(String bduss, boolean overwrite) {
            return withAccount(FINISHED_CONTENT_URI, bduss).buildUpon()
                    .appendQueryParameter(PARAM_OVERWRITE, String.valueOf(overwrite)).build();
        }
    }

    public static final class DeletedUploadTasks {
        public static final Uri CONTENT_URI = BASE.buildUpon().appendPath("deleted").appendPath("uploadtasks").build();

        public static Uri buildUri(String bduss) {
            return withAccount(CONTENT_URI, bduss);
        }
    }

    /** Local files known to be in the drive: local_url, remote_url, size, date. */
    public static final class AlbumBackupTasks {
        public static final Uri CONTENT_URI = BASE.buildUpon().appendPath("albumbackup").appendPath("uploadtasks").build();

        public static Uri buildUri(String bduss) {
            return withAccount(CONTENT_URI, bduss);
        }
    }
}
