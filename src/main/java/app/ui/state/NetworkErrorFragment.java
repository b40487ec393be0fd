/*
 * Shows a network-error page whose root click retries only when the network is available.
 * onCreateView picks the layout and attaches retryClickListener to the root, so the base class's
 * onViewCreated sees a listener and keeps it. clickListener is read at click time, so
 * setClickListener works before or after the view exists.
 */
package app.ui.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melnerio.app.R;
import com.melnerio.library.utils.NetworkUtils;

/**
 * description:网络出错提示页面
 */
public class NetworkErrorFragment extends BaseRetryFragment {
    private int layoutId;
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isAvailable(getActivity())) {
                showNetworkUnavailable();
                return;
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            layoutId = args.getInt("LAYOUTID");
        } else {
            layoutId = R.layout.fragment_network_error;
        }

        // A missing key reads as 0, so a missing argument and a non-positive id both end on the
        // default layout.
        if (layoutId <= 0) {
            layoutId = R.layout.fragment_network_error;
        }

        View view = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
        view.setOnClickListener(retryClickListener);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
