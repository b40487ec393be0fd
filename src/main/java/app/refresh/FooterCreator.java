/*
 * Factory for a footer component, given a context and the refresh kernel.
 */
package app.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 底部Footer构建器
 */
public interface FooterCreator {
    @NonNull
    FooterComponent createFooter(Context context, RefreshKernel kernel);
}
