/*
 * Reacts to the download manager's completion broadcast. For a download whose id is recorded in
 * DownloadRecordCache, it opens a view intent to install the file when its MIME type is an Android
 * package, then removes the id from the cache. Ids not in the cache are ignored, so they must be
 * recorded before the download finishes.
 */
package com.melnerio.library.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerio.core.utils.LogUtils;

import app.download.DownloadRecordCache;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.info(this, "DM onReceive: %s", intent);
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A broadcast without the id extra yields -1, which is looked up in the cache like any
            // other id.
            long fileId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (!DownloadRecordCache.containsFileId(fileId))
                return;
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String mineType = "application/vnd.android.package-archive";
            if (mineType.equalsIgnoreCase(downloadManager.getMimeTypeForDownloadedFile(fileId))) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // Required because the activity is started from a receiver context, which has no
                // task of its own.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(
                        downloadManager.getUriForDownloadedFile(fileId),
                        downloadManager.getMimeTypeForDownloadedFile(fileId)
                );
                context.startActivity(install);
            }
            // The id is removed whether or not an installer was opened, so a later broadcast for
            // the same id returns early.
            DownloadRecordCache.removeFileId(context, fileId);
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // notification clicks are not handled
        }
    }
}
