/*
 * Shows saved search terms as tappable chips, shortening long terms and registering the text view
 * as a child click target for the host.
 */
package com.melnerio.app.ui.search;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public SearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        if(TextUtils.isEmpty(item)) {
            return;
        }

        // Terms up to 14 characters are shown whole, while a 20-character term shows its first 14
        // characters followed by "...".
        if(item.length() < 15) {
            helper.setText(R.id.tv_search_history, item);
        } else {
            helper.setText(R.id.tv_search_history, item.substring(0,14) + "...");
        }
        helper.addOnClickListener(R.id.tv_search_history);
    }

}
