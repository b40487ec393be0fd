/*
 * Shows a top-anchored banner with the app logo that closes itself after three seconds or, when
 * tapped, opens the main screen with a message-tab flag. The view is inflated in onCreateView and
 * wired in onViewCreated through setupViews. onStart sizes the window and stores it for
 * applyStatusBar. Inside AVRoomActivity the status bar turns white with light mode while the
 * banner shows, and onStop turns light mode off again.
 */
package mentor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.MainActivity;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.statistic.StatisticManager;

import java.util.concurrent.TimeUnit;


import com.quaratra.utils.DensityUtils;

public class GrabApprenticesNoticeDialog extends DialogFragment {
    /**
     * Assigned in onStart and read by applyStatusBar, so applyStatusBar must run after that
     * assignment.
     */
    private Window window;
    private View rootView;
    private ImageView avatarView;
    private ConstraintLayout container;

    public void showNotice(FragmentManager fragmentManager) {
        show(fragmentManager, "GrabApprenticesNoticeDi");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only adds the fragment when no fragment has this tag yet, so a second notice arriving
        // while one is showing is dropped.
        Fragment mFrag = manager.findFragmentByTag(tag);
        if (mFrag == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the top_dialog theme here because setStyle only takes effect before the dialog
        // is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.top_dialog);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_grab_apprentices_notify, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so gravity, size and status-bar styling are applied again when the
        // dialog comes back from the background; back press and outside touches both close it.
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The window is pinned to the top, so its height is the 53 dp banner plus the status bar;
        // for example, 159 px for 53 dp at density 3.0 plus a 72 px status bar gives 231 px.
        int height = DensityUtils.dpToPx(getContext(), 53f) + DensityUtils.getStatusBarHeight(getContext());

        window.setLayout(width, height);
        applyStatusBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the light status bar set by applyStatusBar, in the same activity type where it
        // was turned on.
        if (getActivity() instanceof AVRoomActivity) {
            StatusBarUtil.StatusBarLightMode(getActivity(), false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @SuppressLint("CheckResult")
    private void setupViews() {
        // rootView was stored in onCreateView, which runs before onViewCreated calls this method.
        avatarView = rootView.findViewById(R.id.iv_avatar);
        container = rootView.findViewById(R.id.cl_container);

        // Loads the bundled app logo, cropped to a circle, into the avatar slot.
        GlideApp.with(getContext())
                .load(R.mipmap.app_logo)
                .transform(new CircleCrop())
                .into(avatarView);

        // Dismiss automatically after 3 seconds
        Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(this::onTimeout);
        container.setOnClickListener(this::onContainerClick);
    }

    private void onTimeout(Long aLong) throws Exception {
        // The app may be in the background by now, with the state saved.
        dismissAllowingStateLoss();
    }

    /**
     * Closes the banner, then opens MainActivity with msgTab set to true in the intent and records
     * a click statistic.
     */
    private void onContainerClick(View v) {
        dismiss();
        Intent i = new Intent();
        i.putExtra("msgTab", true);
        MainActivity.start(getContext(), i);
        StatisticManager.Instance().onEvent("mentor_push_jump", "师徒推送-点击跳转");
    }


    protected void applyStatusBar() {
        if ((getActivity() instanceof AVRoomActivity)) {
            // setStatusBarColor exists only from Lollipop onward, hence the API check; the color
            // is set on the dialog's own window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.white));
                StatusBarUtil.StatusBarLightMode(getActivity(), true);
            }
        }
    }
}
