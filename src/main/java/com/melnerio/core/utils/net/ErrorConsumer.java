/*
 * Error hook, applied through doOnError, that picks a user-facing message for a failure. When the
 * toast flag is set, it also hides the loading indicator over RxBus and shows the message as a
 * toast. Without the flag it still works out the message but shows nothing.
 */
package com.melnerio.core.utils.net;

import android.text.TextUtils;

import com.melnerio.core.patriarch.exception.PmRoomLimitException;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.ToastUtils;

import bus.RxBus;

import io.reactivex.functions.Consumer;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorConsumer implements Consumer<Throwable> {

    private boolean showtoast;

    public ErrorConsumer(boolean showtoast) {
        this.showtoast = showtoast;
    }

    /**
     * Leaves showtoast false, so this instance posts no hide event and shows no toast.
     */
    public ErrorConsumer() {
    }

    public void onFailure(String msg) {
        if (showtoast && !TextUtils.isEmpty(msg)) {
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), msg);
        }
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (showtoast) {
            RxBus.get().post("hide");
        }
        // This default text stays for unknown host and for any type not matched below; a
        // ServerException with a null message gives an empty string, which onFailure skips.
        String msg = "网络错误,请稍后再试...";
        if (throwable instanceof ServerException) {
            msg = throwable.getMessage() != null ? throwable.getMessage() : "";
        } else if (throwable instanceof HttpException) {
            msg = "服务器内部错误" + ((HttpException) throwable).code();
        } else if (throwable instanceof UnknownHostException) {
            // 保留默认提示
        } else if (throwable instanceof PmRoomLimitException) {
            // Room-limit errors return before onFailure, so no toast appears even with the flag
            // set, though the hide event has already been posted.
            return;
        }
        onFailure(msg);
    }
}
