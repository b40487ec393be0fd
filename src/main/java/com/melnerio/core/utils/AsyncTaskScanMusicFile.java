package com.melnerio.core.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.db.model.LocalMusicDbModel;

import java.util.List;

/**
 * Scans the device's songs (MediaStore) in the background and stores the new ones in the local
 * songs table; the callback hears how far it got and whether it finished.
 */
public class AsyncTaskScanMusicFile extends AsyncTask<Context, Integer, Boolean> {

    public interface ScanMediaCallback {
        void onComplete(boolean isSuccess);

        void onProgress(int progress, String currentFile, int total);
    }

    private final ScanMediaCallback callback;

    /** startPage: the page of the stored songs the caller shows first (all new songs are stored). */
    public AsyncTaskScanMusicFile(Context context, int startPage, ScanMediaCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {
        try {
            List<LocalMusicBean> found = LocalMusicDbModel.getInstance().scanLocalMusicBeans().blockingGet();
            for (int i = 0; i < found.size() && !isCancelled(); i++) {
                publishProgress(i + 1, found.size());
            }
            if (!found.isEmpty() && !isCancelled()) {
                LocalMusicDbModel.getInstance().batchAddToDB(found).blockingGet();
            }
            return !isCancelled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callback != null) {
            callback.onProgress(values[0], null, values[1]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onComplete(success);
        }
    }
}
