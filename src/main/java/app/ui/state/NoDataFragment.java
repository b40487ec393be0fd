/*
 * Shows an empty-data page with an icon and a tip text. onCreateView takes the layout, tip and
 * drawable from saved state when present, else from the arguments, else from defaults. It then
 * swaps an empty tip and non-positive ids for defaults before inflating. A root click goes to the
 * base class's clickListener, and a click on the optional no_data_button goes to retryListener.
 * onSaveInstanceState writes back the resolved values so a recreated view shows the same page.
 */
package app.ui.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnerio.app.R;

/**
 * description: 空数据提醒页面
 */
public class NoDataFragment extends BaseRetryFragment {
    private int layoutId;
    private int drawableRes;
    private CharSequence tip;

    /**
     * Called only from the no_data_button click. It is held in a field, not in the arguments, so
     * only newInstanceWithListener or setRetryListener set it.
     */
    private OnActionListener retryListener;

    /**
     * Reads clickListener at click time, so a listener set after the view is created is still
     * reached. The root gets this listener in onCreateView, so the base class's onViewCreated does
     * not replace it.
     */
    private View.OnClickListener containerClickListener = this::onContainerClick;

    public NoDataFragment() {
    }

    private void onNoDataButtonClick(View v) {
        if (retryListener != null) {
            retryListener.onAction();
        }
    }

    public static NoDataFragment newInstance(int layoutId, int drawableResId, CharSequence tip) {
        Bundle args = new Bundle();
        args.putInt(NoDataFragment.LAYOUTID, layoutId);
        args.putCharSequence(NoDataFragment.TIP_PARAM, tip);
        args.putInt(NoDataFragment.DRAWABLE_PARAM, drawableResId);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NoDataFragment newInstanceWithListener(int layoutId, int drawableResId, CharSequence tip, OnActionListener retryListener) {
        Bundle args = new Bundle();
        args.putInt(NoDataFragment.LAYOUTID, layoutId);
        args.putCharSequence(NoDataFragment.TIP_PARAM, tip);
        args.putInt(NoDataFragment.DRAWABLE_PARAM, drawableResId);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        fragment.setRetryListener(retryListener);
        return fragment;
    }

    /**
     * No layout id is stored, so onCreateView reads 0 for it and falls back to
     * fragment_no_data_large_iv.
     */
    public static NoDataFragment newInstanceDefaultLayout(int drawableResId, CharSequence tip) {
        Bundle args = new Bundle();
        args.putCharSequence(NoDataFragment.TIP_PARAM, tip);
        args.putInt(NoDataFragment.DRAWABLE_PARAM, drawableResId);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onContainerClick(View view) {
        if (null != clickListener) {
            clickListener.onClick(view);
        }
    }

    private static final String LAYOUTID = "LAYOUTID";

    public void setRetryListener(OnActionListener listener) {
        this.retryListener = listener;
    }

    private static final String TIP_PARAM = "TIP_PARAM";
    private static final String DRAWABLE_PARAM = "DRAWABLE_PARAM";

    public interface OnActionListener {
        void onAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restored state takes precedence over the arguments and holds values already resolved by
        // the checks below.
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(LAYOUTID);
            tip = savedInstanceState.getCharSequence(TIP_PARAM);
            drawableRes = savedInstanceState.getInt(DRAWABLE_PARAM, R.drawable.icon_common_failure);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                layoutId = args.getInt(LAYOUTID, 0);
                tip = args.getCharSequence(TIP_PARAM);
                drawableRes = args.getInt(DRAWABLE_PARAM, R.drawable.icon_common_failure);
            } else {
                layoutId = R.layout.fragment_no_data_large_iv;
                tip = getString(R.string.no_list_data);
                drawableRes = R.drawable.icon_common_failure;
            }
        }

        // For example, newInstance(0, 0, "") ends with the no_list_data string,
        // icon_common_failure and fragment_no_data_large_iv.
        if (tip == null || tip.length() <= 0) {
            tip = getString(R.string.no_list_data);
        }

        if (drawableRes <= 0) {
            drawableRes = R.drawable.icon_common_failure;
        }

        if (layoutId <= 0) {
            layoutId = R.layout.fragment_no_data_large_iv;
        }

        View view = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
        view.setOnClickListener(containerClickListener);


        // The chosen layout must contain no_data_icon and no_data_text, since both are used
        // without a null check; no_data_button is optional.
        ImageView ivNoData = (ImageView) view.findViewById(R.id.no_data_icon);
        ivNoData.setImageDrawable(getResources().getDrawable(drawableRes));
        TextView tvNoData = (TextView) view.findViewById(R.id.no_data_text);
        tvNoData.setText(tip);
        if (view.findViewById(R.id.no_data_button) != null) {
            view.findViewById(R.id.no_data_button).setOnClickListener(v -> onNoDataButtonClick(v));
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUTID, layoutId);
        outState.putCharSequence(TIP_PARAM, tip);
        outState.putInt(DRAWABLE_PARAM, drawableRes);
    }
}
