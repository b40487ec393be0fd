/*
 * A bottom-sheet gift panel for a private chat: it lists gifts by tab, lets the user pick a gift
 * and a quantity, and sends the gift to one target user. Tab selection in GiftIndicator leads to
 * showGifts, which loads the list from GiftModel, builds GiftItemViewModel rows and fills the
 * ViewPager. That grid then updates selectedItem and selectedGift. The send button reads
 * selectedGift, giftNumber and the message box, calls sendPersonalGift and then posts a private
 * chat message. onCreate must set the content view and create the CompositeDisposable before init
 * runs, and detaching from the window unregisters from EventBus and disposes every subscription.
 */
package com.melnerio.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.SingleSource;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.app.avroom.firstcharge.FirstChargeDialog;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.pay.ChargeDialog;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.webview.DialogWebViewActivity;
import com.melnerio.app.ui.widget.dialog.InputQuantityDialog;
import com.melnerio.app.ui.widget.magicindicator.GiftIndicator;
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView;
import com.melnerio.app.vip.VipMainActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftTab;
import com.melnerio.core.gift.bean.WeekStarInfo;
import com.melnerio.core.gift.event.UpdateKnapEvent;
import com.melnerio.core.gift.toolbox.GiftToolbox;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.pay.event.UpdateWalletInfoEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.utils.net.VipLevelNotEnoughException;
import com.melnerio.library.utils.NumberFormatUtils;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.melnerio.library.widget.DrawableCenterTextView;

import app.radish.gift.GiftItemViewModel;
import app.ui.binding.BindingListAdapter;
import app.ui.binding.TypedItem;
import app.dialog3.CommonDialog;
import app.image.ImageLoader2;
import app.util.SpanTextBuilder;
import com.zyyoona7.popup.EasyPopup;
import com.melnerio.app.ui.widget.rollviewpager.adapter.StaticPagerAdapter;
import com.quaratra.utils.DensityUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the click listener for its own views and for the quantity popup, with every id
 * routed through onClick.
 */
public class GiftDialog2 extends BottomSheetDialog implements View.OnClickListener {

    /**
     * The chosen quantity. -1 means "all", which is shown as "all" and resolved to the gift's own
     * count at send time.
     */
    private int giftNumber = 1;

    /**
     * Static, so it is shared by every instance. It is appended to the recharge statistics event
     * and is reset to "" in onStop.
     */
    public static String sourceTag = "";
    private final Context context;
    private EasyPopup numberDialog;
    private Disposable eventDisposable;

    private LinearLayout weekStarLayout;
    private LinearLayout weekStarDetailLayout;
    private ImageView weekStarIcon;
    private CircleImageView charmAvatar;
    private TextView weekStarDesc;
    private TextView weekStarFirstName;
    private TextView weekStarEmptyText;
    private DrawableCenterTextView weekStarInButton;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private LinearLayout loadFailedLayout;
    private TextView reloadText;
    private ViewPager giftPager;
    private LinearLayout emptyLayout;

    private EditText messageEditText;

    private View rechargeView;
    private TextView goldText;
    private LinearLayout sendContainer;
    private LinearLayout giftNumberLayout;
    private TextView giftNumberText;
    private ImageView numberOptionsIcon;
    private Button sendButton;

    private RollPagerView vipBanner;

    private GiftIndicator giftIndicator;
    private GiftItemViewModel selectedItem;
    private final long targetUserId;
    private List<GiftInfo> giftList;
    private @Nullable GiftInfo selectedGift;
    /**
     * Read once when the dialog is constructed, then replaced whenever an UpdateWalletInfoEvent
     * arrives.
     */
    private WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();



    /**
     * Created in onCreate and set to null on detach. Calls that add to it must run between those
     * two points.
     */
    private CompositeDisposable disposables;
    /**
     * Rows of view models currently shown in the pager, one inner list per page. The backpack
     * event handler also reads it to adjust counts.
     */
    private List<List<GiftItemViewModel>> gridItems;

    /**
     * Splits list into rows of spanSize items and marks the item whose id matches
     * intialSelectedGift as selected. If no item matches, the first item is selected. With
     * spanSize Integer.MAX_VALUE, as showGifts passes, i % spanSize is 0 only at i = 0, so all
     * gifts land in one row (one pager page).
     */
    private List<List<GiftItemViewModel>> buildGiftGrid(
            Context context,
            List<GiftInfo> list,
            boolean w,
            int spanSize,
            GiftInfo intialSelectedGift) {
        List<List<GiftItemViewModel>> result = new ArrayList<>();
        boolean containSelected = false;
        // An empty list returns an empty grid before the result.get(0) access below can run.
        if (CollectionUtils.isEmpty(list)) return result;
        for (int i = 0; i < list.size(); i++) {
            List<GiftItemViewModel> row = null;
            // A new row starts at each multiple of spanSize. For example, with spanSize 4, indexes
            // 0 and 4 open rows and indexes 1 to 3 append to the last one.
            if (i % spanSize == 0) {
                row = new ArrayList<>();
                result.add(row);
            } else if (result.size() > 0) {
                row = result.get(result.size() - 1);
            }

            boolean s = false;
            if (intialSelectedGift != null
                    && intialSelectedGift.getGiftId() == list.get(i).getGiftId()) {
                s = true;
                containSelected = true;
            }
            GiftItemViewModel vm = new GiftItemViewModel(context, list.get(i), s, w);
            vm.checked = true;
            if (row != null) {
                row.add(vm);
            }
        }
        // Reached only with a non-empty list, so row 0 always exists here.
        if (!containSelected) {
            result.get(0).get(0).selectedState.set(true);
        }
        return result;
    }

    /**
     * Returns null when no gift is selected or the gift takes no message. Empty input yields the
     * default tip string as the message, and whitespace-only input yields "", which the send path
     * rejects with a toast.
     */
    private String getMessageText() {
        if (selectedGift == null || !selectedGift.isSendMsg()) return null;
        if (messageEditText.getText().toString().length() == 0) {
            return getContext().getString(R.string.tips_input_gift_message);
        } else {
            //过滤空格
            if (Objects.equals(messageEditText.getText().toString().trim(), "")) {
                return "";
            } else {
                return messageEditText.getText().toString().trim();
            }
        }
    }

    private List<GiftInfo> getCommonGifts() {
        return GiftModel.get().getGiftInfoList(7);
    }

    /**
     * Keeps every gift that is not a noble gift, plus noble gifts whose level is 0. For example, a
     * noble gift at level 3 is dropped, while one at level 0 stays.
     */
    private List<GiftInfo> getNonNobleGifts() {
        List<GiftInfo> list = getGiftListOrEmpty();
        List<GiftInfo> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GiftInfo item = list.get(i);
            if (!item.isNobleGift()) {
                result.add(item);
            } else if (item.getLevel() == 0) {
                result.add(item);
            }
        }
        return result;
    }

    private List<GiftInfo> getRoomGifts() {
        return GiftModel.get()
                .getGiftInfosByType(String.valueOf(AvRoomDataManager.get().getRoomUid()), 13);
    }

    /**
     * Rebuilt on every showGifts call. The "all" option is shown and wired only for the backpack
     * list (type 5), since "all" is resolved from a backpack item's count.
     */
    private void setupNumberDialog(boolean knap) {
        numberDialog =
                new EasyPopup(getContext()).setContentView(R.layout.dialog_gift_number).setFocusAndOutsideEnable(true).apply();
        numberDialog.findViewById(R.id.number_1).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_10).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_66).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_99).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_188).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_520).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_1314).setOnClickListener(this);
        if (knap) {
            numberDialog.findViewById(R.id.number_all).setVisibility(View.VISIBLE);
            numberDialog.findViewById(R.id.number_all).setOnClickListener(this);
        } else {
            numberDialog.findViewById(R.id.number_all).setVisibility(View.GONE);
        }
        numberDialog.findViewById(R.id.number_manual).setOnClickListener(this);
        // Dismissing turns the arrow back by another 180 degrees, undoing the turn made when the
        // popup opened.
        numberDialog.setOnDismissListener(
                () -> {
                    rotateNumberArrow();
                });
    }

    /**
     * Resolves every view this class uses from the dialog layout. It must run after
     * setContentView, or the lookups find nothing.
     */
    private void bindViews() {
        weekStarLayout = (LinearLayout) findViewById(R.id.ll_star_week);
        weekStarDetailLayout = (LinearLayout) findViewById(R.id.ll_week_star_detail);
        weekStarIcon = (ImageView) findViewById(R.id.iv_week_star_icon);
        charmAvatar = (CircleImageView) findViewById(R.id.iv_avatar_charm);
        weekStarDesc = (TextView) findViewById(R.id.tv_week_star_desc);
        weekStarFirstName = (TextView) findViewById(R.id.tv_week_star_first_username);
        weekStarEmptyText = (TextView) findViewById(R.id.tv_week_star_empty);
        weekStarInButton = (DrawableCenterTextView) findViewById(R.id.tv_week_star_in);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        loadFailedLayout = (LinearLayout) findViewById(R.id.layout_load_failed);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        giftPager = (ViewPager) findViewById(R.id.gridView);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);

        messageEditText = (EditText) findViewById(R.id.et_gift_message);
        rechargeView = findViewById(R.id.tv_recharge);
        goldText = (TextView) findViewById(R.id.tv_text_gold); // 余额
        sendContainer = (LinearLayout) findViewById(R.id.send_container);
        giftNumberLayout = (LinearLayout) findViewById(R.id.gift_number_layout);
        giftNumberText = (TextView) findViewById(R.id.gift_number_text);
        numberOptionsIcon = (ImageView) findViewById(R.id.iv_gift_number_options);
        sendButton = (Button) findViewById(R.id.btn_send);
        findViewById(R.id.ll_gold).setOnClickListener(this);
        vipBanner = (RollPagerView) findViewById(R.id.pager_view_vip);
    }

    /**
     * Skipped entirely when no login user is cached.
     */
    private void setupVipBanner() {
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }
        vipBanner.setAdapter(
                new StaticPagerAdapter() {

                    @Override
                    public View getView(ViewGroup container, int position) {
                        ImageView img = new ImageView(getActivityContext(GiftDialog2.this));
                        img.setImageResource(
                                position == 0
                                        ? R.drawable.ic_vip_gift_dialog
                                        : R.drawable.ic_first_charge_gift_dialog_enter);
                        img.setOnClickListener(view -> onBannerClick(position, view));
                        return img;
                    }

                    // Position 0 opens the VIP screen and logs a statistics event, and position 1
                    // opens the first-charge dialog.
                    private void onBannerClick(int position, View view) {
                        if (position == 0) {
                            VipMainActivity.start(getActivityContext(GiftDialog2.this));
                            StatisticManager.Instance()
                                    .onEvent("vip_entrance_gift_click", "贵族礼物面板入口点击事件");
                        } else if (position == 1) {
                            FirstChargeDialog.start(getActivityContext(GiftDialog2.this));
                        }
                    }

                    // Returns 1, so only position 0 (the VIP image) is ever built.
                    @Override
                    public int getCount() {
                        return 1;
                    }
                });
        // Rotation delay in milliseconds.
        vipBanner.setPlayDelay(3000);
    }

    /**
     * Wires listeners, shows the loading state and sets up the tabs. It then selects the default
     * tab, which fills the gift grid from cached data.
     */
    @SuppressLint("CheckResult")
    private void init() {
        bindViews();
        findViewById(R.id.tv_recharge).setOnClickListener(this);

        reloadText.setOnClickListener(this);
        showLoading();
        startLoadingAnimation();

        sendButton.setOnClickListener(this);
        giftNumberLayout.setOnClickListener(this);

        // Only tabs with types 0, 2 and 3 are created here. selectTab later shows and hides tabs
        // by type.
        List<GiftTab> tabs = new ArrayList<>();
        tabs.add(new GiftTab(0, "礼物", "礼物"));
        tabs.add(new GiftTab(2, "贵族", "贵族"));
        tabs.add(new GiftTab(3, "星座礼物", "星座礼物"));
        giftIndicator = (GiftIndicator) findViewById(R.id.gift_indicator);
        giftIndicator.setTabs(tabs, true, Color.parseColor("#878B9C"), Color.parseColor("#282828"));
        // Each tab change reloads the grid for the new type through onGiftTabSelected.
        giftIndicator
                .tabSelectedObservable()
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(integer -> onGiftTabSelected(integer));
        giftIndicator.hideTab(1);
        giftIndicator.hideTab(4);
        goldText.setSelected(true);
        weekStarInButton.setOnClickListener(GiftDialog2.this);

        emptyLayout.setVisibility(View.GONE);
        messageEditText.addTextChangedListener(
                new SimpleTextWatcher() {
                    private boolean overLimit;

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Over 15 trimmed characters disables sending. Shortening the text back
                        // to the limit enables it again.
                        if (s.toString().trim().length() > 15) {
                            ToastUtils.show(
                                    getContext().getString(R.string.tips_input_gift_message_limit));
                            getSendButton(GiftDialog2.this).setEnabled(false);
                            overLimit = true;
                        } else if (overLimit) {
                            overLimit = false;
                            getSendButton(GiftDialog2.this).setEnabled(true);
                        }
                    }
                });
        // Starts a backpack fetch with both results ignored. It needs disposables to be non-null,
        // which onCreate ensures before calling init.
        disposables.add(GiftModel.get().requestKnapGiftInfos().subscribe(result -> {}, throwable -> {}));

        selectDefaultTab();
        setupVipBanner();
    }

    /**
     * Every type is redrawn from cached data. Type 1 also triggers a network refresh, whose
     * success handler reloads the tab if it is still current.
     */
    private void onGiftTabSelected(Integer type) throws Exception {
        loadTab(type);
        if (type == 1) {
            loadGifts(false);
        }
    }

    /**
     * Refreshes the backpack in the background. If the backpack tab (type 5) is showing, it lowers
     * the sent gift's count in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftKnapMsg(UpdateKnapEvent event) {
        disposables.add(
                GiftModel.get()
                        .requestKnapGiftInfos()
                        .compose(RxHelper.handleSchedulers())
                        .subscribe(result -> {}, throwable -> {}));
        if (giftIndicator.getCurrrentType() != 5) {
            return;
        }
        int id = event.getGiftId();
        int i = event.getSendNumber();
        if (CollectionUtils.isEmpty(gridItems)) {
            return;
        }
        for (List<GiftItemViewModel> row : gridItems) {
            for (GiftItemViewModel m : row) {
                if (m.item.getGiftId() == id) {
                    // Clamped at zero. For example, a count of 3 with 5 sent becomes 0, not -2.
                    int count = m.item.getCount() - i;
                    m.item.setCount(Math.max(count, 0));
                    m.updateCount();
                    // Exits only the inner loop, so later rows are still scanned.
                    break;
                }
            }
        }
        // Recomputes the backpack total from giftList, whose GiftInfo objects are the same ones
        // whose counts were just changed, as built in showGifts.
        updateTotalValue();
    }

    /**
     * Picks the data source for the tab type. Type 5 uses the backpack list, type 2 the common
     * list, type 0 the non-noble list and type 3 the room list. For any other type giftList is
     * left as it was.
     */
    private void showGifts(int indexType, @Nullable GiftInfo initialSelectGift) {
        showGiftContent();
        List<GiftInfo> data = getCommonGifts();
        if (indexType == 5) {
            giftList = GiftModel.get().getKnapList();
        } else if (indexType == 2) {
            giftList = data;
        } else if (indexType == 0) {
            giftList = getNonNobleGifts();
        } else if (indexType == 3) {
            giftList = getRoomGifts();
        }
        boolean isKnap = indexType == 5;
        // 处理点击数量选择弹窗
        setupNumberDialog(isKnap);
        // On an empty list the UI state depends on the type. The backpack shows its value view and
        // the empty state; types 1, 3, 4, 6 and 7 show the empty state and week star; other types
        // show the load-failed state.
        if (CollectionUtils.isEmpty(giftList)) {
            selectedGift = null;
            if (isKnap) {
                giftIndicator.getBackpackValueView().setVisibility(View.VISIBLE);
                showEmptyState();
            } else if (indexType == 1
                    || indexType == 3
                    || indexType == 4
                    || indexType == 6
                    || indexType == 7) {
                showEmptyState();
                updateWeekStarVisibility();
            } else {
                showLoadFailed();
            }
            return;
        }
        // The initial gift, when given, takes priority over the first list item.
        GiftInfo first = initialSelectGift == null ? giftList.get(0) : initialSelectGift;
        selectedGift = first;
        if (selectedGift.isSendMsg()) messageEditText.setVisibility(View.VISIBLE);
        gridItems =
                buildGiftGrid(context, giftList, isKnap, Integer.MAX_VALUE, initialSelectGift);
        setupGiftPager(gridItems);
        if (isKnap) {
            giftIndicator.getBackpackValueView().setVisibility(View.VISIBLE);
            updateTotalValue();
        } else {
            // When leaving the backpack with "all" selected, the quantity returns to 1, because
            // "all" is only resolved from backpack counts.
            if (giftNumber == -1) {
                setNumber(1);
            }
        }
        updateWeekStarVisibility();
    }

    /**
     * The week-star row appears only on tab type 3, and only when the cached init info has its
     * twelve-star switch on. Otherwise it is hidden and no request is made.
     */
    @SuppressLint("CheckResult")
    private void updateWeekStarVisibility() {
        InitInfo info = InitialModel.get().getCacheInitInfo();
        if (giftIndicator.getCurrrentType() == 3
                && info != null
                && info.isTwelveStarSwitch()) {
            weekStarLayout.setVisibility(View.VISIBLE);
            GiftModel.get().getLastRankFirst().subscribe(this::showWeekStar, this::showWeekStarEmpty);
        } else {
            weekStarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty nickname means there is no previous winner, so the empty text is shown instead of
     * the details.
     */
    private void showWeekStar(WeekStarInfo info) throws Exception {
        if (TextUtils.isEmpty(info.getNick())) {
            weekStarEmptyText.setVisibility(View.VISIBLE);
            weekStarDetailLayout.setVisibility(View.GONE);
        } else {
            weekStarEmptyText.setVisibility(View.GONE);
            weekStarDetailLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(context, info.getAvatar(), charmAvatar);
            ImageLoader2.loadUrlNoAnimation(context, info.getMarkUrl(), weekStarIcon);
            weekStarFirstName.setText(info.getNick());
            weekStarDesc.setText("上期星座月" + info.getTwelveStarName() + "星主");
        }
    }

    /**
     * Any failure of the request shows the same empty text.
     */
    private void showWeekStarEmpty(Throwable throwable) throws Exception {
        weekStarEmptyText.setVisibility(View.VISIBLE);
        weekStarDetailLayout.setVisibility(View.GONE);
    }

    /**
     * Never returns null, so callers can iterate without checks.
     */
    private List<GiftInfo> getGiftListOrEmpty() {
        List<GiftInfo> data = GiftModel.get().getGiftInfoList(2);
        return CollectionUtils.isEmpty(data) ? new ArrayList<>() : data;
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailedLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * An endless one-second linear spin around the icon's center.
     */
    private void startLoadingAnimation() {
        Animation animation =
                new RotateAnimation(
                        0f,
                        360f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(animation);
    }

    private void showLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.GONE);
        messageEditText.setVisibility(View.GONE);
    }

    /**
     * Redraws the tab from cached lists. There is no network call here.
     */
    private void loadTab(int i) {
        showGifts(i, null);
    }

    private void rotateNumberArrow() {
        numberOptionsIcon.animate().rotationBy(180).start();
    }

    /**
     * Restores the send button, then explains a VIP-level failure in a dialog. Other errors only
     * restore the button.
     */
    private void onSendError(GiftInfo targetGift, Throwable throwable) throws Exception {
        if (sendButton == null) return;
        sendButton.setText("赠送");
        sendButton.setEnabled(true);
        if (throwable instanceof VipLevelNotEnoughException) {
            new CommonDialog(context)
                    .showMessage(
                            "尚未达到赠送"
                                    + targetGift.getGiftName()
                                    + "所需贵族等级,所需贵族等级:"
                                    + targetGift.getGiftVipInfo().getVipName());
        }
    }

    /**
     * Casts the send result's data to GiftMultiReceiverInfo and turns it into the private chat
     * message send.
     */
    private static SingleSource<IMMessage> sendPrivateGift(ServiceResult<?> result)
            throws Exception {
        return GiftToolbox.sendGiftPrivateChatMessage((GiftMultiReceiverInfo) result.getData());
    }

    /**
     * Adds the sent message to the open chat list, logs a statistics event and re-enables the
     * button.
     */
    private void onSendSuccess(GiftInfo selectedGift, IMMessage msg) throws Exception {
        MessageListPanelHelper.getInstance().notifyAddMessage(msg);
        StatisticManager.Instance().onEvent("privatechat_sendgift", "私聊_送礼物");
        resetSendButton(selectedGift);
    }

    private void resetSendButton(GiftInfo selectedGift) {
        if (sendButton == null) return;
        sendButton.setText("赠送");
        sendButton.setEnabled(true);
    }

    /**
     * On success, the tab is redrawn only if the user is still on the type that started the
     * request. On failure, the load-failed view appears only for reloads the user asked for
     * (initChatContent true).
     */
    private void onGiftRefreshResult(
            int indexType, boolean initChatContent, ServiceResult result, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (indexType == giftIndicator.getCurrrentType()) {
                loadTab(giftIndicator.getCurrrentType());
            }
        } else {
            if (initChatContent) {
                showLoadFailed();
            }
        }
    }

    /**
     * Same rule as onGiftRefreshResult, applied to the backpack request.
     */
    private void onKnapRefreshResult(
            int indexType, boolean initChatContent, ServiceResult result, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (indexType == giftIndicator.getCurrrentType()) {
                loadTab(giftIndicator.getCurrrentType());
            }
        } else {
            if (initChatContent) {
                showLoadFailed();
            }
        }
    }

    /**
     * Types 0 to 3 refresh the whole gift list and type 5 refreshes the backpack. Any other type
     * starts no request. indexType is captured now so late results can be matched against the
     * current tab.
     */
    private void loadGifts(boolean initChatContent) {
        if (initChatContent) {
            showLoading();
        }
        int indexType = giftIndicator.getCurrrentType();
        if (indexType == 0
                || indexType == 1
                || indexType == 2
                || indexType == 3) {
            disposables.add(
                    GiftModel.get()
                            .refreshGiftList(null)
                            .subscribe(
                                    (result, throwable) ->
                                            onGiftRefreshResult(
                                                    indexType,
                                                    initChatContent,
                                                    result,
                                                    throwable)));
        } else if (indexType == 5) {
            disposables.add(
                    GiftModel.get()
                            .requestKnapGiftInfos()
                            .subscribe(
                                    (result, throwable) ->
                                            onKnapRefreshResult(
                                                    indexType,
                                                    initChatContent,
                                                    result,
                                                    throwable)));
        }
    }

    /**
     * A null item only refreshes the balance. A gift item also enables the send button. Any other
     * TypedItem is ignored.
     */
    private void onItemSelected(TypedItem item) {
        if (item == null) {
            updateGoldText();
            return;
        }
        if (item instanceof GiftItemViewModel) {
            GiftItemViewModel i = (GiftItemViewModel) item;
            sendButton.setEnabled(true);
            updateGoldText();
        }
    }

    /**
     * Finds the first selected item (page and index), falling back to 0,0, makes it selectedItem,
     * builds one RecyclerView grid of 4 columns per page, and scrolls to the selected page.
     */
    private void setupGiftPager(List<List<GiftItemViewModel>> gridItems) {
        if (CollectionUtils.isEmpty(gridItems)) return;
        int selectedItemPage = 0;
        int selectedItemIndex = 0;
        findSelectedLoop:
        for (int i = 0; i < gridItems.size(); i++) {
            List<GiftItemViewModel> row = gridItems.get(i);
            for (int j = 0; j < row.size(); j++) {
                GiftItemViewModel t = row.get(j);
                if (t != null && t.selectedState.get()) {
                    selectedItemPage = i;
                    selectedItemIndex = j;
                    break findSelectedLoop;
                }
            }
        }
        emptyLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.VISIBLE);
        // Caches one RecyclerView per page position so it can be reused when the pager
        // instantiates that page again.
        SparseArray<RecyclerViewNoViewpagerScroll> views = new SparseArray<>();
        selectedItem = gridItems.get(selectedItemPage).get(selectedItemIndex);
        onItemSelected(selectedItem);
        giftPager.setAdapter(
                new PagerAdapter() {

                    @Override
                    public int getCount() {
                        return gridItems.size();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                        return view == object;
                    }

                    @Override
                    public void destroyItem(
                            @NonNull ViewGroup container, int position, @NonNull Object object) {
                        // Clears the adapter's display items and removes the view from the
                        // container. The view itself stays in the cache.
                        View view = views.get(position);
                        BindingListAdapter<GiftItemViewModel> adapter = (BindingListAdapter<GiftItemViewModel>) (((RecyclerViewNoViewpagerScroll) view).getAdapter());
                        adapter.getDisplayItems().clear();
                        container.removeView(view);
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        RecyclerViewNoViewpagerScroll recyclerView;
                        BindingListAdapter<GiftItemViewModel> adapter;
                        if (views.get(position) == null) {
                            recyclerView =
                                    new RecyclerViewNoViewpagerScroll(
                                            getActivityContext(GiftDialog2.this));
                            recyclerView.setLayoutParams(
                                    new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                            GridLayoutManager layoutManager =
                                    new GridLayoutManager(
                                            getActivityContext(GiftDialog2.this), 4);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new BindingListAdapter<>(14, true);
                            recyclerView.setAdapter(adapter);
                            views.put(position, recyclerView);
                        } else {
                            recyclerView = views.get(position);
                            adapter = (BindingListAdapter<GiftItemViewModel>) recyclerView.getAdapter();
                        }
                        // Each time a page is attached, the adapter is emptied and refilled from
                        // gridItems, and its listener is set again.
                        adapter.clearAll();
                        adapter.addData(gridItems.get(position));
                        adapter.setListener(item -> selectItem(item));
                        container.addView(recyclerView);
                        return recyclerView;
                    }

                    // Shows the message box only for gifts that take a message. It clears the
                    // previous selection before marking the new one, so at most one item shows as
                    // selected, then updates the stored selection, the send button and the
                    // week-star row.
                    private void selectItem(GiftItemViewModel item) {
                        if (item.item.isSendMsg()) {
                            getMessageEdit(GiftDialog2.this).setVisibility(View.VISIBLE);
                        } else {
                            getMessageEdit(GiftDialog2.this).setVisibility(View.GONE);
                        }
                        if (getSelectedItem(GiftDialog2.this) != null) {
                            getSelectedItem(GiftDialog2.this).selectedState.set(false);
                        }
                        item.selectedState.set(true);
                        setSelectedItem(GiftDialog2.this, item);
                        setSelectedGift(GiftDialog2.this, item.item);
                        updateSelection(GiftDialog2.this, getSelectedItem(GiftDialog2.this));
                        refreshWeekStar(GiftDialog2.this);
                    }
                });
        giftPager.setCurrentItem(selectedItemPage);
    }

    /**
     * The recharge entry is made visible even when no wallet info is loaded yet. In that case the
     * balance text is left unchanged.
     */
    private void updateGoldText() {
        rechargeView.setVisibility(View.VISIBLE);
        if (walletInfo == null) return;
        String goldTextContent =
                getContext()
                        .getString(
                                R.string.gold_num_text, walletInfo.getDiamondNum());
        goldText.setText(goldTextContent);
    }

    /**
     * Resets every state view to the content layout. Callers then switch on the message box,
     * backpack value or week star as needed.
     */
    private void showGiftContent() {
        loadingLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        messageEditText.setVisibility(View.GONE);
        giftIndicator.getBackpackValueView().setVisibility(View.GONE);

        weekStarLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.VISIBLE);
        sendContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Also closes the quantity popup, which turns the arrow back through its dismiss listener.
     */
    private void setNumber(int i) {
        giftNumber = i;
        giftNumberText.setText(i == -1 ? "all" : giftNumber + "");
        numberDialog.dismiss();
    }

    /**
     * Turns the arrow 180 degrees and opens the popup anchored to the quantity row, shifted up by
     * 11 dp.
     */
    private void toggleNumberPanel() {
        numberOptionsIcon.animate().rotationBy(180).start();
        numberDialog.showAtAnchorView(
                giftNumberLayout,
                1,
                3,
                0,
                -DensityUtils.dip2px(context, 11.0));
    }

    private void selectDefaultTab() {
        selectTab(0, null);
    }

    /**
     * Sums count × gold price over the backpack list. For example, 2 × 520 = 1040 is shown as
     * "1040". Totals of 10000 or more are divided by 10000 and suffixed "W+", so 3 × 5000 = 15000
     * is shown as the formatted 1.5 followed by "W+".
     */
    private void updateTotalValue() {
        double total = 0;
        for (int i = 0; i < giftList.size(); i++) {
            total += giftList.get(i).getCount() * giftList.get(i).getGoldPrice();
        }
        String t = String.valueOf((int) total);
        if (total >= 10 * 1000) {
            t = NumberFormatUtils.format(total / (10 * 1000)) + "W+";
        }

        SpanTextBuilder spanTextBuilder =
                new SpanTextBuilder()
                        .append(
                                "总价值: ",
                                new ForegroundColorSpan(Color.parseColor("#BABBCD")))
                        .append("" + t, new ForegroundColorSpan(Color.parseColor("#FFE710")));
        giftIndicator.getBackpackValueView().setText(spanTextBuilder.build());
    }

    /**
     * Uses INVISIBLE for the pager, not GONE, so it keeps its space in the layout.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadFailedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.INVISIBLE);
        messageEditText.setVisibility(View.GONE);
    }

    /**
     * Sets which tabs are visible before moving to position i. Tab 6 is shown only in a single
     * room. The grid is then drawn for the type now at that position, not for i itself.
     */
    private void selectTab(int i, @Nullable GiftInfo initialSelectGift) {
        giftIndicator.hideTab(4);
        giftIndicator.hideTab(7);
        giftIndicator.showTab(1);
        giftIndicator.showTab(2);
        giftIndicator.showTab(3);
        giftIndicator.showTab(0);
        if (AvRoomDataManager.get().isSingleRoom()) {
            giftIndicator.showTab(6);
        } else {
            giftIndicator.hideTab(6);
        }

        giftIndicator.setPosition(i);
        showGifts(giftIndicator.getCurrrentType(), initialSelectGift);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View v) {
        int i = v.getId();
        // A reload the user asks for shows the loading state and reports failure visibly.
        if (i == R.id.tv_reload) {
            loadGifts(true);
        } else if (i == R.id.number_1) {
            setNumber(1);
        } else if (i == R.id.number_10) {
            setNumber(10);
        } else if (i == R.id.number_1314) {
            setNumber(1314);
        } else if (i == R.id.number_188) {
            setNumber(188);
        } else if (i == R.id.number_520) {
            setNumber(520);
        } else if (i == R.id.number_66) {
            setNumber(66);
        } else if (i == R.id.number_99) {
            setNumber(99);
        } else if (i == R.id.number_all) {
            setNumber(-1);
        } else if (i == R.id.number_manual) {
            // Manual entry opens a quantity dialog and closes the preset popup. The confirmed
            // value goes through setNumber.
            InputQuantityDialog quantityDialog = new InputQuantityDialog(context);
            quantityDialog.setListener(
                    new InputQuantityDialog.QuantityListener() {
                        @Override
                        public void onQuantityConfirmed(int quantity) {
                            setNumberFromDialog(GiftDialog2.this, quantity);
                            quantityDialog.dismiss();
                        }
                    });
            quantityDialog.show();
            numberDialog.dismiss();
        } else if (i == R.id.gift_number_layout) {
            toggleNumberPanel();
        } else if (i == R.id.ll_gold) {
            StatisticManager.Instance()
                    .onEvent("gift_panel_to_recharge", "礼物面板_去充值:" + sourceTag);
            ChargeDialog.start(getContext());
            GiftDialog2.this.dismiss();
        } else if (i == R.id.btn_send) {
            // Captures the selection now, so the callbacks use the gift that was selected when the
            // button was pressed.
            GiftInfo targetGift = selectedGift;
            // The button is disabled for the whole request. Each early return below restores its
            // text and enabled state.
            sendButton.setEnabled(false);
            sendButton.setText("赠送中...");
            Log.e("GiftDialog", "onClick: indicator type: " + giftIndicator.getCurrrentType());
            // 判断是否im登录
            if (!AuthModel.get().isImLogin()) {
                ToastUtils.show("网络异常，请重试！");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return;
            }
            if (targetGift == null) {
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return;
            }
            String message = getMessageText();
            // A whitespace-only message is rejected. A null message (the gift takes none) passes
            // through.
            if (Objects.equals(message, "")) {
                ToastUtils.show("请输入喊话内容");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return;
            }
            // The quantity "all" (-1) sends the gift's full count. The last argument marks a send
            // from the backpack tab.
            GiftModel.get()
                    .sendPersonalGift(
                            targetGift.getGiftId(),
                            String.valueOf(targetUserId),
                            giftNumber == -1 ? targetGift.getCount() : giftNumber,
                            message,
                            giftIndicator.getCurrrentType() == 5)
                    .flatMap(GiftDialog2::sendPrivateGift)
                    .doOnError(
                            throwable ->
                                    onSendError(targetGift, throwable))
                    .subscribe(
                            msg ->
                                    onSendSuccess(targetGift, msg),
                            throwable -> {});
            // Cleared right after subscribing, without waiting for the result.
            messageEditText.setText("");
        } else if (i == R.id.iv_lucky_bag_intro) {
            if (this.selectedGift == null) return;
            DialogWebViewActivity.start(
                    context, UriProvider.getLuckyGiftRule(selectedGift.getGiftId()), true);
        } else if (i == R.id.tv_tab_send_gift) {
            selectDefaultTab();
        } else if (i == R.id.tv_week_star_in) {
            CommonWebViewActivity.start(context, UriProvider.getWeekStarUrl());
        }
    }

    /**
     * The style is passed to BottomSheetDialog. The context is kept for launching screens and
     * loading images.
     */
    public GiftDialog2(Context context, long targetUserId) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.targetUserId = targetUserId;
    }

    /**
     * EventBus registration here is paired with unregistration in onDetachedFromWindow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_private_chat_gift);

        // Must exist before init, which adds subscriptions to it.
        disposables = new CompositeDisposable();
        init();

        // Turns off hiding by drag, and turns off skipping the collapsed state, on the bottom
        // sheet container when it is present.
        FrameLayout layout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (layout != null) {
            BottomSheetBehavior.from(layout).setSkipCollapsed(false);
            BottomSheetBehavior.from(layout).setHideable(false);
        }
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        // Stretches the dialog window to full width and height with a 50% dim behind it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        // Shows a toast for chat room events whose event code is 36.
        eventDisposable =
                IMNetEaseManager.get().getChatRoomEventObservable().subscribe(this::onRoomEvent);
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        if (roomEvent.getEvent() == 36) {
            showToast(roomEvent.getMessage());
        }
    }

    private void showToast(String s) {
        ToastUtils.show(s);
    }

    /**
     * Disposes both subscriptions and sets them to null on detach. Anything that later calls
     * disposables.add after this would throw a NullPointerException.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sourceTag = "";
    }

    /**
     * Reloads the cached wallet info and redraws the balance through the current selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        this.walletInfo = PayModel.get().getCurrentWalletInfo();
        onItemSelected(selectedItem);
    }

    /**
     * Static accessors let the anonymous adapters and listeners above read and change this
     * dialog's private state.
     */
    static void refreshWeekStar(GiftDialog2 dialogFragment) {
        dialogFragment.updateWeekStarVisibility();
    }

    static Button getSendButton(GiftDialog2 dialogFragment) {
        return dialogFragment.sendButton;
    }

    static Context getActivityContext(GiftDialog2 dialogFragment) {
        return dialogFragment.context;
    }

    static EditText getMessageEdit(GiftDialog2 dialogFragment) {
        return dialogFragment.messageEditText;
    }

    static GiftItemViewModel getSelectedItem(GiftDialog2 dialogFragment) {
        return dialogFragment.selectedItem;
    }

    static void setSelectedGift(GiftDialog2 dialogFragment, GiftInfo selectedGift) {
        dialogFragment.selectedGift = selectedGift;
    }

    static void setSelectedItem(GiftDialog2 dialogFragment, GiftItemViewModel item) {
        dialogFragment.selectedItem = item;
    }

    static void updateSelection(GiftDialog2 dialogFragment, TypedItem selectedItem2) {
        dialogFragment.onItemSelected(selectedItem2);
    }

    /**
     * Routes the manual quantity through setNumber, which also dismisses the preset popup.
     */
    static void setNumberFromDialog(GiftDialog2 dialogFragment, int i) {
        dialogFragment.setNumber(i);
    }
}
