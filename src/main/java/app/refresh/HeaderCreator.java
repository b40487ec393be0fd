/*
 * Factory for a header component, given a context and the refresh kernel.
 */
package app.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 顶部Header构建器
 */
public interface HeaderCreator {
    @NonNull
    HeaderComponent createHeader(Context context, RefreshKernel kernel);
}
