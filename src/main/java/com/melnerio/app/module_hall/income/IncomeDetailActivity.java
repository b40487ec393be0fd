/*
 * Shows the gifts one member received in a hall over a time range. start packs the member info,
 * the range and the hall id into the Intent, and onCreate unpacks them, fills the avatar and name
 * header, and asks IncomeDetailPresenter for the gift list. The presenter answers through
 * onGiftListLoaded or onGiftError. Gifts are laid out three per row, and without member info the
 * screen closes at once.
 */
package com.melnerio.app.module_hall.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaratra.utils.DensityUtils;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.module_hall.income.adapter.IncomeDetailAdapter;
import com.melnerio.app.module_hall.income.presenter.IncomeDetailPresenter;
import com.melnerio.core.module_hall.income.bean.IncomeGiftInfo;
import com.melnerio.core.module_hall.income.bean.IncomeInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.config.BasicConfig;

import decoration.GridSpacingItemDecoration;

import app.image.ImageLoader2;

import java.util.List;

import app.hall.income.IncomeGiftView;

@CreatePresenter(IncomeDetailPresenter.class)
public class IncomeDetailActivity extends BaseMvpActivity<IncomeGiftView, IncomeDetailPresenter> implements IncomeGiftView {

    @BindView(R.id.iv_avatar)
    ImageView mAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private IncomeDetailAdapter adapter;

    private IncomeInfo incomeInfo;

    private String startTime;
    private String endTime;
    private long hallId;
    /**
     * Makes the extra request in onResume run once per activity instance, not on every return to
     * the screen.
     */
    private boolean dataRequested = false;

    /**
     * Logs a click event before opening the screen; the extra keys used here must match the ones
     * onCreate reads back.
     */
    public static void start(Context context, long hallId, IncomeInfo info, String startTime, String endTime) {
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), "hall_income_detail_click", "点击查看成员收入详情", null);
        Intent intent = new Intent(context, IncomeDetailActivity.class);
        intent.putExtra("incomeInfo", info);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("hallId", hallId);
        context.startActivity(intent);
    }

    /**
     * On failure the loading state is swapped for the empty state, and the rows the adapter
     * already holds are not cleared.
     */
    @Override
    public void onGiftError(String error) {
        hideStatus();
        showNoData();
    }

    @Override
    public void onGiftListLoaded(List<IncomeGiftInfo> list) {
        hideStatus();
        // A null or empty list counts as no data, so the adapter keeps its previous contents.
        if (list != null && list.size() > 0) {
            adapter.setNewData(list);
        } else {
            showNoData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);
        initWhiteTitleBar("收入明细");
        // The adapter starts with no rows and must exist before the presenter request below,
        // because both callbacks write to it.
        adapter = new IncomeDetailAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // A 10 dp gap is converted to pixels and used for both spacing arguments of the
        // decoration.
        int itemSpace = DensityUtils.dip2px(this, 10);
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(itemSpace,
                        itemSpace, true));

        incomeInfo = (IncomeInfo) getIntent().getSerializableExtra("incomeInfo");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // hallId falls back to 0 when the extra is missing.
        hallId = getIntent().getLongExtra("hallId", 0);

        if (incomeInfo != null) {
            ImageLoader2.loadSizedImage(this, incomeInfo.getAvatar(), mAvatar, true);
            tvName.setText(incomeInfo.getNick());
            getMvpPresenter().loadIncomeDetail(incomeInfo.getReciveUid(), hallId, startTime, endTime);
        } else {
            // With no member info there is nothing to show or request, so the activity closes
            // without loading.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the income detail once more on the first resume
        if (!dataRequested && incomeInfo != null) {
            dataRequested = true;
            getMvpPresenter().loadIncomeDetail(incomeInfo.getReciveUid(), hallId, startTime, endTime);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Runs the base status bar setup first, then makes the bar transparent and switches it to
     * light mode.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
