/*
 * One paged list of recommendation cards for a single type, taken from the "extra_type" argument.
 * The base RefreshRecyclerView calls back through IRecyclerListener for the adapter, the layout
 * manager, each page's Single from RecommendCardModel, and the empty-state icon and tips. The
 * fragment is registered on EventBus from onCreateView to onDestroyView. An H5 notification of
 * type 1 flags types 1 and 3 for a refresh, and the next onResume reloads the list once.
 */
package com.melnerio.app.avroom.recommendcard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recommend.ui.RecommendCardAdapter;

import io.reactivex.Single;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.base.list.BaseViewHolder;
import com.melnerio.app.base.list.CommonAdapter;
import com.melnerio.app.base.list.IRecyclerListener;
import com.melnerio.app.base.list.ListEmptyDefaults;
import com.melnerio.app.base.list.RefreshRecyclerView;
import com.melnerio.core.room.recommendpos.RecommendCardModel;
import com.melnerio.core.room.recommendpos.bean.RecommendCard;
import com.melnerio.core.web.bean.H5NotifyData;
import com.trello.rxlifecycle3.android.FragmentEvent;

import decoration.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.StringEvent;

public class RecommendCardFragment extends BaseFragment implements IRecyclerListener<RecommendCard, BaseViewHolder> {

    @BindView(R.id.refresh_recycler_view)
    RefreshRecyclerView<FragmentEvent, RecommendCard, BaseViewHolder> refreshRecyclerView;
    /**
     * Stays 0 until initiate reads it from the arguments. createAdapter and getSingle both pass it
     * on.
     */
    private int type;

    public static RecommendCardFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        RecommendCardFragment fragment = new RecommendCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CommonAdapter<RecommendCard, BaseViewHolder> createAdapter(Context context) {
        return new RecommendCardAdapter(R.layout.item_recommend_card,type);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recommend_card;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }


    @Override
    public Single<List<RecommendCard>> getSingle(int pageNumber, int pageSize) {
        return RecommendCardModel.get().getBagList(type,pageNumber,pageSize);
    }

    @Override
    public void initiate() {
        if (getArguments() != null) {
            // A missing key falls back to 4, the expired tab.
            type = getArguments().getInt("extra_type", 4);
        }
        // Adds 5dp spacing between items.
        refreshRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(5.0F), false, true));
        // Registered after type is read, so callbacks from the list from here on use it.
        refreshRecyclerView.setRecyclerListener(this, this);
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the root layout. Binding must follow, because it needs mView.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // Kept so onDestroyView can release the bound view.
        unbinder = ButterKnife.bind(this, mView);
        // Paired with the unregister(this) call in onDestroyView; both stay within the view's
        // lifetime.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, matching the register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Nulls refreshRecyclerView. A second unbind would throw.
        unbinder.unbind();
    }

    /**
     * Set by onRefreshData and consumed by onResume.
     */
    private boolean needRefresh = false;

    // H5 通知类型为 1 时，标记列表在 onResume 中刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(StringEvent event) {
        // Events with no data, or whose parsed bean is null, are ignored.
        if (event.getData() == null) return;
        H5NotifyData data = H5NotifyData.jsonToBean(event.getData());
        if (data == null) {
            return;
        }
        if (data.getType() == 1) {
            // Only the not-used (1) and used (3) lists are flagged. A type 2 or 4 fragment ignores
            // the event.
            if (type == 1 || type == 3) {
                needRefresh = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so several events before one resume give a single
        // refresh.
        if (needRefresh) {
            needRefresh = false;
            refreshRecyclerView.onRefreshList();
        }
    }

    @Override
    public int getEmptyResId() {
        // The empty-state icon and tips both come from ListEmptyDefaults for this fragment.
        return ListEmptyDefaults.getFailureIcon(this);
    }

    @Override
    public String getEmptyTips() {
        return ListEmptyDefaults.getDefaultEmptyTips(this);

    }
}
