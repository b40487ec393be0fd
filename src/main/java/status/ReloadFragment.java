/*
 * Inflates the retry page, swaps in the icon and text resources passed to newInstance, and makes
 * the whole page the retry button. A tap checks the network first and calls showNetworkUnavailable
 * when it is down; otherwise it runs the base class's clickListener.
 */
package status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnerio.app.R;
import com.melnerio.library.utils.NetworkUtils;

import app.ui.state.BaseRetryFragment;

/**
 * The "load failed, tap to retry" page a screen puts in its status_layout. A tap while offline
 * only says so; otherwise it runs the screen's reload listener.
 */
public class ReloadFragment extends BaseRetryFragment {

    private static final String ICON_RES = "ICON_RES";
    private static final String DESC_RES = "DESC_RES";

    public static ReloadFragment newInstance(int iconRes, int descRes) {
        ReloadFragment fragment = new ReloadFragment();
        Bundle args = new Bundle();
        args.putInt(ICON_RES, iconRes);
        args.putInt(DESC_RES, descRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reload, container, false);
        Bundle args = getArguments();
        int iconRes = args == null ? 0 : args.getInt(ICON_RES);
        int descRes = args == null ? 0 : args.getInt(DESC_RES);
        // A resource id of 0, which is also the value when arguments are missing, keeps the
        // layout's own icon and text.
        if (iconRes > 0) {
            ((ImageView) view.findViewById(R.id.reload_icon)).setImageResource(iconRes);
        }
        if (descRes > 0) {
            ((TextView) view.findViewById(R.id.reload_text)).setText(descRes);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // clickListener is read once, here, so a listener set after the view is created is never
        // used by this page.
        View.OnClickListener listener = clickListener;
        view.setOnClickListener(v -> {
            if (!NetworkUtils.isAvailable(getActivity())) {
                showNetworkUnavailable();
                return;
            }
            // Without a listener, a tap still shows the offline tip when offline and otherwise
            // does nothing.
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
