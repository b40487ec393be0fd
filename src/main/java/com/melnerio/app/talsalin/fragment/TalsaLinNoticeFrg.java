/*
 * Shows one notice from the view model: either the notice card (avatar, nick with a trailing icon,
 * time and presenter-built content) or a no-data label. setViewModel stores the model and redraws
 * through initiate, and viewsBound stops initiate from touching views that are not bound. A model
 * set before onFindViews is kept and drawn the next time initiate runs. The same holds after
 * onDestroyView until views are bound again.
 */
package com.melnerio.app.talsalin.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.talsalin.presenter.TalsaLinNoticePresenter;
import com.melnerio.app.talsalin.viewmodel.TalsaLinGuestPageVM;
import com.melnerio.library.base.factory.CreatePresenter;

import app.image.ImageLoader2;

import app.banner.UserProfileNavigator;

import mvp.BaseView;

@CreatePresenter(TalsaLinNoticePresenter.class)
public class TalsaLinNoticeFrg extends BaseMvpFragment<BaseView, TalsaLinNoticePresenter> implements BaseView {

    @BindView(R.id.layout_world_notice)
    ScrollView layoutWorldNotice;
    @BindView(R.id.iv_world_notice_originator_avatar)
    CircleImageView ivWorldNoticeOriginatorAvatar;
    @BindView(R.id.tv_world_notice_originator_nick)
    TextView tvWorldNoticeOriginatorNick;
    @BindView(R.id.tv_world_notice_time)
    TextView tvWorldNoticeTime;
    @BindView(R.id.tv_world_notice_content)
    TextView tvWorldNoticeContent;
    @BindView(R.id.layout_world_notice_no_data)
    TextView layoutWorldNoticeNoData;

    private TalsaLinGuestPageVM viewModel;

    private Unbinder unbinder;

    private boolean viewsBound = false;

    public static TalsaLinNoticeFrg newInstance() {
        return new TalsaLinNoticeFrg();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_mini_world_notice;
    }

    @Override
    public void onFindViews() {
        // Fills the @BindView fields from mView; the returned Unbinder is kept so onDestroyView
        // can clear them.
        unbinder = ButterKnife.bind(this, mView);
        viewsBound = true;
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        if (!viewsBound) {
            return;
        }
        // A null model and a null or empty notice text both count as no data, so originator
        // details alone never show the card.
        if (viewModel == null || TextUtils.isEmpty(viewModel.getNotice())) {
            layoutWorldNotice.setVisibility(View.GONE);
            layoutWorldNoticeNoData.setVisibility(View.VISIBLE);
        } else {
            layoutWorldNotice.setVisibility(View.VISIBLE);
            layoutWorldNoticeNoData.setVisibility(View.GONE);
            ImageLoader2.loadCircleAvatar(mContext,
                    viewModel.getOriginatorAvatar(),
                    ivWorldNoticeOriginatorAvatar,
                    R.drawable.default_avatar);
            tvWorldNoticeOriginatorNick.setText(
                    viewModel.getOriginatorNick());
            // The icon goes to the right of the nick at its intrinsic size.
            Drawable drawable = ContextCompat.getDrawable(mContext, viewModel.getNickIconRes());
            tvWorldNoticeOriginatorNick.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvWorldNoticeTime.setText(
                    viewModel.getNoticeTime());
            // The shown text is what the presenter builds from the notice, not the raw string.
            tvWorldNoticeContent.setText(
                    getMvpPresenter().createNoticeText(mContext, viewModel.getNotice()));
            // A uid of 0 counts as no originator; setting null clears a listener left from an
            // earlier model.
            if (viewModel.getOriginatorUid() != 0) {
                ivWorldNoticeOriginatorAvatar.setOnClickListener(v1 -> onAvatarClick(v1));
            } else {
                ivWorldNoticeOriginatorAvatar.setOnClickListener(null);
            }
        }
    }

    private void onAvatarClick(View view) {
        // Reads viewModel at click time, so it opens the originator of whichever model is current.
        UserProfileNavigator.openUserInfo(mContext, viewModel.getOriginatorUid());
    }

    public void setViewModel(TalsaLinGuestPageVM viewModel) {
        this.viewModel = viewModel;
        initiate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding so any later initiate call returns instead of using nulled
        // fields.
        viewsBound = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
