/*
 * Renders each BankCardBean as a card row in a RecyclerView through BaseQuickAdapter, which
 * creates the ViewHolder and calls convert for each bound item. convert picks the card background
 * by position, loads the bank logo, and shows the bank name and the masked card number. It then
 * shows either the set-default controls or the unbind control, depending on the mode stored by
 * setDisplayMode. The child ids registered in convert are reported through the adapter's
 * item-child click mechanism, so callers can react to taps on those controls.
 */
package com.melnerio.app.bank_card.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bank_card.bean.BankCardBean;
import com.melnerio.library.utils.CollectionUtils;

import java.util.Arrays;

import app.image.ImageLoader2;

public class BankCardListAdapter extends BaseQuickAdapter<BankCardBean, BankCardListAdapter.ViewHolder> {

    /**
     * 0：正常展示；1：展示设置默认银行卡；2：展示删除银行卡
     */
    private int mDisplayMode = 0;

    public BankCardListAdapter() {
        this(R.layout.item_bank_card);
    }

    private BankCardListAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(ViewHolder helper, BankCardBean item) {

        // getAdapterPosition can be -1 when the holder has no position; getBackgroundResource then
        // takes its default case, because -1 % 3 is -1 in Java.
        int adapterPosition = helper.getAdapterPosition();
        int bgResId = getBackgroundResource(adapterPosition);
        helper.layout.setBackgroundResource(bgResId);

        ImageLoader2.loadCircleAvatar(mContext, item.getBankLogo(),
                helper.icon, R.drawable.icon_bank_card_default);

        helper.name.setText(item.getBankName());
        helper.number.setText(maskCardNo(item.getBankCardNo()));

        // Mode 0, and any other value, touches none of the three control views, so they keep
        // whatever visibility they already have.
        switch (mDisplayMode) {
            case 1: {
                // 显示设为默认视图，同时隐藏删除视图，为其添加点击事件
                helper.setDefaultView.setVisibility(View.VISIBLE);
                helper.setDefaultTextView.setVisibility(View.VISIBLE);
                helper.unbindView.setVisibility(View.GONE);

                // The check image is selected only when the default flag is exactly 1.
                helper.setDefaultView.setSelected(isDefault(item.getDefaultFlag()));

                // Both the text and the image are registered, so tapping either one raises the
                // set-default child click.
                helper.addOnClickListener(helper.setDefaultTextView.getId());
                helper.addOnClickListener(helper.setDefaultView.getId());
                break;
            }
            case 2: {
                // 展示删除视图，隐藏设为默认视图，并为其添加点击事件
                helper.setDefaultView.setVisibility(View.GONE);
                helper.setDefaultTextView.setVisibility(View.GONE);
                helper.unbindView.setVisibility(View.VISIBLE);

                helper.addOnClickListener(helper.unbindView.getId());
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取银行卡背景图片数据源
     *
     * @param position 当前position
     * @return background
     */
    public int getBackgroundResource(int position) {
        int bgResId;
        // Backgrounds repeat every three rows: positions 0, 3 and 6 get one, 1 and 4 get two, and
        // 2 and 5 get three.
        switch (position % 3) {
            case 1: {
                bgResId = R.drawable.background_bank_card_two;
                break;
            }
            case 2: {
                bgResId = R.drawable.background_bank_card_three;
                break;
            }
            default: {
                bgResId = R.drawable.background_bank_card_one;
                break;
            }
        }
        return bgResId;
    }

    /**
     * 0：非默认卡，1：默认卡
     *
     * @param flag default flag
     * @return default
     */
    private boolean isDefault(int flag) {
        return flag == 1;
    }

    /**
     * Returns the last space-separated group, so "1111 2222 3333 4444" gives "4444"; null or empty
     * input gives "". A string of only spaces splits into an empty array, so the fallback returns
     * its last four characters, or the whole string when it is shorter than four.
     */
    public String maskCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }

        String[] cardNoArray = cardNo.split(" ");

        if (CollectionUtils.isEmpty(Arrays.asList(cardNoArray))) {
            return cardNo.length() >= 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
        } else {
            return cardNoArray[cardNoArray.length - 1];
        }
    }

    /**
     * 设置当前RecycleView的展示模式
     * <p>
     * 0：正常显示；1：显示设为默认视图，隐藏删除视图，为其添加点击事件
     * ；2：显示删除视图，隐藏设为默认视图，并为其添加点击事件
     *
     * @param displayMode displayMode
     */
    public void setDisplayMode(int displayMode) {
        // Only stored; rows pick up the new mode the next time convert runs, so the list must be
        // refreshed for it to show.
        mDisplayMode = displayMode;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_bank_card_icon)
        ImageView icon;

        @BindView(R.id.tv_bank_card_name)
        TextView name;

        @BindView(R.id.iv_bank_card_set_default)
        ImageView setDefaultView;

        @BindView(R.id.tv_bank_card_set_default)
        TextView setDefaultTextView;

        @BindView(R.id.tv_bank_card_number)
        TextView number;

        @BindView(R.id.tv_bank_card_unbind)
        TextView unbindView;

        @BindView(R.id.cl_bank_card_background)
        View layout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
