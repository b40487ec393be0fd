/*
 * Screen showing the family currency balance, income and expenditure in a list header, above a
 * paged list of bill entries with sticky headers. Loading starts in onResume only while the
 * presenter has no summary, and pull-to-refresh repeats it. Both fetch the summary as a Single and
 * ask the presenter to reload bills. Bill results come back through the FamilyBillView callbacks
 * showBillItems and showBillError. requestTime is shared by refresh, load-more and the month
 * picker, so every page of one listing uses the same time. showMoneyInfo switches the header
 * between two modes based on the summary's position value.
 */
package com.melnerio.app.family.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.family.dialog.FamilyCurrencyContributionDialog;
import app.userlist.view.FamilyBillView;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.family.presenter.FamilyCurrencyPresenter;
import com.melnerio.app.family.view.adapter.FamilyCurrencyBillAdapter;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.family.bean.VMBillItemInfo;
import com.melnerio.core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberFormatUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

@CreatePresenter(FamilyCurrencyPresenter.class)
public class FamilyCurrencyActivity extends BaseMvpActivity<FamilyBillView, FamilyCurrencyPresenter>
        implements FamilyBillView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OnDateSetListener {

    private RecyclerView recyclerView;
    private TextView labelView;
    private TextView balanceView;
    private TextView transferView;
    private TextView incomeView;
    private TextView expenditureView;
    private ImageView helpView;
    private LinearLayout searchView;
    private SwipeRefreshLayout refreshLayout;
    private FamilyCurrencyBillAdapter billAdapter;
    protected TimePickerDialog.Builder datePicker;

    /**
     * Millisecond timestamp, kept as a string and passed to every bill request. It is set to now
     * on create and on refresh, or to the picked month's time by the date picker.
     */
    private String requestTime;


    /**
     * Fills the header from a summary. Amounts are formatted first so their string length bounds
     * the bold span. If formatted income is five characters long, characters 0 to 4 are bold and
     * the currency name after them stays plain.
     */
    private void showMoneyInfo(FamilyMoneyManagementInfo moneyInfo) {
        String moneyName = moneyInfo.getMoneyName();
        String income = NumberFormatUtils.format(moneyInfo.getIncomeAndCost().getIncome());
        String cost = NumberFormatUtils.format(moneyInfo.getIncomeAndCost().getCost());
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        labelView.setText(String.format(getString(R.string.family_currency_balance_label), moneyName));
        SpannableString incomeSpannable = new SpannableString(income + moneyName);
        incomeSpannable.setSpan(style, 0, income.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        incomeView.setText(incomeSpannable);
        SpannableString costSpannable = new SpannableString(cost + moneyName);
        costSpannable.setSpan(style, 0, cost.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        expenditureView.setText(costSpannable);
        balanceView.setText(NumberFormatUtils.format(moneyInfo.getTotalAmount()));
        // Position 10 gets the full header: title, search entry, help link, and a transfer action
        // that opens the member list. Any other value gets the personal title, hides search and
        // help, and turns the action into a contribution dialog.
        if (moneyInfo.getPosition() == 10) {
            mTitleBar.setTitle(R.string.family_currency);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FamilyMemberSearchActivity.start(FamilyCurrencyActivity.this, 4);
                }
            });
            helpView.setVisibility(View.VISIBLE);
            helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebViewActivity.start(FamilyCurrencyActivity.this, UriProvider.getFamilyCurrencyHelpUrl());
                }
            });
            transferView.setText(String.format(getString(R.string.family_currency_transfer), moneyName));
            transferView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FamilyMemberListActivity.start(FamilyCurrencyActivity.this, 2);
                }
            });
        } else {
            mTitleBar.setTitle(R.string.family_my_currency);
            searchView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the help icon's space in the header layout.
            helpView.setVisibility(View.INVISIBLE);
            transferView.setText(String.format(getString(R.string.family_currency_contribution), moneyName));
            transferView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showContributeDialog();
                }
            });
        }
    }

    /**
     * Uses the presenter's cached summary. It is reachable only through the listener that
     * showMoneyInfo sets, so a summary has already loaded.
     */
    private void showContributeDialog() {
        FamilyCurrencyContributionDialog dialog = new FamilyCurrencyContributionDialog(this, getMvpPresenter().getSummary());
        dialog.setListener(new FamilyCurrencyContributionDialog.ContributionListener() {
            @Override
            public void onConfirm(DialogInterface dialog, double contribution) {
                // Closes the dialog before sending; the outcome is reported only by toast.
                dialog.dismiss();
                getMvpPresenter().contribute(contribution)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                toast("贡献成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Adds the subscription to the activity's composite, so it is
                                // tracked with the other requests.
                                mCompositeDisposable.add(d);
                            }
                        });
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyCurrencyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_currency);
        initTitleBar("");
        // The header is inflated without a parent and handed to the adapter. Its views are
        // therefore looked up on the header, not on the activity layout.
        View header = LayoutInflater.from(this).inflate(R.layout.header_famiy_currency_bill, null, false);
        labelView = header.findViewById(R.id.tv_family_currency_label);
        balanceView = header.findViewById(R.id.tv_family_currency_balance);
        transferView = header.findViewById(R.id.tv_action);
        incomeView = header.findViewById(R.id.tv_family_currency_income);
        expenditureView = header.findViewById(R.id.tv_family_currency_expenditure);
        searchView = header.findViewById(R.id.ll_search);
        helpView = header.findViewById(R.id.iv_family_currency_help);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_family_currency);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this, RecyclerView.VERTICAL, false));
        billAdapter = new FamilyCurrencyBillAdapter(this, null);
        billAdapter.addHeaderView(header);
        billAdapter.setEnableLoadMore(true);
        billAdapter.setOnLoadMoreListener(this, recyclerView);
        billAdapter.setDateClickListener(new FamilyCurrencyBillAdapter.OnDateClickListener() {
            @Override
            public void onDateClick() {
                // Builds a new picker dialog from the stored builder on each tap.
                datePicker.build().show(getSupportFragmentManager(), "year_month");
            }
        });
        recyclerView.setAdapter(billAdapter);
        datePicker = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
        // Initial timestamp used by the first bill requests, which onResume sends.
        requestTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback so the builder no longer holds this activity after destruction.
        if (datePicker != null) {
            datePicker.setCallBack(null);
            datePicker = null;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Continues the same listing by reusing requestTime instead of taking a new timestamp.
        getMvpPresenter().loadNextPage(requestTime);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from the current time, which drops any month chosen in the picker.
        requestTime = String.valueOf(System.currentTimeMillis());
        getMvpPresenter().loadBillSummary()
                .subscribe(new SingleObserver<FamilyMoneyManagementInfo>() {
                    @Override
                    public void onSuccess(FamilyMoneyManagementInfo info) {
                        showMoneyInfo(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
        // Bills reload alongside the summary request; their result arrives through showBillItems
        // or showBillError.
        getMvpPresenter().reloadBills(requestTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only when no summary is cached, so coming back to the screen does not reload;
        // after that, pull-to-refresh fetches new data.
        if (getMvpPresenter().getSummary() == null) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().loadBillSummary()
                    .subscribe(new SingleObserver<FamilyMoneyManagementInfo>() {
                        @Override
                        public void onSuccess(FamilyMoneyManagementInfo info) {
                            showMoneyInfo(info);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }
                    });
            getMvpPresenter().reloadBills(requestTime);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog picker, long millis) {
        // The picked year-month time replaces requestTime, so later load-more calls page using
        // that time.
        requestTime = String.valueOf(millis);
        getMvpPresenter().reloadBills(requestTime);
    }

    @Override
    public void hideBillLoading() {
        // Turns this callback into a full refresh, reloading both summary and bills.
        onRefresh();
    }

    @Override
    public void showBillItems(List<VMBillItemInfo> billInfos, int page, int totalPage) {
        // Page 1 stops the refresh spinner and replaces the rows only when the list is non-empty,
        // so an empty first page leaves earlier rows in place. On later pages, a positive
        // totalPage completes the load-more and redraws. Zero or less stops any further load-more
        // requests.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            if (!CollectionUtils.isEmpty(billInfos)) {
                billAdapter.setNewData(billInfos);
            }
        } else {
            if (totalPage > 0) {
                billAdapter.loadMoreComplete();
                billAdapter.notifyDataSetChanged();
            } else {
                billAdapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * Stops the refresh spinner on any error and marks a pending load-more as failed.
     */
    @Override
    public void showBillError(String e) {
        refreshLayout.setRefreshing(false);
        billAdapter.loadMoreFail();
        toast(e);
    }
}
