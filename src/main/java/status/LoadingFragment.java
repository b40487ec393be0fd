package status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnerio.app.R;

/**
 * The loading page a screen puts in its status_layout while its first data loads: a spinner and
 * a text; an image and a text resource replace the defaults when given (non-zero).
 */
public class LoadingFragment extends Fragment {

    private static final String IMG_ID = "IMG_ID";
    private static final String DESC_ID = "DESC_ID";

    public static LoadingFragment newInstance(int imgId, int descId) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt(IMG_ID, imgId);
        args.putInt(DESC_ID, descId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        Bundle args = getArguments();
        int imgId = args == null ? 0 : args.getInt(IMG_ID);
        int descId = args == null ? 0 : args.getInt(DESC_ID);
        ImageView image = view.findViewById(R.id.loading_image);
        if (imgId > 0) {
            image.setImageResource(imgId);
            image.setVisibility(View.VISIBLE);
            view.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        }
        if (descId > 0) {
            ((TextView) view.findViewById(R.id.loading_text)).setText(descId);
        }
        // The page covers the content below it, so taps don't reach the screen while loading.
        view.setClickable(true);
        return view;
    }
}
