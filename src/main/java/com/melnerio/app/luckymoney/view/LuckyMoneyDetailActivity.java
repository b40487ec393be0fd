/*
 * Detail screen for one red packet, whose id arrives as an intent extra. Records are reloaded on
 * every onResume. The callback shows the packet message and the logged-in user's claimed amount if
 * they appear among the records. It also fills a subtitle with the claimed and total counts and
 * the remaining amount, then loads the member list or an empty state.
 */
package com.melnerio.app.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.luckymoney.adapter.LuckyMoneyMemberListAdapter;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.luckymoney.LuckyMoneyRecordsInfo;
import com.melnerio.core.luckymoney.LuckyMoneyUserInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberFormatUtils;

import annotation.TypeId;
import app.databinding.LuckyMoneyBindingBase;
import app.image.ImageLoader2;
import com.melnerio.core.team.model.ITeamModel;
import com.melnerio.core.team.model.TeamModel;

import java.util.List;
import java.util.Objects;

@TypeId(R.layout.activity_lucky_money_detail)
public class LuckyMoneyDetailActivity extends BaseBindingActivity<LuckyMoneyBindingBase> {
    private ITeamModel luckyMoneyModel;
    private FamilyInfo familyInfo;
    private LuckyMoneyMemberListAdapter memberAdapter;
    /**
     * -1 when the extra is missing; it is still sent to the model as "-1".
     */
    private int luckyMoneyId;

    public static void start(Context context, int luckMoneyId) {
        Intent intent =new Intent(context,LuckyMoneyDetailActivity.class);
        // This key must match the one read in init.
        intent.putExtra("EXTRA_LUCKY_MONEY_ID", luckMoneyId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.action_red_packet));
        luckyMoneyModel = TeamModel.get();
        familyInfo = FamilyModel.Instance().getMyFamily();
        luckyMoneyId = getIntent().getIntExtra("EXTRA_LUCKY_MONEY_ID", -1);
        memberAdapter = new LuckyMoneyMemberListAdapter(this);
        mBinding.memberRecycler.setAdapter(memberAdapter);
        mBinding.memberRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Loading status stays until onRecordsLoaded calls hideStatus or showNoData.
        showLoading();
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ff5454));
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.icon_nav_back);
            mTitleBar.setLeftClickListener(this::onLeftClick);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the page refreshes the records.
        luckyMoneyModel.receiveLuckyMoneyRecords(String.valueOf(luckyMoneyId)).compose(bindToLifecycle())
                .subscribe((luckyMoneyRecordsInfo, throwable) -> onRecordsLoaded(luckyMoneyRecordsInfo, throwable));
    }

    private void onRecordsLoaded(LuckyMoneyRecordsInfo luckyMoneyRecordsInfo, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            hideStatus();
            toast(throwable.getMessage());
        } else {
            UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
            // index stays -1 unless a record's uid string equals the login uid converted to a
            // string; only the first match counts.
            int index = -1;
            LuckyMoneyUserInfo userMember = null;
            LuckyMoneyInfo redPacket = luckyMoneyRecordsInfo.getRedPacket();

            mBinding.messageText.setText(redPacket.getMessage());
            List<LuckyMoneyUserInfo> records = luckyMoneyRecordsInfo.getRecords();
            if (loginUserInfo != null) {
                for (LuckyMoneyUserInfo luckyMoneyUserInfo : records) {
                    if (Objects.equals(luckyMoneyUserInfo.getUid(), String.valueOf(loginUserInfo.getUid()))) {
                        userMember = luckyMoneyUserInfo;
                        index = records.indexOf(luckyMoneyUserInfo);
                        break;
                    }
                }

                // Exactly one of the claimed layout and the not-claimed text is visible.
                mBinding.claimedLayout.setVisibility(index != -1 ? View.VISIBLE : View.GONE);
                mBinding.notClaimedText.setVisibility(index != -1 ? View.GONE : View.VISIBLE);
                if (index != -1) {
                    mBinding.claimedAmountText.setText(String.valueOf(userMember.getAmount()));
                    mBinding.moneyNameText.setText(familyInfo.getMoneyName());
                }

                // Avatar and nick come from the cached login user, not from the record.
                ImageLoader2.loadSizedImage(this, loginUserInfo.getAvatar(), mBinding.avatarImage, true);
                mBinding.nickText.setText(loginUserInfo.getNick());
            }

            // Remaining amount computed in thousandths to avoid floating point drift
            int amountInt = (int) (redPacket.getAmount() * 1000) - (int) (redPacket.getClaimedAmount() * 1000);
            // Example: amount 10, claimed 3.5, fee 0.5 gives 10000-3500-500=6000, so the remainder
            // is 6.0. The int casts truncate, dropping digits past the third decimal.
            amountInt -= (int) (redPacket.getFee() * 1000);

            float remainAmount = (float) amountInt / 1000f;
            String amount = NumberFormatUtils.format(remainAmount);
            mBinding.subTitleText.setText(String.format(getString(R.string.text_lucky_money_sub_title_detail),
                    String.valueOf(redPacket.getClaimedNum()),
                    String.valueOf(redPacket.getNum()),
                    amount + familyInfo.getMoneyName()));

            // The message and subtitle are already set, so an empty record list only swaps the
            // list for the no-data state.
            if (!CollectionUtils.isEmpty(records)) {
                hideStatus();
                memberAdapter.setNewData(records);
                memberAdapter.notifyDataSetChanged();
            } else {
                showNoData();
            }
        }
    }

    private void onLeftClick(View v) {
        onLeftClickListener();
    }
}
