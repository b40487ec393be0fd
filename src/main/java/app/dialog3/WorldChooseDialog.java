/*
 * Bottom-anchored dialog fragment for picking a world from a tabbed pager. onCreateView builds
 * parallel lists of tabs and pages. It feeds the tabs through WorldTabAdapter and CommonNavigator
 * into the MagicIndicator, and the pages through FragmentTabAdapter into the ViewPager, then ties
 * the indicator and pager together with MagicIndicatorBinder. A tab tap returns through
 * onTabSelected and moves the pager. A pick in the child fragment returns through onWorldChosen,
 * which passes it to the external listener, clears it and dismisses. Tapping the top area or the
 * world container also dismisses.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.community.publish.view.WorldChooseFragment;
import com.melnerio.app.community.publish.view.WorldChooseFragment.OnWorldChooseListener;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.community.bean.TalsaLinChooseInfo;
import com.melnerio.core.home.bean.TabInfo;

import java.util.ArrayList;
import java.util.List;

import app.home.ui2.FragmentTabAdapter;
import indicator.MagicIndicatorBinder;

public class WorldChooseDialog extends AppCompatDialogFragment
        implements WorldTabAdapter.TabSelectListener, WorldChooseFragment.OnWorldChooseListener {

    private Context context;

    private ViewGroup rootView;
    private FrameLayout topButtonContainer;
    private FrameLayout worldContainer;

    private MagicIndicator indicator;
    private ViewPager viewPager;

    private OnWorldChooseListener worldListener;

    /**
     * The type is stored in the arguments bundle, which the fragment framework keeps across
     * recreation.
     */
    public static WorldChooseDialog newInstance(byte type) {
        WorldChooseDialog fragment = new WorldChooseDialog();
        Bundle args = new Bundle();
        args.putByte("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onWorldChosen(TalsaLinChooseInfo info) {
        if (null != worldListener) {
            worldListener.onWorldChosen(info);
        }
        // The listener is cleared after its first delivery, so further picks are not forwarded to
        // it.
        worldListener = null;

        dismissIfAttached();
    }

    public void setWorldListener(OnWorldChooseListener worldListener) {
        this.worldListener = worldListener;
    }

    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom dialog is built only while attached to an activity. It is anchored to the
        // bottom, fills the width, is as tall as the screen minus the status bar, and dims what
        // lies behind it to 0.3.
        if (getActivity() != null) {
            Dialog dialog = new Dialog(getActivity(), R.style.room_rank_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_choose_worlds);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (ScreenUtil.screenHeight - ScreenUtil.getStatusBarHeight(context));
                window.setDimAmount(0.3f);
                window.setAttributes(params);
                window.setBackgroundDrawableResource(R.drawable.bg_audio_party_list_dialog);
                window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
            } else {
                // Without a window the custom dialog is dropped and the default one is used.
                return super.onCreateDialog(savedInstanceState);
            }
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for the tab adapter and for the status-bar height used when sizing the window.
        context = getContext();
        rootView = (ViewGroup) View.inflate(this.getContext(), R.layout.layout_choose_worlds, null);
        topButtonContainer = rootView.findViewById(R.id.fl_top_button);
        topButtonContainer.setOnClickListener(this::onTopButtonClick);
        worldContainer = rootView.findViewById(R.id.fl_dialog_world);
        worldContainer.setOnClickListener(this::onWorldContainerClick);
        indicator = rootView.findViewById(R.id.indicator);
        viewPager = rootView.findViewById(R.id.viewpager);

        // The two lists are read in parallel: tab i drives page i. Here a single tab labelled "全部"
        // is paired with a type 0 page.
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(3, "全部"));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WorldChooseFragment.newInstance((byte) 0).setOnWorldChooseListener(this));

        // A bottom margin of 0 keeps the indicator line at the bottom edge.
        WorldTabAdapter tabAdapter = new WorldTabAdapter(context, tabs, 0);
        tabAdapter.setTabSelectListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabAdapter);
        indicator.setNavigator(commonNavigator);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);

        Bundle arguments = getArguments();
        byte type = 1;
        if (null != arguments) {
            type = arguments.getByte("type", (byte) 1);
        }
        // ViewPager clamps an index past the last page to the last page, so with the single page
        // built above this shows page 0.
        viewPager.setCurrentItem(2);
        return rootView;
    }

    private void onTopButtonClick(View v) {
        dismissIfAttached();
    }

    private void onWorldContainerClick(View v) {
        dismissIfAttached();
    }

    /**
     * Does nothing when detached and skips dismiss while the host activity is finishing. Any
     * exception from dismiss is swallowed, so callers can invoke this from any tap or callback.
     */
    public void dismissIfAttached() {
        Context context = getContext();
        try {
            if (getContext() == null) return;
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } catch (Exception ignored) {
        }
    }

}
