// Stand-in for the Qiniu upload SDK (com.qiniu, not served here): posts the file as a form upload
// (token, key, file) to its region's upload URL, the API stand-in, and hands back the JSON it answers
// on the main thread, as the SDK does.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadManager {
    private final Configuration config;
    private final OkHttpClient client = new OkHttpClient();

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * Sends the whole file as one form post with no retry, whereas the SDK retries failed uploads
     * and switches to chunked, resumable uploads for large files.
     */
    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        form.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(config.zone.uploadUrl()).post(form.build()).build();
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> handler.complete(key, new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                JSONObject json = null;
                String error = response.isSuccessful() ? null : body;
                try {
                    json = new JSONObject(body);
                    if (error != null) {
                        error = json.optString("error", body);
                    }
                } catch (JSONException e) {
                    if (error == null) {
                        error = "invalid upload response: " + body;
                    }
                }
                ResponseInfo info = new ResponseInfo(response.code(), error);
                JSONObject answer = json;
                main.post(() -> handler.complete(key, info, answer));
            }
        });
    }
}
