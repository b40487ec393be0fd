package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The generated base of LuckyMoneyDetailBinding (layout activity_lucky_money_detail):
 * its views and variables; LuckyMoneyDetailBinding fills them.
 */
public abstract class LuckyMoneyBindingBase extends ViewDataBinding {

    @NonNull
    public final com.netease.nim.uikit.common.ui.imageview.HeadImageView ivAvatar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivNobleLevel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivUserBadge;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivUserOfficePosition;

    @NonNull
    public final android.widget.LinearLayout llAmount;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView nobleHeadWear;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvCoinName;

    @NonNull
    public final android.widget.TextView tvLuckyMoneyAmount;

    @NonNull
    public final android.widget.TextView tvLuckyMoneyGreeting;

    @NonNull
    public final android.widget.TextView tvLuckyMoneyTips;

    @NonNull
    public final android.widget.TextView tvName;

    @NonNull
    public final android.widget.TextView tvSubTitleLuckyMoneyDetail;

    /**
     * The same view as ivAvatar, under the name the screen uses.
     */
    @NonNull
    public final com.netease.nim.uikit.common.ui.imageview.HeadImageView avatarImage;

    /**
     * The same view as tvLuckyMoneyAmount, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView claimedAmountText;

    /**
     * The same view as llAmount, under the name the screen uses.
     */
    @NonNull
    public final android.widget.LinearLayout claimedLayout;

    /**
     * The same view as recyclerView, under the name the screen uses.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView memberRecycler;

    /**
     * The same view as tvLuckyMoneyGreeting, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView messageText;

    /**
     * The same view as tvCoinName, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView moneyNameText;

    /**
     * The same view as tvName, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView nickText;

    /**
     * The same view as tvLuckyMoneyTips, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView notClaimedText;

    /**
     * The same view as tvSubTitleLuckyMoneyDetail, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView subTitleText;

    protected LuckyMoneyBindingBase(Object _bindingComponent, View _root, int _localFieldCount, com.netease.nim.uikit.common.ui.imageview.HeadImageView ivAvatar, androidx.appcompat.widget.AppCompatImageView ivNobleLevel, androidx.appcompat.widget.AppCompatImageView ivUserBadge, androidx.appcompat.widget.AppCompatImageView ivUserOfficePosition, android.widget.LinearLayout llAmount, androidx.appcompat.widget.AppCompatImageView nobleHeadWear, androidx.recyclerview.widget.RecyclerView recyclerView, com.melnerio.app.base.TitleBar titleBar, android.widget.TextView tvCoinName, android.widget.TextView tvLuckyMoneyAmount, android.widget.TextView tvLuckyMoneyGreeting, android.widget.TextView tvLuckyMoneyTips, android.widget.TextView tvName, android.widget.TextView tvSubTitleLuckyMoneyDetail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivNobleLevel = ivNobleLevel;
        this.ivUserBadge = ivUserBadge;
        this.ivUserOfficePosition = ivUserOfficePosition;
        this.llAmount = llAmount;
        this.nobleHeadWear = nobleHeadWear;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.tvCoinName = tvCoinName;
        this.tvLuckyMoneyAmount = tvLuckyMoneyAmount;
        this.tvLuckyMoneyGreeting = tvLuckyMoneyGreeting;
        this.tvLuckyMoneyTips = tvLuckyMoneyTips;
        this.tvName = tvName;
        this.tvSubTitleLuckyMoneyDetail = tvSubTitleLuckyMoneyDetail;
        this.avatarImage = ivAvatar;
        this.claimedAmountText = tvLuckyMoneyAmount;
        this.claimedLayout = llAmount;
        this.memberRecycler = recyclerView;
        this.messageText = tvLuckyMoneyGreeting;
        this.moneyNameText = tvCoinName;
        this.nickText = tvName;
        this.notClaimedText = tvLuckyMoneyTips;
        this.subTitleText = tvSubTitleLuckyMoneyDetail;
    }

    @NonNull
    public static LuckyMoneyBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LuckyMoneyBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_lucky_money_detail, root, attachToRoot);
    }

    public static LuckyMoneyBindingBase bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
