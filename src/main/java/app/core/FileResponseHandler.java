/*
 * Streams an HTTP response body into targetFile and supports resuming a partial download. The
 * validator from a full 200 or 203 response is saved in a sibling ".cfg" file; this is the ETag,
 * or Last-Modified when no ETag is sent. A later request that finds both files sends If-Range and
 * a Range starting at the current file length. statusCode is set by saveEtag and read by
 * addRangeHeaders, writeResponseBody and onResponse, so their behaviour depends on saveEtag having
 * run. Progress, success and failure go out as messages through the inherited handler, and the
 * inherited cancelled flag is read under this object's lock.
 */
package app.core;

import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

public abstract class FileResponseHandler extends HttpRequest2 {
    /**
     * Bytes already in targetFile at resume time plus bytes written since; reset to 0 when a full
     * response starts.
     */
    public long bytesDownloaded = 0L;
    public File targetFile;
    public int statusCode;
    public File etagFile;
    public String responseMessage;

    public FileResponseHandler(@NonNull File targetFile) {
        this.targetFile = targetFile;
        // For a target named a.cpk, the validator lives in a.cpk.cfg in the same directory.
        this.etagFile = new File(this.targetFile.getParentFile(), this.targetFile.getName() + ".cfg");
        String targetPath = this.targetFile.getAbsolutePath();
        String etagPath = this.etagFile.getAbsolutePath();
    }

    @Override
    public void onResponse(
        final HttpResponseCallback response,
        final HttpURLConnection connection) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // Only 200, 203 and 206 count as success. Any other status becomes an HttpStatusException
        // failure carrying the response headers.
        if (statusCode != 200 && statusCode != 203 && statusCode != 206) {
            HttpHeader[] headers = HttpHeader.getHeaders(connection);
            HttpStatusException error = new HttpStatusException();
            sendFailureMessage(this.statusCode, headers, null, error);
        } else {
            if (etagFile.delete()) {
                Log.w("rt_file_http_response", "download config file delete failed");
            }
            int status = statusCode;
            HttpHeader[] headers = HttpHeader.getHeaders(connection);
            boolean cancelled;
            synchronized (this) {
                cancelled = this.cancelled;
            }
            if (!cancelled) {
                // Success is sent only if not cancelled, as message 0 with a null body, since the
                // data is already on disk.
                this.finished = true;
                Object[] arr = new Object[]{status, headers, null};
                sendMessage(Message.obtain(this.handler, 0, arr));
            }
        }
    }

    @Override
    public void addRangeHeaders(@NonNull HttpRequest request) {
        // A 416 means the requested range was unsatisfiable, so both range headers are removed and
        // the request asks for the whole file.
        if (this.statusCode == 416) {
            request.removeHeader("If-Range");
            request.removeHeader("Range");
        } else {
            if (this.targetFile.exists() && this.etagFile.exists()) {
                BufferedReader reader = null;
                FileReader fileReader = null;
                try {
                    fileReader = new FileReader(this.etagFile);
                    reader = new BufferedReader(fileReader);
                    // Only the first line of the .cfg file is used; an empty file adds no headers.
                    String etag = reader.readLine();
                    if (etag != null) {
                        request.setHeader("If-Range", etag);
                        this.bytesDownloaded = this.targetFile.length();
                        // For example, a 1000-byte partial file gives Range bytes=1000-, and
                        // If-Range lets the server send the whole file instead when the validator
                        // no longer matches.
                        String range = "bytes=" + this.bytesDownloaded + "-";
                        request.setHeader("Range", range);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(reader);
                    closeQuietly(fileReader);
                }
            }
        }
    }

    public final void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeResponseBody(HttpURLConnection connection) throws IOException {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        this.responseMessage = connection.getResponseMessage();
        if (this.statusCode != 200 && this.statusCode != 203 && this.statusCode != 206) {
            // A non-success status is raised as an IOException carrying the server's response
            // message, before any byte is written.
            throw new UnknownHostException(this.responseMessage);
        } else {
            InputStream inputStream = null;
            long fileSize;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = connection.getInputStream();
                // getContentLength is -1 when unknown. For a 206 that resumes 500 more bytes onto
                // 1000, the total is 1500.
                fileSize = connection.getContentLength() + this.bytesDownloaded;
                // Appends only on 206, so a full 200 or 203 body overwrites any partial file.
                fileOutputStream = new FileOutputStream(this.targetFile, this.statusCode == 206);
                byte[] buffer = new byte[4096];
                int len1;
                while ((len1 = inputStream.read(buffer)) != -1) {
                    boolean cancelled;
                    synchronized (this) {
                        cancelled = this.cancelled;
                    }
                    // Cancellation or interruption stops the copy after the current read. Only
                    // cancellation is turned into an exception below, so an interrupted copy ends
                    // without error here.
                    if (cancelled || Thread.currentThread().isInterrupted()) {
                        break;
                    }

                    fileOutputStream.write(buffer, 0, len1);
                    this.bytesDownloaded = this.bytesDownloaded + len1;
                    // Progress goes out as message 4 carrying int byte counts.
                    int downloadSize = (int) this.bytesDownloaded;
                    int fileSize2 = (int) fileSize;

                    boolean cancelledNow;
                    synchronized (this) {
                        cancelledNow = this.cancelled;
                    }

                    if (!cancelledNow) {
                        Object[] arr = new Object[]{downloadSize, fileSize2};
                        sendMessage(Message.obtain(this.handler, 4, arr));
                    }
                }

                fileOutputStream.flush();
                boolean cancelled;
                synchronized (this) {
                    cancelled = this.cancelled;
                }
                // Throwing here keeps a cancelled download from reaching the success path.
                if (cancelled) {
                    throw new IOException("Abort FileAsyncHttpResponseHandler");
                }
            } finally {
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
            }

        }
    }

    @Override
    public void saveEtag(final HttpResponseCallback response, final HttpURLConnection connection) {
        try {
            // If the code cannot be read, statusCode keeps its previous value.
            this.statusCode = connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A 206 keeps bytesDownloaded and the stored validator from the earlier request; a full
        // response restarts the count and records the new validator.
        if (this.statusCode == 200 || this.statusCode == 203) {
            this.bytesDownloaded = 0L;
            String etag = connection.getHeaderField("ETag");
            // Last-Modified is the fallback validator. With neither header, nothing new is
            // written.
            if (etag == null) {
                etag = connection.getHeaderField("Last-Modified");
            }
            if (etag != null) {
                FileWriter writer = null;
                try {
                    writer = new FileWriter(this.etagFile);
                    writer.write(etag);
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(writer);
                }
            }
        }
    }
}
