/*
 * Shows a user's gift wall in a four-column grid. initiate() builds the adapter over the shared
 * gifts list, takes the current uid and UserInfo from UserInfoUiMgr, and requests the wall. After
 * that, the uid observer keeps uid current, and the UserInfo observer and the login EventBus event
 * both trigger new requests. Each request is throttled, and its result or error comes back through
 * showGifts or showLoadError. Observer and EventBus subscriptions are torn down in onDestroyView.
 */
package app.user.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import annotation.TypeId;
import app.databinding.FragmentUserInfoGiftBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingFragment;
import com.melnerio.app.ui.user.adapter.UserGiftAdapter;
import com.melnerio.core.bean.UserInfoItem;
import com.melnerio.core.user.UserInfoUiMgr;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.GiftWallInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.CollectionUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeId(R.layout.fragment_user_info_gift)
public class UserGiftFragment extends BaseBindingFragment<FragmentUserInfoGiftBinding> {

    /**
     * While this is null, showGifts discards any result it receives.
     */
    private UserInfo userInfo;
    private Observer<UserInfo> userInfoObserver;
    private Observer<Long> uidObserver;
    /**
     * This uid is both the user whose wall is requested and the filter for incoming UserInfo. It
     * stays 0 until UserInfoUiMgr supplies one.
     */
    private long uid = 0;

    private UserGiftAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so showGifts rewrites it in place and then
     * notifies the adapter.
     */
    private List<UserInfoItem> gifts = new ArrayList<>();
    private boolean showDetails = false;

    /**
     * It starts at 0, so the first request always passes the throttle.
     */
    private long lastRequestTime;

    private void requestGiftWall(UserInfo info) {
        if (info != null) {
            Log.i("UserInfoGiftFragment", "not null");
            // ignore requests made within 2 seconds of the previous one
            if (System.currentTimeMillis() - lastRequestTime < 2000) {
                // A skipped request is not queued. If the observer and the login event both fire
                // within 2 seconds, only the first fetch runs.
                return;
            }
            lastRequestTime = System.currentTimeMillis();
            // The request targets the uid field, not info.getUid(). Binding to DESTROY_VIEW drops
            // the callbacks once the view is gone, so they never touch a destroyed adapter.
            UserModel.get().requestUserGiftWall(uid, requireArguments().getInt("giftType"), 2)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new BeanObserver<List<GiftWallInfo>>() {
                        @Override
                        public void onErrorMsg(String errorMsg) {
                            showLoadError(errorMsg);
                        }

                        @Override
                        public void onSuccess(List<GiftWallInfo> list) {
                            showGifts(list);
                        }
                    });
        } else {
            Log.i("UserInfoGiftFragment", "null");
        }
    }

    /**
     * Create the fragment through this method, because initiate and requestGiftWall call
     * requireArguments(), which throws when no arguments are set.
     */
    public static UserGiftFragment newInstance(int giftType, boolean isDetails) {
        UserGiftFragment fragment = new UserGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("giftType", giftType);
        bundle.putBoolean("isDetails", isDetails);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showGifts(List<GiftWallInfo> list) {
        if (userInfo == null) return;
        gifts.clear();
        if (!CollectionUtils.isEmpty(list)) {
            // For example, with 20 gifts outside details the loop adds indices 0 to 11 and stops,
            // leaving 12 cells, which fill three full rows of four.
            for (int i = 0; i < list.size(); i++) {
                // item type 5: gift entry
                UserInfoItem<GiftWallInfo> userInfoItem = new UserInfoItem<>(5, list.get(i));
                gifts.add(userInfoItem);
                // outside the details view only the first 12 gifts are shown
                if (!showDetails && i == 11) {
                    break;
                }
            }
        } else {
            // item type 6: empty placeholder spanning the full row
            UserInfoItem<GiftWallInfo> userInfoItem = new UserInfoItem<>(6);
            gifts.add(userInfoItem);
        }
        adapter.notifyDataSetChanged();
    }

    private void showLoadError(String errorMsg) {
        toast(errorMsg);
    }

    @Override
    public void initiate() {

        showDetails = requireArguments().getBoolean("isDetails", false);

        // A span count of 4 matches the span size 4 returned below for full-row items.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new UserGiftAdapter(mContext, gifts, showDetails);
        adapter.bindToRecyclerView(mBinding.recyclerView);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                List<UserInfoItem> list = adapter.getData();
                if (CollectionUtils.isEmpty(list)) {
                    return 4;
                }
                int type = list.get(position).getItemType();
                // Types 1 and 6 take a whole row; every other type takes one of the four columns.
                if (type == 1 || type == 6) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });

        Long lastUid = UserInfoUiMgr.get().getUid();
        // Without a uid from the manager, the field keeps its earlier value.
        if (lastUid != null) {
            uid = lastUid;
        }
        userInfo = UserInfoUiMgr.get().getValue();
        // When the current value is null, nothing is requested; the UserInfo observer registered
        // in onActivityCreated triggers the fetch once info arrives.
        requestGiftWall(userInfo);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uidObserver = new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {
                if (aLong != null) {
                    uid = aLong;
                }
            }
        };

        userInfoObserver = new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo info) {
                // Info for any other user is ignored, so only the uid being shown causes a
                // refetch.
                if (info != null && info.getUid() == uid) {
                    Log.i("UserInfoGiftFragment", "info not null");
                    userInfo = info;
                    requestGiftWall(userInfo);
                }
            }
        };
        UserInfoUiMgr.get().registerUid(this, uidObserver);
        UserInfoUiMgr.get().register(this, userInfoObserver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so a re-created view
        // registers again without doubling up.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (userInfoObserver != null) {
            UserInfoUiMgr.get().unregister(userInfoObserver);
        }
        if (uidObserver != null) {
            UserInfoUiMgr.get().unregisterUid(uidObserver);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // The cached login user is used without comparing it to uid, and the request still goes to
        // the uid field.
        userInfo = UserModel.get().getCacheLoginUserInfo();
        requestGiftWall(userInfo);
    }
}
