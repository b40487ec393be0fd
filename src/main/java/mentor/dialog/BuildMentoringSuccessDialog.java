/*
 * Shows a small centered, cancelable dialog inflated from the build-mentoring success layout.
 * Callers use showBuildRelations, which goes through the overridden show so a second copy under
 * the same tag is not added. onCreateView sizes and styles the dialog window before returning the
 * inflated view.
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

public class BuildMentoringSuccessDialog extends DialogFragment {
    public void showBuildRelations(FragmentManager manager) {
        show(manager, "BuildMentoringRelations");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The add is skipped when a fragment with this tag is already attached, so repeated calls
        // don't stack dialogs; commitAllowingStateLoss lets the commit run even after the host has
        // saved its state.
        Fragment mFrag = manager.findFragmentByTag(tag);
        if (mFrag == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog's content view is passed only as the parent for layout params; attachToRoot
        // is false, so the view is returned unattached.
        Window window = getDialog().getWindow();
        View rootView = inflater.inflate(R.layout.dialog_build_mentoring_relationship_success, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // 275 x 128 dp converted to pixels; if DensityUtils scales by screen density, a density of
        // 2.0 gives a 550 x 256 px window.
        int width = DensityUtils.dpToPx(getContext(), 275);
        int height = DensityUtils.dpToPx(getContext(), 128);
        window.setLayout(width, height);
        setCancelable(true);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {

    }
}
