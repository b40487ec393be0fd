/*
 * Binds one PK record to each row of the list. convert formats the record's create time, looks up
 * each team's score by its team number through scoreOf, and picks the result text from the
 * record's result code. The constructor keeps the context only to resolve that text.
 */
package com.melnerio.app.avroom.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.room.pk.bean.PKRecordInfo;
import com.melnerio.core.room.pk.bean.PKTeamInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

/**
 * The room's past PKs: when each was, both teams' scores (team 2 red, team 1 blue) and who won.
 */
public class RecordForPKAdapter extends BaseQuickAdapter<PKRecordInfo, BaseViewHolder> {

    private final Context context;

    public RecordForPKAdapter(Context context, @Nullable List<PKRecordInfo> data) {
        super(R.layout.item_record_for_pk, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PKRecordInfo item) {
        helper.setText(R.id.tv_pk_time, DateUtils.formatDateTime(item.getCreateTime()))
                .setText(R.id.tv_red_score, String.valueOf(scoreOf(item.getTeams(), 2)))
                .setText(R.id.tv_blue_score, String.valueOf(scoreOf(item.getTeams(), 1)));
        // A result of 2 gives the red-win text and 1 the blue-win text; any other value, 0 for
        // example, gives the tie text.
        int result;
        if (item.getResult() == 2) {
            result = R.string.pk_record_red_win;
        } else if (item.getResult() == 1) {
            result = R.string.pk_record_blue_win;
        } else {
            result = R.string.pk_record_tie;
        }
        helper.setText(R.id.tv_pk_result, context.getString(result));
    }

    /**
     * Returns the score of the first entry whose team number matches. With teams [(1, 30), (2,
     * 45)] and team 2 it returns 45. A null list, or a list with no matching entry, returns 0
     * instead of failing.
     */
    private static long scoreOf(@Nullable List<PKTeamInfo> teams, int team) {
        if (teams != null) {
            for (PKTeamInfo info : teams) {
                if (info.getTeam() == team) {
                    return info.getScore();
                }
            }
        }
        return 0;
    }
}
