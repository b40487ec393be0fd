// Stand-in for the Qiniu upload SDK (com.qiniu, not served here): per-upload options (the caller passes none).
package com.qiniu.android.storage;

public final class UploadOptions {
}
