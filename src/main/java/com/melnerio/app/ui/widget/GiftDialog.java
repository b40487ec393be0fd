/*
 * Bottom-sheet gift panel for a voice room or a one-to-one chat: it lists gifts by tab, lets the
 * user pick a gift, a quantity and recipients, and hands the send to an external GiftSender.
 * Opening runs onCreate, then init, which builds the tabs; each tab change calls loadGiftList,
 * which picks a gift source, pages it into view models and rebuilds the ViewPager. The selected
 * gift is held in selectedGift and selectedItem and drives the lucky-message ticker, the week-star
 * strip and the doodle drawing mode. RxJava subscriptions are collected in disposables, and
 * EventBus events refresh the wallet, backpack counts and banner until the window detaches.
 */
package com.melnerio.app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.avroom.firstcharge.FirstChargeDialog;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.pay.ChargeDialog;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.webview.DialogWebViewActivity;
import com.melnerio.app.ui.widget.dialog.InputQuantityDialog;
import com.melnerio.app.ui.widget.dialog.PrivilegeDialog;
import com.melnerio.app.ui.widget.drawgift.DrawGiftController;
import com.melnerio.app.ui.widget.drawgift.DrawGiftView;
import com.melnerio.app.ui.widget.magicindicator.GiftIndicator;
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView;
import com.melnerio.app.vip.VipMainActivity;
import com.melnerio.core.DemoCache;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftPrivilegeInfo;
import com.melnerio.core.gift.bean.GiftTab;
import com.melnerio.core.gift.bean.LuckyBagNoticeInfo;
import com.melnerio.core.gift.bean.WeekStarInfo;
import com.melnerio.core.gift.event.UpdateKnapEvent;
import com.melnerio.core.im.custom.bean.RoomReceivedLuckyGiftAttachment;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.pay.event.FirstChargeEvent;
import com.melnerio.core.pay.event.UpdateWalletInfoEvent;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberFormatUtils;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.ui.binding.BindingListAdapter;
import app.ui.binding.TypedItem;
import com.quaratra.utils.DensityUtils;
import app.radish.gift.GiftItemViewModel;
import app.image.ImageLoader2;
import com.melnerio.app.ui.widget.rollviewpager.adapter.StaticPagerAdapter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.util.SpanTextBuilder;
import app.util.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 房间用户礼物信息dialog
 */
public class GiftDialog extends BottomSheetDialog implements View.OnClickListener, MicAvatarAdapter.MicAvatarListener {

    /**
     * Statistic tag appended to the recharge click event; callers set it before showing, and
     * onStop resets it to empty.
     */
    public static String statSource = "";

    /**
     * Result hook passed to GiftSender.sendGift; either branch restores the send button, which
     * onClick disables while a send is in flight.
     */
    public interface GiftSendCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Performs the actual send outside this dialog; paths carries the doodle points and is null
     * when no draw controller exists yet.
     */
    public interface GiftSender {
        void sendGift(GiftInfo giftInfo,
                      ArrayList<MicMemberInfo> userInfoList,
                      int number,
                      String message,
                      boolean isKnapGift,
                      boolean isSelectAll, @Nullable List<List<Integer>> paths,
                      GiftSendCallback callback);
    }

    /**
     * Must be an Activity at runtime, because updateDrawGiftMode casts it when it creates the
     * DrawGiftController.
     */
    private final Context context;
    /**
     * Recipient or room uid given at construction; 0 takes the mic-member path in room mode, and a
     * single-recipient list is built from it otherwise.
     */
    private final long roomUid;
    /**
     * When non-zero, init opens the tab that holds this gift and preselects it; 0 opens the
     * default send tab.
     */
    private final int giftId;

    /**
     * Computed in the constructor from the room's mic queue for roomUid, not taken from the
     * constructor argument of the same name.
     */
    private boolean isOnMic;
    /**
     * Gift list currently shown; null on the privilege tab, and read again by updateBackpackValue
     * to total the backpack.
     */
    private List<GiftInfo> gifts;
    /**
     * Privilege cards for the privilege tab; selectedPrivilegeIndex indexes into this list and
     * into the adapter built on it.
     */
    private List<GiftPrivilegeInfo> privileges;
    private BaseQuickAdapter<GiftPrivilegeInfo, BaseViewHolder> privilegeAdapter;
    /**
     * Index of the highlighted privilege card; reset to 0 by setupPrivilegeAdapter and moved by
     * onPrivilegeClick.
     */
    private int selectedPrivilegeIndex = 0;
    private BaseQuickAdapter<LuckyBagNoticeInfo, BaseViewHolder> luckyMsgAdapter;
    /**
     * Snapshot of on-mic recipients taken once in the constructor; it decides whether the avatar
     * picker appears and whether a send can find anyone.
     */
    private List<MicMemberInfo> micMembers;
    private int pendingCount = 0;
    private boolean isRoomMode;
    /**
     * The gift that a send will use; set to null when the current tab is empty, so a send then
     * only resets the button.
     */
    @Nullable
    private GiftInfo selectedGift;
    //麦上选中用户的集合
    private MicAvatarAdapter micAvatarAdapter;
    /**
     * Quantity popup; setupGiftNumberDialog rebuilds it on each tab load, so its all option
     * matches the current tab.
     */
    private com.zyyoona7.popup.EasyPopup numberDialog;
    /**
     * Quantity to send; -1 means all, and it is then replaced by the gift's own count at send
     * time.
     */
    private int selectedCount = 1;

    private GiftSender giftSender;

    /**
     * Read once at construction and re-read on each wallet update event; may be null, in which
     * case the balance text is left as it is.
     */
    private WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();

    /**
     * Created in onCreate before init runs, because init already adds requests to it; disposed and
     * nulled on detach.
     */
    private CompositeDisposable disposables;


    /*******************************Widget*****************************************/
    private GiftIndicator giftIndicator;
    private ViewPager giftPager;
    private View emptyLayout;
    private TextView emptyText;
    private View reloadButton;
    private View loadingLayout;
    private View loadingIcon;
    private View loadFailedLayout;
    private TextView goldText;
    private View rechargeView;
    private RelativeLayout rechargeLayout;
    private ConstraintLayout privilegeLayout;
    private AppCompatTextView privilegeNumText;
    private ImageView weekStarIcon;

    private ImageView charmAvatar;
    private TextView weekStarDesc;
    private TextView weekStarName;
    private View weekStarDetailLayout;
    private TextView weekStarEmptyText;
    private View weekStarEnter;
    private View weekStarLayout;
    private RecyclerView privilegeList;
    private SuperTextView privilegeGiveButton;
    private Group privilegeGroup;
    private TextView giftNumberText;
    private ImageView giftNumberArrow;
    private CircleImageView avatarView;
    private TextView nickText;
    private RecyclerView avatarList;
    private View avatarListLayout;
    private EditText messageInput;
    private View giftNumberLayout;
    private View sendContainer;
    private ImageView luckyBagIntro;
    private View luckyDescLayout;
    private RecyclerView luckyMsgList;
    /**
     * Current lucky-message feed; each bindLuckyMsgFeed call disposes it first so only one ticker
     * scrolls the list.
     */
    @Nullable
    private Disposable luckyMsgSubscription;
    private View avatarsLayout;
    private TextView selectAllText;
    private View descLayout;
    private View tabTypeLayout;
    private View tabTypeLine;
    private View newFeatureView;

    /**
     * True while the doodle canvas is wanted; it takes effect only when the doodle tab (type 4) is
     * current and a gift is selected.
     */
    private boolean drawMode;
    private View giftsLayout;
    private View drawGiftLayout;

    /**
     * Created lazily by the first updateDrawGiftMode call; until then the send path passes null
     * drawing paths.
     */
    @Nullable
    private DrawGiftController drawGiftController;
    private TextView drawGiftTipsText;
    private View removeLastButton;
    private View removeAllButton;
    private View drawGiftCloseButton;
    private RollPagerView vipBanner;
    private TextView sendGiftTab;
    private TextView interactionTab;
    private Button sendButton;
    private Disposable chatRoomEventSubscription;
    /**
     * Pages of gift view models behind the ViewPager; also scanned by the backpack update event to
     * lower counts in place.
     */
    private List<List<GiftItemViewModel>> giftItemPages;
    private GiftItemViewModel selectedItem;

    /**
     * Restores the send button and balance line for a gift; a gift whose consume type is not 1
     * disables sending and shows the update-needed text instead.
     */
    private void onGiftItemSelected(TypedItem selectedItem) {
        pendingCount = 0;

        // A null selection still shows the balance, which is how a wallet update refreshes the
        // text before any gift is chosen.
        if (selectedItem == null) {
            showGoldBalance();
        } else if (selectedItem instanceof GiftItemViewModel) {
            GiftInfo info = ((GiftItemViewModel) selectedItem).item;
            sendButton.setEnabled(true);

            if (info.getConsumeType() == 1) {
                showGoldBalance();
            } else {
                sendButton.setEnabled(false);
                showNeedUpdate();
            }
        }
    }

    /**
     * Finds the first model already flagged as selected and opens the pager on its page; when none
     * is flagged it keeps page 0, item 0.
     */
    private void setupGiftPager(List<List<GiftItemViewModel>> pages) {
        if (CollectionUtils.isEmpty(pages)) {
            return;
        }

        int index = 0;
        int subIndex = 0;

        // Labelled loop so the search stops at the first selected model across all pages rather
        // than only leaving the inner page.
        exit:
        for (int i = 0; i < pages.size(); i++) {
            List<GiftItemViewModel> page = pages.get(i);

            for (int j = 0; j < page.size(); j++) {
                GiftItemViewModel model = page.get(j);
                if (model != null && model.selectedState.get()) {
                    index = i;
                    subIndex = j;
                    break exit;
                }
            }
        }

        emptyLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.VISIBLE);

        //page views cached by position
        SparseArray<RecyclerView> scrollViews = new SparseArray<>();
        // Applies the found selection before the adapter exists so the balance and send button are
        // right for the first page shown.
        selectedItem = pages.get(index).get(subIndex);
        onGiftItemSelected(selectedItem);
        giftPager.setAdapter(new PagerAdapter() {
            // Moves the single selection to the tapped item: clears the old flag, sets the new
            // one, then refreshes the message box, lucky feed, week-star strip and doodle mode.
            private void selectItem(GiftItemViewModel item) {
                if (item.item.isSendMsg()) {
                    messageInput.setVisibility(View.VISIBLE);
                } else {
                    messageInput.setVisibility(View.GONE);
                }

                if (selectedItem != null) {
                    selectedItem.selectedState.set(false);
                }
                item.selectedState.set(true);
                selectedItem = item;
                selectedGift = item.item;
                onGiftItemSelected(selectedItem);
                bindLuckyMsgFeed();
                updateWeekStarVisibility();
                // Requests the doodle canvas on every tap; updateDrawGiftMode only opens it on the
                // doodle tab, so other tabs stay in grid mode.
                drawMode = true;
                updateDrawGiftMode();
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            // Detaches the page and clears its display items, but the RecyclerView stays cached so
            // instantiateItem can reattach it.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                RecyclerView view = scrollViews.get(position);
                BindingListAdapter adapter = (BindingListAdapter) view.getAdapter();
                adapter.getDisplayItems().clear();
                container.removeView(view);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerViewNoViewpagerScroll scrollView;
                BindingListAdapter adapter;
                // First visit builds a four-column grid with a fresh BindingListAdapter; later
                // visits reuse the cached view and adapter.
                if (scrollViews.get(position) == null) {
                    scrollView = new RecyclerViewNoViewpagerScroll(context);
                    scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    scrollView.setLayoutManager(new GridLayoutManager(context, 4));

                    adapter = new BindingListAdapter<>(14, true);
                    scrollView.setAdapter(adapter);
                    scrollViews.put(position, scrollView);
                } else {
                    scrollView = (RecyclerViewNoViewpagerScroll) scrollViews.get(position);
                    adapter = (BindingListAdapter) scrollView.getAdapter();
                }

                // Clearing before adding avoids duplicating items when a cached page is
                // instantiated again.
                adapter.clearAll();
                adapter.addData(pages.get(position));
                // The click listener is set again on each instantiation so it refers to this
                // pager's selectItem.
                adapter.setListener((BindingListAdapter.OnItemClickListener<GiftItemViewModel>) item -> selectItem(item));

                container.addView(scrollView);
                return scrollView;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        // Runs after setAdapter so the page holding the preselected gift is the one first shown.
        giftPager.setCurrentItem(index);
    }

    /**
     * Shows the recharge entry and the diamond count; with no wallet info yet only the recharge
     * entry is made visible.
     */
    private void showGoldBalance() {
        pendingCount = 0;
        rechargeView.setVisibility(View.VISIBLE);

        if (walletInfo == null) {
            return;
        }

        String balance = getContext().getString(R.string.gold_num_text, walletInfo.getDiamondNum());
        goldText.setText(balance);
    }

    /**
     * Used for gifts this build cannot send, in place of the balance.
     */
    private void showNeedUpdate() {
        rechargeView.setVisibility(View.GONE);
        goldText.setText(context.getText(R.string.text_need_update));
    }

    /**
     * Resets the panel to grid state before a tab load; loadGiftList then brings back the message
     * box, backpack value or lucky strip as the tab needs.
     */
    private void showGiftGrid() {
        loadingLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        messageInput.setVisibility(View.GONE);
        giftIndicator.getBackpackValueView().setVisibility(View.GONE);
        weekStarLayout.setVisibility(View.GONE);
        luckyDescLayout.setVisibility(View.GONE);

        giftPager.setVisibility(View.VISIBLE);
        sendContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The arrow turns 180 degrees on show, and the popup's dismiss listener turns it another 180,
     * so it ends where it began.
     */
    private void showNumberPopup() {
        giftNumberArrow.animate().rotationBy(180).start();
        // Anchored on the quantity layout and lifted 11 dp so the popup sits above it.
        numberDialog.showAtAnchorView(giftNumberLayout, 1, 3, 0, -DensityUtils.dip2px(context, 11.0));
    }

    /**
     * Shared empty state for the backpack and for typed tabs that return no gifts; the pager turns
     * invisible rather than gone so the layout keeps its size.
     */
    private void showKnapsackEmpty() {
        emptyText.setText(context.getText(R.string.text_gift_knapsack_empty));
        emptyLayout.setVisibility(View.VISIBLE);
        loadFailedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.INVISIBLE);
        messageInput.setVisibility(View.GONE);
    }

    /**
     * Opens the default tab (type 0) of the send group with nothing preselected.
     */
    private void selectSendGiftTab() {
        selectGiftTab(0, null);
    }

    /**
     * Switches the top bar to the send group, shows its tabs and hides the interaction ones, then
     * loads the requested tab with an optional gift to preselect.
     */
    private void selectGiftTab(int type, @Nullable GiftInfo selectedGift) {
        // Skips the reload when the send group is already active on the same tab, so repeated taps
        // keep the current selection.
        if (sendGiftTab.isSelected() && type == giftIndicator.getCurrrentType()) {
            return;
        }

        sendGiftTab.setSelected(true);
        sendGiftTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_gift_dialog_top_indicator);
        interactionTab.setSelected(false);
        interactionTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        giftIndicator.hideTab(4);
        giftIndicator.hideTab(7);

        giftIndicator.showTab(1);
        giftIndicator.showTab(2);
        giftIndicator.showTab(3);
        giftIndicator.showTab(0);
        giftIndicator.showTab(8);
        // Tab 6 is part of the send group only in a single room.
        if (AvRoomDataManager.get().isSingleRoom()) {
            giftIndicator.showTab(6);
        } else {
            giftIndicator.hideTab(6);
        }

        // setPosition selects the tab, and loadGiftList then reads the current type back from the
        // indicator rather than using the argument.
        giftIndicator.setPosition(type);
        loadGiftList(giftIndicator.getCurrrentType(), selectedGift);
    }

    /**
     * Switches to the interaction group, which holds only tabs 4 and 7, and opens tab 4.
     */
    private void selectInteractionTab() {
        if (interactionTab.isSelected()) {
            return;
        }

        //隐藏新功能提示
        if (newFeatureView.getVisibility() == View.VISIBLE) {
            newFeatureView.setVisibility(View.GONE);
            DemoCache.saveNewGiftTypeTipIndicator(false);
        }

        sendGiftTab.setSelected(false);
        sendGiftTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        interactionTab.setSelected(true);
        interactionTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_gift_dialog_top_indicator);

        giftIndicator.showTab(4);
        giftIndicator.showTab(7);

        giftIndicator.hideTab(1);
        giftIndicator.hideTab(2);
        giftIndicator.hideTab(3);
        giftIndicator.hideTab(0);
        giftIndicator.hideTab(6);
        giftIndicator.hideTab(8);

        giftIndicator.setPosition(4);
        loadGiftsForType(giftIndicator.getCurrrentType());
    }

    /**
     * Failure state: grid and message box go away and the reload button becomes reachable, which
     * calls refreshGifts(true).
     */
    private void showLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.GONE);
        messageInput.setVisibility(View.GONE);
    }

    /**
     * Spins the loading icon around its centre, one turn a second, endlessly.
     */
    private void startLoadingAnimation() {
        Animation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());

        loadingIcon.startAnimation(animation);
    }

    /**
     * Does not hide the pager; callers hide what else they need.
     */
    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailedLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    private PrivilegeDialog explainDialog;

    /**
     * Privilege tab layout: the card list and privilege footer replace the grid, recharge row and
     * recipient areas.
     */
    private void showPrivilegeList() {

        emptyLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.GONE);
        messageInput.setVisibility(View.GONE);
        privilegeList.setVisibility(View.VISIBLE);
        rechargeLayout.setVisibility(View.INVISIBLE);
        privilegeLayout.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.GONE);
        avatarListLayout.setVisibility(View.GONE);
        avatarsLayout.setVisibility(View.GONE);
    }

    /**
     * Precondition: privileges is non-empty, as loadGiftList checks before calling. The first card
     * starts selected and its daily count fills the counter.
     */
    private void setupPrivilegeAdapter() {
        privileges.get(0).setSelected(true);
        selectedPrivilegeIndex = 0;
        privilegeNumText.setText(String.valueOf(privileges.get(0).getDailyNum()));

        (privilegeAdapter = new BaseQuickAdapter<GiftPrivilegeInfo, BaseViewHolder>(R.layout.item_gift_privilege, privileges) {
            @Override
            protected void convert(BaseViewHolder holder, GiftPrivilegeInfo model) {
                if (model == null) return;
                RoundedImageView iv_pic = holder.getView(R.id.iv_pic);
                ImageLoader2.loadImage(mContext, model.getCardUrl(), iv_pic);
                // The selected card gets a 2-pixel yellow border; others have a transparent
                // zero-width one, so a rebound row loses an old highlight.
                if (model.isSelected()) {
                    iv_pic.setBorderColor(ContextCompat.getColor(mContext, R.color.color_FFDA24));
                    iv_pic.setBorderWidth(2.0f);
                } else {
                    iv_pic.setBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
                    iv_pic.setBorderWidth(0.0f);
                }
                holder.setText(R.id.tv_name, model.getCardName());
                holder.setText(R.id.tv_period_time, "有效期至：" + model.getExpireTime());
                // The tag icon is hidden for video and gift cards and shown for other card types.
                if (model.isVideoType() || model.isGiftType()) {
                    holder.setGone(R.id.iv_tag, true);
                } else {
                    holder.setGone(R.id.iv_tag, false);
                }
            }
        }).setOnItemClickListener((adapter, view, position) -> onPrivilegeClick(adapter, view, position));
        privilegeList.setAdapter(privilegeAdapter);
    }

    /**
     * Turns the room's mic queue into recipient entries, dropping the room owner as returned by
     * isOwner and entries lacking account, nick or avatar.
     */
    private List<MicMemberInfo> buildMicMembers(long roomUid) {
        List<MicMemberInfo> micMemberList = new ArrayList<>();
        //麦上队列成员
        SparseArray<RoomQueueInfo> roomQueueInfoSparseArray =
                AvRoomDataManager.get().mMicQueueMemberMap;
        if (roomQueueInfoSparseArray == null) {
            roomQueueInfoSparseArray = new SparseArray<>();
        }
        //解析麦上的队列成员数据
        for (int i = 0; i < roomQueueInfoSparseArray.size(); i++) {
            MicMemberInfo chatRoomMember = new MicMemberInfo();
            // Each queue slot holds its member in mChatRoomMember; a fresh MicMemberInfo is filled
            // instead of reusing that object, so selection flags stay local to this dialog.
            MicMemberInfo memberInfo = roomQueueInfoSparseArray.get(roomQueueInfoSparseArray.keyAt(i)).mChatRoomMember;
            if (memberInfo == null || TextUtils.isEmpty(memberInfo.getAccount())
                    || TextUtils.isEmpty(memberInfo.getNick())
                    || TextUtils.isEmpty(memberInfo.getAvatar())
                    || AvRoomDataManager.get().isOwner(memberInfo.getAccount())) {
                continue;
            }

            // The member whose account matches the uid the dialog opened for starts selected, so
            // tapping an avatar pre-targets that member.
            if (String.valueOf(roomUid).equals(memberInfo.getAccount())) {
                chatRoomMember.setSelected(true);
            }
            //是否是房主
            if (AvRoomDataManager.get().isRoomOwner(memberInfo.getAccount())) {
                chatRoomMember.setRoomOwnner(true);
            }
            chatRoomMember.setInPkMode(AvRoomDataManager.get().isOpenPKMode());
            chatRoomMember.setTeamId(PkModel.get().getTeamIdInPKMemberList(memberInfo.getAccount()));
            chatRoomMember.setNick(memberInfo.getNick());
            chatRoomMember.setAvatar(memberInfo.getAvatar());
            // The queue key becomes the mic position; the owner entry added below uses -1 because
            // it holds no mic slot.
            chatRoomMember.setMicPosition(roomQueueInfoSparseArray.keyAt(i));
            chatRoomMember.setAccount(memberInfo.getAccount());
            chatRoomMember.setGender(memberInfo.getGender());
            micMemberList.add(chatRoomMember);
        }

        //在留言模式下和不在麦上添加房主
        if (AvRoomDataManager.get().isLeaveMode() && !AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isOnMic(AvRoomDataManager.get().getRoomUid())) {
            MicMemberInfo roomOwner = new MicMemberInfo();
            roomOwner.setRoomOwnner(true);
            roomOwner.setInPkMode(AvRoomDataManager.get().isOpenPKMode());

            roomOwner.setTeamId(PkModel.get().getTeamIdInPKMemberList(String.valueOf(AvRoomDataManager.get().getRoomUid())));
            roomOwner.setNick(AvRoomDataManager.get().nick);
            roomOwner.setAvatar(AvRoomDataManager.get().avatar);
            roomOwner.setMicPosition(-1);
            roomOwner.setAccount(String.valueOf(AvRoomDataManager.get().getRoomUid()));
            roomOwner.setGender(AvRoomDataManager.get().gender);
            //添加到第一个
            micMemberList.add(0, roomOwner);
        }
        return micMemberList;
    }

    /**
     * Splits gifts into pages of at most limit items and flags the one matching selectedGift by
     * gift id. With limit 8 and 10 gifts, indexes 0 and 8 start pages, giving pages of 8 and 2.
     */
    private List<List<GiftItemViewModel>> paginateGifts(Context context,
                                                        List<GiftInfo> infos,
                                                        boolean knap,
                                                        int limit,
                                                        @Nullable GiftInfo selectedGift) {
        List<List<GiftItemViewModel>> viewModelPages = new ArrayList<>();
        if (CollectionUtils.isEmpty(infos)) {
            return viewModelPages;
        }

        boolean hasSelectedGift = false;
        for (int i = 0; i < infos.size(); i++) {
            List<GiftItemViewModel> viewModelPage = null;

            // The only caller passes Integer.MAX_VALUE, so i % limit is 0 only at i = 0 and all
            // gifts land on one page.
            if (i % limit == 0) {
                viewModelPage = new ArrayList<>();
                viewModelPages.add(viewModelPage);
            } else if (viewModelPages.size() > 0) {
                viewModelPage = viewModelPages.get(viewModelPages.size() - 1);
            }

            boolean selected = selectedGift != null && selectedGift.getGiftId() == infos.get(i).getGiftId();
            if (selected) {
                hasSelectedGift = true;
            }
            GiftItemViewModel model = new GiftItemViewModel(context, infos.get(i), selected, knap);
            if (viewModelPage != null) {
                viewModelPage.add(model);
            }
        }

        // Guarantees exactly one flagged item so setupGiftPager has a selection; infos is
        // non-empty here, so page 0 item 0 exists.
        if (!hasSelectedGift) {
            viewModelPages.get(0).get(0).selectedState.set(true);
        }

        return viewModelPages;
    }

    /**
     * Toggles between the gift grid and the doodle canvas. The canvas opens only in draw mode with
     * a gift selected on tab 4; otherwise the grid comes back and the canvas is dismissed.
     */
    private void updateDrawGiftMode() {
        if (drawGiftController == null) {
            drawGiftController = new DrawGiftController((Activity) context);
        }

        if (drawMode && selectedGift != null && giftIndicator.getCurrrentType() == 4) {
            // The canvas starts below the status bar plus 160 dp, leaving the top of the panel
            // visible.
            drawGiftController.show(ScreenUtil.getStatusBarHeight(context)
                            + ScreenUtil.dip2px(160),
                    new DrawGiftView.DrawGiftListener() {

                        @Override
                        public void onClose(DrawGiftView view) {
                            dismiss();
                        }

                        @Override
                        public void onDrawChanged(DrawGiftView view, int requestId) {
                            updateDrawGiftTips();
                        }

                        @Override
                        public void onOverLimit() {
                            ToastUtils.show("一次最多赠送300个涂鸦礼物!");
                        }
                    });

            // The canvas draws the selected gift's image, and its price feeds the cost shown by
            // updateDrawGiftTips; a drawing is capped at 300 marks, beyond which onOverLimit shows
            // a toast.
            drawGiftController.loadGiftImage(selectedGift.getGiftId(), selectedGift.getGiftUrl(), selectedGift.getGoldPrice());
            drawGiftController.setMaxDrawSize(300);
            giftsLayout.setVisibility(View.GONE);
            giftIndicator.setVisibility(View.GONE);
            tabTypeLayout.setVisibility(View.GONE);
            tabTypeLine.setVisibility(View.GONE);
            giftNumberLayout.setVisibility(View.GONE);
            drawGiftLayout.setVisibility(View.VISIBLE);
            drawGiftController.setDrawEnabled(true);
            sendButton.setBackgroundResource(R.drawable.bg_magic_dialog_button_send_draw);
            // Send stays disabled on entering draw mode until updateDrawGiftTips sees at least 10
            // marks.
            sendButton.setEnabled(false);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The window dims to 0.7 behind the canvas; attributes are only written when the value
            // changes.
            if (params.dimAmount != 0.7f) {
                params.dimAmount = 0.7f;
                getWindow().setAttributes(params);
            }
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params.dimAmount != 0) {
                params.dimAmount = 0;
                getWindow().setAttributes(params);
            }

            giftsLayout.setVisibility(View.VISIBLE);
            giftIndicator.setVisibility(View.VISIBLE);
            tabTypeLayout.setVisibility(View.VISIBLE);
            tabTypeLine.setVisibility(View.VISIBLE);

            drawGiftLayout.setVisibility(View.GONE);
            drawGiftController.setDrawEnabled(false);
            drawGiftController.dismiss();
            // Back on tab 4 without the canvas, send stays disabled and the quantity picker
            // hidden, because this tab sends only drawn gifts.
            boolean isDrawGift = giftIndicator.getCurrrentType() == 4;
            sendButton.setBackgroundResource(isDrawGift ? R.drawable.bg_magic_dialog_button_send_draw : R.drawable.bg_magic_dialog_button_send);
            sendButton.setEnabled(!isDrawGift);
            giftNumberLayout.setVisibility(isDrawGift ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Empties the canvas and refreshes the tip and send button; does nothing before the controller
     * exists.
     */
    private void clearDrawGifts() {
        if (drawGiftController != null) {
            drawGiftController.clearGifts();
            updateDrawGiftTips();
        }
    }

    /**
     * At 10 or more marks shows count and cost and enables send; below that shows the minimum hint
     * and disables send on tab 4. Cost is receivers times getTotalDrawCount: 2 selected mics and
     * 150 give 300.
     */
    private void updateDrawGiftTips() {
        if (drawGiftController != null && drawMode) {
            int paintCount = drawGiftController.getDrawGiftCount();
            if (paintCount >= 10) {
                int receiverCount = 0;

                // Recipients come from the mic picker when it is in use (on mic or uid not
                // positive); otherwise the single uid recipient counts as 1. With nobody selected
                // the cost reads 0.
                if (isOnMic || roomUid <= 0) {
                    if (micAvatarAdapter != null && micAvatarAdapter.getSelectedMembers().size() > 0) {
                        receiverCount = micAvatarAdapter.getSelectedMembers().size();
                    }
                } else {
                    receiverCount = 1;
                }

                SpanTextBuilder builder = new SpanTextBuilder();
                builder.append("已画出")
                        .appendSpan(String.valueOf(drawGiftController.getDrawGiftCount()), new ForegroundColorSpan(Color.parseColor("#FFBC51")))
                        .append("个,花费")
                        .appendSpan(String.valueOf(receiverCount * drawGiftController.getTotalDrawCount()), new ForegroundColorSpan(Color.parseColor("#FFBC51")))
                        .append("钻石");

                drawGiftTipsText.setText(builder.build());
                sendButton.setEnabled(true);
            } else {
                boolean state = giftIndicator.getCurrrentType() == 4;
                sendButton.setEnabled(!state);
                drawGiftTipsText.setText("至少画10个才能送出");
            }
        }
    }

    /**
     * Passed with every send; null only before the first updateDrawGiftMode call.
     */
    @Nullable
    private List<List<Integer>> getDrawGiftPaths() {
        return drawGiftController == null ? null : drawGiftController.getDrawPoints();
    }

    private void loadGiftsForType(int type) {
        loadGiftList(type, null);
    }

    private List<GiftInfo> getDoodleGifts() {
        return GiftModel.get().getGiftInfosByType(AvRoomDataManager.get().getRoomUid() +
                "", 10);
    }

    /**
     * Core tab loader: picks the gift source by tab type, rebuilds the quantity popup, then either
     * shows the tab's empty state or pages the gifts into the pager. Tab 5 is the backpack and tab
     * 8 the privilege list.
     */
    private void loadGiftList(int tabType, @Nullable GiftInfo selectedGift) {
        showGiftGrid();
        List<GiftInfo> nobleGift = getNobleGifts();

        if (tabType == 8) {
            // The privilege tab shows no gifts, so it always takes the empty branch below and
            // shows the privilege list instead.
            gifts = null;
            privileges = GiftModel.get().getPrivilegeList();
        } else if (tabType == 5) {
            gifts = GiftModel.get().getKnapList();
        } else if (tabType == 2) {
            gifts = nobleGift;
        } else if (tabType == 0) {
            gifts = getNonNobleGifts();
        } else if (tabType == 1) {
            gifts = getLuckyGifts();
        } else if (tabType == 3) {
            gifts = getZodiacGifts();
        } else if (tabType == 4) {
            gifts = getDoodleGifts();
        } else if (tabType == 6) {
            gifts = getPopularityGifts();
        } else if (tabType == 7) {
            gifts = getPunishGifts();
        }

        // Only the backpack offers the all quantity and the backpack total.
        boolean isInKnapMode = tabType == 5;
        setupGiftNumberDialog(isInKnapMode);

        // Empty lists still clear the selection, so a later send resets the button without
        // sending.
        if (CollectionUtils.isEmpty(gifts)) {
            this.selectedGift = null;
            if (tabType == 8) {
                showPrivilegeList();
                // A non-empty list turns the footer button into a give action; an empty one
                // relabels it with the explain text, which onPrivilegeGiveClick checks to open the
                // explanation dialog.
                if (!CollectionUtils.isEmpty(privileges)) {
                    privilegeGiveButton.setText("赠送");
                    setupPrivilegeAdapter();
                } else {
                    emptyText.setText(context.getText(R.string.text_gift_privilege_empty));
                    emptyLayout.setVisibility(View.VISIBLE);
                    privilegeGroup.setVisibility(View.GONE);
                    privilegeGiveButton.setText("说明");
                }
                privilegeGiveButton.setOnClickListener(view -> onPrivilegeGiveClick(view));
            } else if (isInKnapMode) {
                giftIndicator.getBackpackValueView().setVisibility(View.VISIBLE);
                showKnapsackEmpty();
            } else if (tabType == 1
                    || tabType == 3
                    || tabType == 4
                    || tabType == 6
                    || tabType == 7) {
                showKnapsackEmpty();
                updateWeekStarVisibility();
                drawMode = false;
                updateDrawGiftMode();
            } else {
                showLoadFailed();
            }

            // Same recipient layout as the non-empty path: the mic avatar row when in room mode
            // and on mic or uid 0, otherwise the single-recipient header.
            if (tabType != 8) {
                privilegeList.setVisibility(View.GONE);
                rechargeLayout.setVisibility(View.VISIBLE);
                privilegeLayout.setVisibility(View.INVISIBLE);
                if (isRoomMode && (isOnMic || roomUid == 0)) {
                    descLayout.setVisibility(View.GONE);
                    if (micMembers != null && micMembers.size() > 0) {
                        avatarListLayout.setVisibility(View.VISIBLE);
                        avatarsLayout.setVisibility(View.VISIBLE);
                    } else {
                        avatarsLayout.setVisibility(View.GONE);
                        avatarListLayout.setVisibility(View.GONE);
                    }
                } else {
                    avatarListLayout.setVisibility(View.GONE);
                    descLayout.setVisibility(View.VISIBLE);
                    avatarsLayout.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        privilegeList.setVisibility(View.GONE);
        rechargeLayout.setVisibility(View.VISIBLE);
        privilegeLayout.setVisibility(View.INVISIBLE);
        if (isRoomMode && (isOnMic || roomUid == 0)) {
            descLayout.setVisibility(View.GONE);
            if (micMembers != null && micMembers.size() > 0) {
                avatarListLayout.setVisibility(View.VISIBLE);
                avatarsLayout.setVisibility(View.VISIBLE);
            } else {
                avatarsLayout.setVisibility(View.GONE);
                avatarListLayout.setVisibility(View.GONE);
            }
        } else {
            avatarListLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
            avatarsLayout.setVisibility(View.VISIBLE);
        }
        // The field falls back to the first gift, while paginateGifts receives the argument; with
        // a null argument it flags page 0 item 0, which is the same gift.
        this.selectedGift = selectedGift == null ? gifts.get(0) : selectedGift;
        if (this.selectedGift.isSendMsg()) {
            messageInput.setVisibility(View.VISIBLE);
        }
        giftItemPages = paginateGifts(
                context,
                gifts,
                isInKnapMode,
                Integer.MAX_VALUE,
                selectedGift);
        setupGiftPager(giftItemPages);

        if (isInKnapMode) {
            giftIndicator.getBackpackValueView().setVisibility(View.VISIBLE);
            updateBackpackValue();
        } else {
            // All is only offered in the backpack, so leaving it resets the quantity to 1.
            if (selectedCount == -1) {
                setSendCount(1);
            }
        }

        // Refreshed after the pager so they read the newly selected gift and current tab; drawMode
        // false keeps the grid showing after a tab load.
        bindLuckyMsgFeed();
        updateWeekStarVisibility();
        drawMode = false;
        updateDrawGiftMode();
    }

    private List<GiftInfo> getNobleGifts() {
        return GiftModel.get().getGiftInfoList(7);
    }

    /**
     * Totals count times gold price over the backpack; 10000 or more is shown in tens of thousands
     * with a W+ suffix, so 25000 formats 2.5 and adds W+, while 9500 shows as 9500.
     */
    private void updateBackpackValue() {
        double sum = 0;
        for (int i = 0; i < gifts.size(); i++) {
            sum += gifts.get(i).getCount() * gifts.get(i).getGoldPrice();
        }
        String temp = "";
        if (sum >= 10000) {
            String sBc = NumberFormatUtils.format(sum / 10000);
            temp = sBc + "W+";
        } else {
            temp = String.valueOf((int) sum);
        }
        SpanTextBuilder builder = new SpanTextBuilder()
                .appendSpan("总价值: ", new ForegroundColorSpan(Color.parseColor("#BABBCD")))
                .appendSpan(temp + "", new ForegroundColorSpan(Color.parseColor("#FFE710")));

        giftIndicator.getBackpackValueView().setText(builder.build());
    }

    /**
     * Built anew on each tab load; each option routes to onClick, and the all option is shown and
     * wired only in the backpack.
     */
    private void setupGiftNumberDialog(boolean isInKnapMode) {
        numberDialog = new com.zyyoona7.popup.EasyPopup(getContext())
                .setContentView(R.layout.dialog_gift_number)
                .setFocusAndOutsideEnable(true)
                .apply();
        numberDialog.findViewById(R.id.number_1).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_10).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_66).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_99).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_188).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_520).setOnClickListener(this);
        numberDialog.findViewById(R.id.number_1314).setOnClickListener(this);

        if (isInKnapMode) {
            numberDialog.findViewById(R.id.number_all).setVisibility(View.VISIBLE);
            numberDialog.findViewById(R.id.number_all).setOnClickListener(this);
        } else {
            numberDialog.findViewById(R.id.number_all).setVisibility(View.GONE);
        }

        numberDialog.findViewById(R.id.number_manual).setOnClickListener(this);

        numberDialog.setOnDismissListener(() -> rotateGiftNumberArrow());
    }

    /**
     * Keeps non-noble gifts and noble gifts with level 0 from the room or public list.
     */
    private List<GiftInfo> getNonNobleGifts() {
        List<GiftInfo> normalAndNoble = getRoomOrPublicGifts();
        List<GiftInfo> normal = new ArrayList<>();
        for (int i = 0; i < normalAndNoble.size(); i++) {
            GiftInfo temp = normalAndNoble.get(i);
            if (!temp.isNobleGift() || temp.getLevel() == 0) {
                normal.add(temp);
            }
        }
        return normal;
    }

    @SuppressLint("CheckResult")
    private void updateWeekStarVisibility() {
        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (giftIndicator.getCurrrentType() != 3 || cacheInitInfo == null || !cacheInitInfo.isTwelveStarSwitch()) {
            weekStarLayout.setVisibility(View.GONE);
            return;
        }

        weekStarLayout.setVisibility(View.VISIBLE);
        GiftModel.get().getLastRankFirst()
                .subscribe(
                        info -> bindWeekStar(info),
                        err -> onWeekStarError(err)
                );
    }

    /**
     * Banner pages: page 0 opens the VIP screen, page 1 the first-charge dialog. The second page
     * exists only in room mode for a user flagged first-charge; with no cached user the banner is
     * left unset.
     */
    private void setupVipBanner() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            return;
        }

        vipBanner.setAdapter(new StaticPagerAdapter() {
            @Override
            public View getView(ViewGroup container, int index) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(index == 0 ? R.drawable.ic_vip_gift_dialog : R.drawable.ic_first_charge_gift_dialog_enter);
                imageView.setOnClickListener(v -> onBannerClick(index, v));
                return imageView;
            }

            private void onBannerClick(int index, View view) {
                if (index == 0) {
                    VipMainActivity.start(context);
                    StatisticManager.Instance().onEvent("vip_entrance_gift_click", "贵族礼物面板入口点击事件");
                } else if (index == 1) {
                    FirstChargeDialog.start(context);
                }
            }

            @Override
            public int getCount() {
                return isRoomMode && userInfo.isFirstCharge() ? 2 : 1;
            }
        });

        // Auto-advances every 3000 ms.
        vipBanner.setPlayDelay(3000);
    }

    /**
     * Swallows every touch on the lucky-message list, so only the timed ticker scrolls it.
     */
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    private List<GiftInfo> getLuckyGifts() {
        return GiftModel.get().getGiftInfosByType(AvRoomDataManager.get().getRoomUid() +
                "", 3);
    }

    /**
     * Shows the lucky-message strip only for gifts of type 3. Fetches the messages once, loads
     * them into the adapter, then scrolls one step every 5 seconds until disposed.
     */
    private void bindLuckyMsgFeed() {
        // Disposing first stops a previous ticker from scrolling the list after the selection
        // changes.
        if (luckyMsgSubscription != null) {
            luckyMsgSubscription.dispose();
        }

        if (selectedGift == null || selectedGift.getGiftType() != 3) {
            luckyDescLayout.setVisibility(View.GONE);
            return;
        }

        luckyDescLayout.setVisibility(View.VISIBLE);
        // The adapter, layout manager and touch blocker are set once and reused on later
        // selections.
        if (luckyMsgAdapter == null) {
            luckyMsgAdapter = new BaseQuickAdapter<LuckyBagNoticeInfo, BaseViewHolder>(R.layout.item_lucky_gift_msg) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, LuckyBagNoticeInfo model) {
                    TextView msgView = holder.getView(R.id.tv_content);
                    String nick = TextFormatUtil.formatNick(model.getNick());
                    SpanTextBuilder builder = new SpanTextBuilder()
                            .appendSpan("恭喜 ", new ForegroundColorSpan(Color.WHITE))
                            .appendSpan(nick, new ForegroundColorSpan(Color.parseColor("#FFD436")))
                            .appendSpan(" 开" + model.getLuckyBagName() + "获得 ", new ForegroundColorSpan(Color.WHITE))
                            .appendSpan("" + model.getGiftName(), new ForegroundColorSpan(Color.parseColor("#66D8DA")));
                    msgView.setText(builder.build());
                }
            };
            luckyMsgList.setAdapter(luckyMsgAdapter);
            luckyMsgList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            luckyMsgList.setOnTouchListener((view, event) -> consumeTouch(view, event));
        }

        luckyMsgSubscription = GiftModel.get().getLuckyGiftMsgList()
                .compose(RxHelper.bindContext(context))
                .doOnSuccess(
                        list -> setLuckyMsgData(list)
                )
                .toObservable().flatMap(
                list -> createLuckyMsgTicker(list)
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        time -> scrollLuckyMsg((Long) time)
                );
    }

    private void onSelectAllClick(View view) {
        micAvatarAdapter.toggleSelectAll();
    }

    private void rotateGiftNumberArrow() {
        giftNumberArrow.animate().rotationBy(180).start();
    }

    /**
     * -1 shows all; any other value is shown as the number. Also closes the popup, which turns the
     * arrow back.
     */
    private void setSendCount(int count) {
        selectedCount = count;
        giftNumberText.setText(count == -1 ? "all" : "" + selectedCount);
        numberDialog.dismiss();
    }

    private List<GiftInfo> getZodiacGifts() {
        return GiftModel.get().getGiftInfosByType(AvRoomDataManager.get().getRoomUid() +
                "", 13);
    }

    private List<GiftInfo> getPunishGifts() {
        return GiftModel.get().getGiftInfosByType(AvRoomDataManager.get().getRoomUid() +
                "", 12);
    }

    private List<GiftInfo> getPopularityGifts() {
        return GiftModel.get().getGiftInfosByType(AvRoomDataManager.get().getRoomUid() +
                "", 11);
    }

    /**
     * Called for each indicator tab change; tab 1 also asks the server for a fresh gift list
     * without showing the loading state.
     */
    private void onGiftTabChanged(Integer tabType) throws Exception {
        loadGiftsForType(tabType);
        if (tabType == 1) {
            refreshGifts(false);
        }

    }

    private void showRecipientInfo(UserInfo info) throws Exception {
        nickText.setText(TextFormatUtil.formatNick(info.getNick()));
        ImageLoader2.loadImage(context, info.getAvatar(), avatarView);
    }

    /**
     * Opens straight to a given gift in room mode with uid 0, so the recipient comes from the mic
     * picker.
     */
    public GiftDialog(@NonNull Context context, int giftId) {
        this(context, 0, true, false, true, giftId);
    }

    public GiftDialog(@NonNull Context context, long uid, boolean isRoomMode, boolean isOnMic, boolean isPublicChat) {
        this(context, uid, isRoomMode, isOnMic, isPublicChat, 0);
    }

    /**
     * isOnMic and isPublicChat are not used; on-mic state is read from the room for uid. The mic
     * recipients are built here, before init checks them.
     */
    public GiftDialog(@NonNull Context context, long uid, boolean isRoomMode, @Deprecated boolean isOnMic, @Deprecated boolean isPublicChat, int giftId) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.roomUid = uid;
        this.giftId = giftId;
        micMembers = new ArrayList<>();
        micMembers.addAll(buildMicMembers(uid));
        this.isRoomMode = isRoomMode;
        this.isOnMic = AvRoomDataManager.get().checkIsOnMicByAccount(String.valueOf(uid));
    }

    /**
     * Reloads the tab only if the user is still on the tab that was refreshed; a failure is shown
     * only for refreshes that showed the loading state.
     */
    private void onGiftRefreshResult(int giftType, boolean showLoading, ServiceResult result, Throwable error) throws Exception {
        if (error == null) {
            if (giftType == giftIndicator.getCurrrentType()) {
                loadGiftsForType(giftIndicator.getCurrrentType());
            }
        } else if (showLoading) {
            showLoadFailed();
        }
    }

    /**
     * Wires views and listeners, defines the tabs, opens the starting tab and sets up recipients.
     * Runs from onCreate after setContentView and after disposables exist.
     */
    @SuppressLint("CheckResult")
    private void init() {
        // 顶部标题
        sendGiftTab = findViewById(R.id.tv_tab_send_gift);
        sendGiftTab.setOnClickListener(this);
        interactionTab = findViewById(R.id.tv_tab_interaction);
        interactionTab.setOnClickListener(this);

        // banner
        vipBanner = findViewById(R.id.pager_view_vip);
        tabTypeLayout = findViewById(R.id.ll_tab_type);
        tabTypeLine = findViewById(R.id.line_tab_type);

        sendButton = findViewById(R.id.btn_send);
        emptyLayout = findViewById(R.id.layout_empty);
        emptyText = findViewById(R.id.tv_empty);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailedLayout = findViewById(R.id.layout_load_failed);
        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this);
        loadingIcon = findViewById(R.id.iv_loading);
        giftsLayout = findViewById(R.id.rl_gifts);
        drawGiftLayout = findViewById(R.id.ll_draw_gift);
        drawGiftTipsText = findViewById(R.id.tv_draw_gift_tips);
        removeLastButton = findViewById(R.id.iv_draw_gift_remove_last);
        removeAllButton = findViewById(R.id.iv_draw_gift_remove_all);
        drawGiftCloseButton = findViewById(R.id.iv_draw_gift_close);
        drawGiftCloseButton.setOnClickListener(this);
        removeLastButton.setOnClickListener(this);
        removeAllButton.setOnClickListener(this);
        // Loading state is shown first; the first tab load then replaces it.
        showLoadingLayout();
        startLoadingAnimation();
        sendButton.setOnClickListener(this);
        giftNumberLayout = findViewById(R.id.gift_number_layout);
        giftNumberLayout.setOnClickListener(this);

        // Tab ids line up with loadGiftList's types; tab 5 is not listed here.
        List<GiftTab> tabs = new ArrayList<>();
        tabs.add(new GiftTab(0, "礼物", "礼物"));
        tabs.add(new GiftTab(1, "幸运", "幸运"));
        tabs.add(new GiftTab(2, "贵族", "贵族"));
        tabs.add(new GiftTab(3, "星座礼物", "星座礼物"));
        tabs.add(new GiftTab(6, "人气", "人气"));
        tabs.add(new GiftTab(4, "涂鸦礼物", "涂鸦礼物"));
        tabs.add(new GiftTab(7, "惩罚礼物", "惩罚礼物"));

        if (AvRoomDataManager.get().isHasRoomPrivilegeCard()) {
            tabs.add(new GiftTab(8, "特权卡", "特权卡"));
        }

        giftIndicator = findViewById(R.id.gift_indicator);
        giftIndicator.setTabs(tabs, true, context.getResources().getColor(R.color.color_bdbfd0),
                context.getResources().getColor(R.color.color_ffe710));
        // Each selection change reloads that tab through onGiftTabChanged; this subscription is
        // not added to disposables.
        giftIndicator.tabSelectedObservable()
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        type -> onGiftTabChanged(type)
                );

        // Outside room mode tabs 1 and 4 are hidden along with the group switcher.
        if (isRoomMode) {
            giftIndicator.showTab(1);
        } else {
            giftIndicator.hideTab(1);
            giftIndicator.hideTab(4);
            tabTypeLayout.setVisibility(View.GONE);
            tabTypeLine.setVisibility(View.GONE);
        }

        giftPager = findViewById(R.id.gridView);
        goldText = findViewById(R.id.tv_text_gold);
        rechargeView = findViewById(R.id.tv_recharge);
        goldText.setSelected(true);
        privilegeList = findViewById(R.id.privilegeView);
        rechargeLayout = findViewById(R.id.layout_recharge);
        privilegeLayout = findViewById(R.id.cs_privilege);
        privilegeNumText = findViewById(R.id.tv_num);
        privilegeGiveButton = findViewById(R.id.tv_privilege_give);
        privilegeGroup = findViewById(R.id.group_privilege);
        weekStarIcon = findViewById(R.id.iv_week_star_icon);
        charmAvatar = findViewById(R.id.iv_avatar_charm);
        weekStarDesc = findViewById(R.id.tv_week_star_desc);
        weekStarName = findViewById(R.id.tv_week_star_first_username);
        weekStarDetailLayout = findViewById(R.id.ll_week_star_detail);
        weekStarEmptyText = findViewById(R.id.tv_week_star_empty);
        weekStarLayout = findViewById(R.id.ll_star_week);
        weekStarEnter = findViewById(R.id.tv_week_star_in);
        weekStarEnter.setOnClickListener(this);

        giftNumberText = findViewById(R.id.gift_number_text);
        giftNumberArrow = findViewById(R.id.iv_gift_number_options);
        avatarView = findViewById(R.id.avatar);
        nickText = findViewById(R.id.nick);
        avatarListLayout = findViewById(R.id.ll_avatar_list);
        avatarList = findViewById(R.id.avatar_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        avatarList.setLayoutManager(layoutManager);
        messageInput = findViewById(R.id.et_gift_message);
        sendContainer = findViewById(R.id.send_container);
        emptyLayout.setVisibility(View.GONE);
        luckyBagIntro = findViewById(R.id.iv_lucky_bag_intro);
        luckyDescLayout = findViewById(R.id.fl_lucky_desc);
        luckyMsgList = findViewById(R.id.rv_lucky_msg);
        selectAllText = findViewById(R.id.tv_select_all);
        selectAllText.setSelected(false);
        selectAllText.setOnClickListener(v -> onSelectAllClick(v));
        luckyBagIntro.setOnClickListener(this);
        findViewById(R.id.ll_gold).setOnClickListener(this);
        avatarsLayout = findViewById(R.id.rl_avatars);
        descLayout = findViewById(R.id.desc_layout);
        // Maps the gift's type to the tab whose loader queries that type: 3 opens tab 1, 7 tab 2,
        // 13 tab 3, anything else or an unknown id tab 0.
        if (giftId == 0) {
            selectSendGiftTab();
        } else {
            GiftInfo info = GiftModel.get().findGiftInfoById(giftId);
            int type = 0;
            if (info != null) {
                switch (info.getGiftType()) {
                    case 3:
                        type = 1;
                        break;
                    case 7:
                        type = 2;
                        break;
                    case 13:
                        type = 3;
                        break;
                }
            }
            selectGiftTab(type, info);
        }


        // In room mode on mic (or uid 0) recipients come from the mic avatar picker; the adapter
        // is only built when members exist, so micAvatarAdapter can stay null.
        if (isRoomMode && (isOnMic || roomUid == 0)) {
            descLayout.setVisibility(View.GONE);
            if (micMembers != null && micMembers.size() > 0) {
                avatarListLayout.setVisibility(View.VISIBLE);
                avatarsLayout.setVisibility(View.VISIBLE);
                micAvatarAdapter = new MicAvatarAdapter(getContext());
                micAvatarAdapter.setMembers(micMembers);
                micAvatarAdapter.setListener(this);
                avatarList.setAdapter(micAvatarAdapter);
            } else {
                avatarsLayout.setVisibility(View.GONE);
                avatarListLayout.setVisibility(View.GONE);
            }
        } else {
            avatarListLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
            avatarsLayout.setVisibility(View.VISIBLE);
            // Otherwise the header shows the single recipient's nick and avatar, loaded for
            // roomUid and bound to the activity lifecycle when possible.
            Single<UserInfo> roomOwnerObservable = UserModel.get().getUserInfo(roomUid);
            if (context instanceof RxAppCompatActivity) {
                roomOwnerObservable = roomOwnerObservable.compose(
                        ((RxAppCompatActivity) context).bindToLifecycle()
                );
            }
            roomOwnerObservable.subscribe(
                    info -> showRecipientInfo(info),
                    err -> Log.e("GiftDialog", "getUserInfo failed", err)
            );
        }

        // Messages longer than 15 characters after trimming disable send; the flag re-enables it
        // only when coming back from that state, so typing never enables a button disabled for
        // other reasons.
        messageInput.addTextChangedListener(new SimpleTextWatcher() {
            private boolean overLimit;

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 15) {
                    ToastUtils.show(getContext().getString(R.string.tips_input_gift_message_limit));
                    sendButton.setEnabled(false);
                    overLimit = true;
                } else if (overLimit) {
                    overLimit = false;
                    sendButton.setEnabled(true);
                }
            }
        });

        // Warms the backpack and privilege caches when the panel opens; results are ignored and
        // the tabs read the models' lists when loaded.
        disposables.add(
                GiftModel.get().requestKnapGiftInfos().subscribe((response, err) -> ignoreResult(response, err))
        );

        disposables.add(
                GiftModel.get().requestPrivilegeGiftInfos()
                        .subscribe(
                                (response, err) -> ignoreResult(response, err)
                        )
        );


        setupVipBanner();

        newFeatureView = findViewById(R.id.view_new_feature);
        // The new-feature dot shows until the interaction tab is first opened.
        if (DemoCache.readNewGiftTypeTipIndicator()) {
            newFeatureView.setVisibility(View.VISIBLE);
        }
    }

    private void onPrivilegeRefreshResult(int giftType, boolean showLoading, ServiceResult result, Throwable error) throws Exception {
        if (error == null) {
            if (giftType == giftIndicator.getCurrrentType()) {
                loadGiftsForType(giftIndicator.getCurrrentType());
            }
        } else if (showLoading) {
            showLoadFailed();
        }
    }

    /**
     * Accepts and drops a result, used where only the cache side effect matters.
     */
    private static void ignoreResult(ServiceResult response, Throwable err) throws Exception {

    }

    private void onKnapRefreshResult(int giftType, boolean showLoading, ServiceResult result, Throwable error) throws Exception {
        if (error == null) {
            if (giftType == giftIndicator.getCurrrentType()) {
                loadGiftsForType(giftIndicator.getCurrrentType());
            }
        } else if (showLoading) {
            showLoadFailed();
        }
    }

    /**
     * Moves the highlight from the previous card to the tapped one, notifying both rows so each
     * rebinds its border, and shows the tapped card's daily count.
     */
    private void onPrivilegeClick(BaseQuickAdapter adapter, View view, int position) {
        int dailyNum = privilegeAdapter.getItem(position).getDailyNum();
        privilegeNumText.setText(String.valueOf(dailyNum));

        //取消上一个item的选中状态
        GiftPrivilegeInfo lastSelectedModel = privilegeAdapter.getItem(selectedPrivilegeIndex);
        if (lastSelectedModel != null) {
            lastSelectedModel.setSelected(false);
        }
        privilegeAdapter.notifyItemChanged(selectedPrivilegeIndex);
        //更新当前点击的item
        GiftPrivilegeInfo item = privilegeAdapter.getItem(position);
        if (item != null) {
            item.setSelected(true);
        }
        privilegeAdapter.notifyItemChanged(position);
        //更新当前点击
        selectedPrivilegeIndex = position;
    }

    /**
     * On success lowers the selected card's daily count by one locally, so 3 becomes 2, and
     * refreshes the row and counter; errors show their message.
     */
    private void onPrivilegeGiven(ServiceResult result, Throwable error) throws Exception {
        if (error == null) {
            GiftPrivilegeInfo selectedPrivilegeInfo = privileges.get(selectedPrivilegeIndex);
            selectedPrivilegeInfo.setDailyNum(selectedPrivilegeInfo.getDailyNum() - 1);
            privilegeAdapter.notifyItemChanged(selectedPrivilegeIndex);
            privilegeNumText.setText(String.valueOf(selectedPrivilegeInfo.getDailyNum()));
        } else {
            ToastUtils.show(error.getMessage());
        }
    }

    /**
     * The button label picks the mode: the explain label opens a reusable explanation dialog,
     * otherwise the selected card is given for the current room and user.
     */
    private void onPrivilegeGiveClick(View view) {
        if (privilegeGiveButton.getText().toString().equals("说明")) {
            if (explainDialog == null) {
                explainDialog = new PrivilegeDialog(context);
                explainDialog.setListener(new PrivilegeDialog.OkListener() {
                    @Override
                    public void onOk() {
                        explainDialog.dismiss();
                    }
                });
                explainDialog.show();
            } else {
                explainDialog.show();
            }
        } else {
            // A card with 0 gives left today is blocked before any request.
            if (privileges.get(selectedPrivilegeIndex).getDailyNum() == 0) {
                ToastUtils.show("今日可赠送次数不足");
                return;
            }
            disposables.add(
                    GiftModel.get().givePrivilegeCard(privilegeAdapter.getItem(selectedPrivilegeIndex).getId() + "",
                            AvRoomDataManager.get().getRoomUid() + "", AuthModel.get().getCurrentUid() + "")
                            .subscribe(
                                    (response, err) -> onPrivilegeGiven(response, err)

                            )
            );
        }
    }

    /**
     * Wraps the tick index over the item count: with 3 items tick 7 smooth-scrolls to 1, while
     * tick 6 jumps straight back to 0 instead of scrolling backwards. An empty list is skipped.
     */
    private void scrollLuckyMsg(Long pos) throws Exception {
        int itemCount = luckyMsgAdapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        final int curPos = (int) (pos % itemCount);

        if (curPos == 0) {
            luckyMsgList.scrollToPosition(curPos);
        } else {
            luckyMsgList.smoothScrollToPosition(curPos);
        }
    }

    private void setLuckyMsgData(List<LuckyBagNoticeInfo> data) throws Exception {
        luckyMsgAdapter.setNewData(data);
    }

    /**
     * Emits 0, 1, 2 and so on, the first at once and then every 5 seconds; the list argument is
     * unused.
     */
    private static ObservableSource createLuckyMsgTicker(List<LuckyBagNoticeInfo> data) throws Exception {
        return Observable.intervalRange(
                0,
                Integer.MAX_VALUE,
                0,
                5,
                TimeUnit.SECONDS);
    }

    /**
     * An empty nick means no leader, shown as the empty text; otherwise the avatar, badge, nick
     * and star name fill the strip.
     */
    private void bindWeekStar(WeekStarInfo info) throws Exception {
        if (TextUtils.isEmpty(info.getNick())) {
            weekStarEmptyText.setVisibility(View.VISIBLE);
            weekStarDetailLayout.setVisibility(View.GONE);
        } else {
            weekStarEmptyText.setVisibility(View.GONE);
            weekStarDetailLayout.setVisibility(View.VISIBLE);

            ImageLoader2.loadUrlNoAnimation(context, info.getAvatar(), charmAvatar);
            ImageLoader2.loadUrlNoAnimation(context, info.getMarkUrl(), weekStarIcon);

            weekStarName.setText(info.getNick());
            weekStarDesc.setText("上期星座月" + info.getTwelveStarName() + "星主");
        }
    }

    /**
     * A failed fetch shows the same empty state as no leader.
     */
    private void onWeekStarError(Throwable err) throws Exception {
        weekStarEmptyText.setVisibility(View.VISIBLE);
        weekStarDetailLayout.setVisibility(View.GONE);
    }

    /**
     * In room mode queries by room uid, falling back to the public chat hall uid when not in a
     * room; outside room mode uses the general list. Never returns null.
     */
    private List<GiftInfo> getRoomOrPublicGifts() {
        List<GiftInfo> data;
        if (isRoomMode) {
            String uid;
            if (AvRoomDataManager.get().getRoomUid() > 0) {
                uid = AvRoomDataManager.get().getRoomUid() + "";
            } else {
                uid = InitialModel.get().getPublicChatHallUid();
            }
            data = GiftModel.get().getGiftInfosByType(uid, 2);
        } else {
            data = GiftModel.get().getGiftInfoList(2);
        }
        return CollectionUtils.isEmpty(data) ? new ArrayList<>() : data;
    }

    private void showToast(String text) {
        ToastUtils.show(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init, and unregistered in onDetachedFromWindow.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift);
        // Must exist before init, which adds requests to it.
        disposables = new CompositeDisposable();
        init();

        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // The sheet cannot be swiped away; it closes by dismiss or an outside tap.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(d);

        // Full-size window with no dim; draw mode raises the dim to 0.7 while active.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0;
        getWindow().setAttributes(wlp);
        chatRoomEventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(event -> onChatRoomEvent(event));
    }

    /**
     * Event 36 shows its message as a toast; event 66 carries a lucky-gift attachment whose notice
     * is appended to the feed.
     */
    private void onChatRoomEvent(RoomEvent roomEvent) {
        int event = roomEvent.getEvent();
        if (event == 36) {
            showToast(roomEvent.getMessage());
        } else if (event == 66) {
            RoomReceivedLuckyGiftAttachment attachment =
                    (RoomReceivedLuckyGiftAttachment) roomEvent.getCustomAttachment();
            // Notices are appended only once the feed has loaded items, so they never start an
            // empty list.
            if (luckyMsgAdapter != null && luckyMsgAdapter.getItemCount() > 0 && attachment.getLuckyBagNoticeInfo() != null) {
                luckyMsgAdapter.addData(attachment.getLuckyBagNoticeInfo());
            }
        }
    }

    /**
     * Restores the send button; for type 10 gifts it also reports success, clears the drawing and
     * closes the panel.
     */
    private void onGiftSent(GiftInfo selectedGift) {
        if (sendButton == null) {
            return;
        }

        sendButton.setText("赠送");
        sendButton.setEnabled(true);

        if (selectedGift.getGiftType() == 10) {
            ToastUtils.show("发送涂鸦礼物：" + selectedGift.getGiftName() + "成功");
            clearDrawGifts();
            dismiss();
        }
    }

    /**
     * Re-requests data for the current tab: tabs 0 to 3 share the gift list refresh, 5 the
     * backpack, 8 the privilege cards; other tabs request nothing.
     */
    private void refreshGifts(boolean showLoading) {
        if (showLoading) {
            showLoadingLayout();
        }
        final int giftType = giftIndicator.getCurrrentType();
        if (giftType == 0
                || giftType == 1
                || giftType == 2
                || giftType == 3) {
            // The refresh uid is null outside room mode, matching getRoomOrPublicGifts using the
            // general list there.
            String uid = null;
            if (isRoomMode) {
                if (AvRoomDataManager.get().getRoomUid() > 0) {
                    uid = AvRoomDataManager.get().getRoomUid() + "";
                } else {
                    uid = InitialModel.get().getPublicChatHallUid();
                }
            }
            disposables.add(
                    GiftModel.get().refreshGiftList(uid)
                            .subscribe(
                                    (response, err) ->
                                            onGiftRefreshResult(giftType, showLoading, response, err)
                            )
            );
        } else if (giftType == 5) {
            disposables.add(
                    GiftModel.get().requestKnapGiftInfos()
                            .subscribe(
                                    (response, err) ->
                                            onKnapRefreshResult(giftType, showLoading, response, err)
                            )
            );
        } else if (giftType == 8) {
            disposables.add(
                    GiftModel.get().requestPrivilegeGiftInfos()
                            .subscribe(
                                    (response, err) ->
                                            onPrivilegeRefreshResult(giftType, showLoading, response, err)
                            )
            );
        }
    }

    /**
     * Single handler for the quantity options, reload, lucky rules, doodle tools, tab switcher,
     * send and recharge.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.gift_number_layout) {
            showNumberPopup();
        } else if (viewId == R.id.number_1) {
            setSendCount(1);
        } else if (viewId == R.id.number_10) {
            setSendCount(10);
        } else if (viewId == R.id.number_66) {
            setSendCount(66);
        } else if (viewId == R.id.number_99) {
            setSendCount(99);
        } else if (viewId == R.id.number_188) {
            setSendCount(188);
        } else if (viewId == R.id.number_520) {
            setSendCount(520);
        } else if (viewId == R.id.number_1314) {
            setSendCount(1314);
        } else if (viewId == R.id.number_all) {
            // All is chosen here and resolved to the gift's count when sending.
            setSendCount(-1);
        } else if (viewId == R.id.number_manual) {
            // Typed quantities also go through setSendCount; the number popup is closed straight
            // away.
            InputQuantityDialog dialog = new InputQuantityDialog(context);
            dialog.setListener(new InputQuantityDialog.QuantityListener() {
                @Override
                public void onQuantityConfirmed(int count) {
                    setSendCount(count);
                    dialog.dismiss();
                }
            });
            dialog.show();
            numberDialog.dismiss();
        } else if (viewId == R.id.tv_reload) {
            refreshGifts(true);
        } else if (viewId == R.id.iv_lucky_bag_intro) {
            if (selectedGift == null) {
                return;
            }
            DialogWebViewActivity.start(context, UriProvider.getLuckyGiftRule(selectedGift.getGiftId()), true);
        } else if (viewId == R.id.iv_draw_gift_remove_last) {
            if (drawGiftController != null) {
                drawGiftController.removeLast();
                updateDrawGiftTips();
            }
        } else if (viewId == R.id.iv_draw_gift_remove_all) {
            clearDrawGifts();
        } else if (viewId == R.id.iv_draw_gift_close) {
            // Closing the canvas drops the drawing and returns to the grid; send stays disabled on
            // tab 4 until drawing starts again.
            clearDrawGifts();
            drawMode = false;
            updateDrawGiftMode();
        } else if (viewId == R.id.tv_week_star_in) {
            CommonWebViewActivity.start(context, UriProvider.getWeekStarUrl());
        } else if (viewId == R.id.tv_tab_send_gift) {
            selectSendGiftTab();
        } else if (viewId == R.id.tv_tab_interaction) {
            selectInteractionTab();
        } else if (viewId == R.id.btn_send) {
            // Captured locally so the callbacks report on the gift that was sent, even if the
            // selection changes in flight.
            GiftInfo selectedGift = this.selectedGift;
            // Disabled with a sending label while in flight; every early return and both callback
            // paths restore it.
            sendButton.setEnabled(false);
            sendButton.setText("赠送中...");
            Log.e("GiftDialog", "onClick: indicator type: " + giftIndicator.getCurrrentType());
            if (!AuthModel.get().isImLogin()) {
                ToastUtils.show("网络异常，请重试！");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return;
            }
            if (selectedGift != null && giftSender != null) {
                String message = getInputMessage();
                // An empty string means the box held only spaces and blocks the send; null, for
                // gifts without a message, passes through.
                if (Objects.equals(message, "")) {
                    ToastUtils.show("请输入喊话内容");
                    sendButton.setText("赠送");
                    sendButton.setEnabled(true);
                    return;
                }
                // Outside room mode the sole recipient is roomUid, never flagged as send-to-all.
                if (!isRoomMode) {
                    ArrayList<MicMemberInfo> list = new ArrayList<>();
                    MicMemberInfo memberInfo = new MicMemberInfo();
                    memberInfo.setAccount(String.valueOf(roomUid));
                    list.add(memberInfo);
                    Log.e("GiftDialog", "onClick: indicator type: " + giftIndicator.getCurrrentType());
                    giftSender.sendGift(selectedGift, list, selectedCount == -1 ? selectedGift.getCount() : selectedCount, message, giftIndicator.getCurrrentType() == 5, false, getDrawGiftPaths(), new GiftSendCallback() {
                        @Override
                        public void onSuccess() {
                            onGiftSent(selectedGift);
                        }

                        @Override
                        public void onFailure() {
                            if (sendButton == null) {
                                return;
                            }

                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }
                    });
                    messageInput.setText("");
                } else {
                    // On mic or without a positive uid, recipients are the selected mic avatars
                    // and send-to-all is true when none are left unselected.
                    if (isOnMic || roomUid <= 0) {
                        if (micAvatarAdapter != null && micAvatarAdapter.getSelectedMembers().size() > 0) {
                            ArrayList<MicMemberInfo> list = (ArrayList<MicMemberInfo>) micAvatarAdapter.getSelectedMembers();
                            int sendCount = selectedCount == -1 ? selectedGift.getCount() : selectedCount;
                            // In the backpack the whole send must fit the stock: 3 recipients at
                            // 10 each need 30, so holding 25 is refused.
                            if (giftIndicator.getCurrrentType() == 5 && sendCount * list.size() > selectedGift.getCount()) {
                                ToastUtils.show("礼物数量不足");
                                sendButton.setText("赠送");
                                sendButton.setEnabled(true);
                                return;
                            }
                            giftSender.sendGift(
                                    selectedGift,
                                    list,
                                    selectedCount == -1 ? selectedGift.getCount() : selectedCount,
                                    message,
                                    giftIndicator.getCurrrentType() == 5,
                                    micAvatarAdapter.getUnselectedCount() == 0,
                                    getDrawGiftPaths(),
                                    new GiftSendCallback() {
                                        @Override
                                        public void onSuccess() {
                                            onGiftSent(selectedGift);
                                        }

                                        @Override
                                        public void onFailure() {
                                            if (sendButton == null) {
                                                return;
                                            }

                                            sendButton.setText("赠送");
                                            sendButton.setEnabled(true);
                                        }
                                    }
                            );
                            messageInput.setText("");
                        } else {
                            // With no one on mic the panel closes; with members but none selected
                            // it asks for a pick and stays open.
                            if (micMembers.size() == 0) {
                                ToastUtils.show("暂无成员在麦上");
                                sendButton.setText("赠送");
                                sendButton.setEnabled(true);
                                dismiss();
                                return;
                            }
                            ToastUtils.show("请选择送礼物的人");
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }
                    } else {
                        // In room mode off mic with a positive uid, the gift goes to roomUid
                        // alone.
                        ArrayList<MicMemberInfo> list = new ArrayList<>();
                        MicMemberInfo memberInfo = new MicMemberInfo();
                        memberInfo.setAccount(String.valueOf(roomUid));
                        list.add(memberInfo);
                        Log.e("GiftDialog", "onClick: indicator type: " + giftIndicator.getCurrrentType());
                        giftSender.sendGift(selectedGift, list, selectedCount == -1 ? selectedGift.getCount() : selectedCount, message, giftIndicator.getCurrrentType() == 5, false, getDrawGiftPaths(), new GiftSendCallback() {
                            @Override
                            public void onSuccess() {
                                onGiftSent(selectedGift);
                            }

                            @Override
                            public void onFailure() {
                                if (sendButton == null) {
                                    return;
                                }

                                sendButton.setText("赠送");
                                sendButton.setEnabled(true);
                            }
                        });
                        messageInput.setText("");
                    }
                }
            } else {
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
            }
        } else if (viewId == R.id.ll_gold) {
            // Recharge clicks are logged with the caller's source tag before opening the charge
            // dialog.
            StatisticManager.Instance().onEvent("gift_panel_to_recharge", "礼物面板_去充值:" + statSource);
            ChargeDialog.start(getContext());
        }
    }

    /**
     * Returns null for gifts without a message, the default prompt text when the box is empty, an
     * empty string for spaces only, and otherwise the trimmed text.
     */
    private String getInputMessage() {
        if (selectedGift == null || !selectedGift.isSendMsg()) {
            return null;
        }

        if (messageInput.getText().toString().length() == 0) {
            return getContext().getString(R.string.tips_input_gift_message);
        }

        if (Objects.equals(messageInput.getText().toString().trim(), "")) {
            return "";
        }

        return messageInput.getText().toString().trim();
    }

    /**
     * Tears down in one place: EventBus, the room event stream, all collected requests and the
     * lucky ticker, and closes the explanation dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (chatRoomEventSubscription != null) {
            chatRoomEventSubscription.dispose();
            chatRoomEventSubscription = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (luckyMsgSubscription != null) {
            luckyMsgSubscription.dispose();
            luckyMsgSubscription = null;
        }

        if (explainDialog != null && explainDialog.isShowing()) {
            explainDialog.dismiss();
        }
    }

    /**
     * A first-charge change rebuilds the banner so the first-charge page appears or disappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstRechargeEvent(FirstChargeEvent command) {
        setupVipBanner();
    }

    /**
     * After a backpack send, refreshes the cache and, on the backpack tab, lowers the matching
     * gift's count in place, clamped at 0: holding 5 and sending 8 leaves 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftKnapMsg(UpdateKnapEvent event) {
        disposables.add(
                GiftModel.get().requestKnapGiftInfos()
                        .compose(RxHelper.handleSchedulers())
                        .subscribe((response, err) -> ignoreResult(response, err))
        );
        if (giftIndicator.getCurrrentType() != 5) {
            return;
        }

        int giftId = event.getGiftId();
        int sendNumber = event.getSendNumber();
        if (CollectionUtils.isEmpty(giftItemPages)) {
            return;
        }

        for (List<GiftItemViewModel> viewModels : giftItemPages) {
            for (GiftItemViewModel viewModel : viewModels) {
                if (viewModel.item.getGiftId() == giftId) {
                    int newCount = viewModel.item.getCount() - sendNumber;
                    viewModel.item.setCount(Math.max(newCount, 0));
                    viewModel.updateCount();
                    // Stops at the first match on each page but keeps scanning later pages.
                    break;
                }
            }
        }

        // Recomputes the total from gifts, whose items are the objects just changed.
        updateBackpackValue();
    }

    @Override
    protected void onStop() {
        super.onStop();
        statSource = "";
    }

    /**
     * Re-reads the wallet and re-applies the current selection so the balance text shows the new
     * amount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        walletInfo = PayModel.get().getCurrentWalletInfo();
        onGiftItemSelected(selectedItem);
    }

    /**
     * -1 skips the scroll and the tip update; in every case the select-all label follows whether
     * nobody is left unselected.
     */
    @Override
    public void onAvatarSelected(int count) {
        if (count != -1) {
            avatarList.smoothScrollToPosition(count);
            updateDrawGiftTips();
        }

        selectAllText.setSelected(micAvatarAdapter.getUnselectedCount() == 0);
    }

    /**
     * Also dismisses the draw controller, which updateDrawGiftMode shows through its own show
     * call.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (drawGiftController != null) {
            drawGiftController.dismiss();
        }
    }

    /**
     * Must be set before a send; with no sender the send click only restores the button.
     */
    public void setGiftSender(GiftSender sender) {
        this.giftSender = sender;
    }
}
