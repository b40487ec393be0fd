/*
 * Shows a centered, fixed-size dialog from the release-mentoring success layout that closes when
 * its tv_iknow view is tapped. showReleaseRelation goes through the overridden show so a second
 * copy under the same tag is not added. onCreateView styles the window and then wires the click
 * listener through initView.
 */
package mentor.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melnerio.app.R;

import com.quaratra.utils.DensityUtils;

public class ReleaseMentoringSuccessDialog extends DialogFragment implements View.OnClickListener {

    public void showReleaseRelation(FragmentManager manager) {
        show(manager, "ReleaseMentoringRelation");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment already tagged ReleaseMentoringRelation blocks the add;
        // commitAllowingStateLoss allows the commit after the host has saved its state.
        Fragment mFrag = manager.findFragmentByTag(tag);
        if (mFrag == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View rootView = inflater.inflate(R.layout.dialog_release_mentoring_relationship_success, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // The window is fixed at 295 x 193 dp, converted to pixels for the current screen.
        int width = DensityUtils.dpToPx(getContext(), 295);
        int height = DensityUtils.dpToPx(getContext(), 193);
        window.setLayout(width, height);
        setCancelable(true);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // Only this view is registered with the listener, so onClick receives taps from tv_iknow
        // alone.
        rootView.findViewById(R.id.tv_iknow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_iknow) {
            // dismissAllowingStateLoss closes the dialog even if the host has already saved its
            // state.
            dismissAllowingStateLoss();
        }
    }
}
