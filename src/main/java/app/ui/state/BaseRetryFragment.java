package app.ui.state;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melnerio.app.R;
import com.melnerio.library.utils.ToastUtils;

/**
 * description: 公共加载状态fragment
 */
public abstract class BaseRetryFragment extends Fragment {
    protected View.OnClickListener clickListener;

    /**
     * 点击页面事件
     *
     * @param listener
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 网络不可用提示
     */
    public void showNetworkUnavailable() {
        ToastUtils.show(R.string.str_network_not_capable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared with the view, so it has to be set again before the next view is
        // created.
        clickListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A root listener the subclass set in onCreateView stays; otherwise only the listener held
        // when the view is created is attached, so a later setClickListener call does not reach it.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(clickListener);
        }
    }
}
