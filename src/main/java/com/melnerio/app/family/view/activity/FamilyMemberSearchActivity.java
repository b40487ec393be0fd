/*
 * Searches the family's members by keyword and lets the viewer remove a result, transfer currency
 * to it, open its currency screen or open its profile. A search is submitted from the keyboard's
 * search action or from the search button. Both reject empty text, store the text in keyword, call
 * searchMembers and hide the keyboard. searchMembers replaces the adapter rows with the
 * presenter's result, and a successful removal runs it again with the stored keyword. The clear
 * button's visibility follows the text through searchTextWatcher, and every Rx subscription goes
 * into the base class's mCompositeDisposable.
 */
package com.melnerio.app.family.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.family.presenter.FamilyMemberSearchPresenter;
import com.melnerio.app.family.view.adapter.FamilyMemberListAdapter;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.ToastUtils;

import app.family.dialog.FamilyTransferDialog;
import app.family.dialog.RemoveFamilyMemberDialog;

import decoration.GridSpaceItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.List;

import mvp.BaseView;

@CreatePresenter(FamilyMemberSearchPresenter.class)
public class FamilyMemberSearchActivity extends BaseMvpActivity<BaseView, FamilyMemberSearchPresenter> implements
        BaseView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView resultRecyclerView;
    private FamilyMemberListAdapter resultAdapter;
    private EditText searchEdit;
    /**
     * Last submitted search text. A successful removal searches again with this value, not with
     * whatever the field holds now.
     */
    private String keyword;
    private ImageView backButton;
    private TextView searchButton;
    private ImageView clearButton;
    /**
     * Shows the clear button only while the field has text: typing "a" shows it, and emptying the
     * field, including through the clear button, hides it.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Display mode read from "KEY_EXTRA_1" in onCreate before initView passes it to the adapter.
     */
    private int extraType;

    /**
     * Runs a one-shot search and passes the presenter's list to showSearchResult. On error only a
     * toast appears, and the earlier results stay on screen.
     */
    private void searchMembers(String keyword) {
        getMvpPresenter().search(keyword).subscribe(new SingleObserver<List<FamilyMemberInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<FamilyMemberInfo> memberInfoList) {
                showSearchResult(memberInfoList);
            }

            @Override
            public void onError(Throwable throwable) {
                FamilyMemberSearchActivity.this.toast(throwable.getMessage());
            }
        });
    }

    /**
     * The confirm dialog is dismissed before the kick-out request starts. A successful removal
     * searches again with the stored keyword instead of deleting the row locally.
     */
    private void showRemoveDialog(FamilyMemberInfo memberInfo) {
        RemoveFamilyMemberDialog dialog = new RemoveFamilyMemberDialog(this, memberInfo);
        dialog.setListener(new RemoveFamilyMemberDialog.RemoveMemberListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(final DialogInterface dialog, FamilyMemberInfo memberInfo) {
                dialog.dismiss();
                getMvpPresenter().kickOut(memberInfo).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String s) {
                        toast("移除成功");
                        // 刷新列表
                        searchMembers(keyword);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toast(throwable.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * The dialog is seeded with the presenter's family and the tapped member, and it is dismissed
     * before the request starts. The outcome shows only as a toast, and the results are not
     * refreshed.
     */
    private void showTransferDialog(FamilyMemberInfo memberInfo) {
        FamilyTransferDialog dialog = new FamilyTransferDialog(this, getMvpPresenter().getFamily(),
                memberInfo);
        dialog.setListener(new FamilyTransferDialog.TransferListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onTransfer(final DialogInterface dialog, FamilyMemberInfo memberInfo, double amount) {
                dialog.dismiss();
                getMvpPresenter().transfer(memberInfo, amount).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String s) {
                        FamilyMemberSearchActivity.this.toast(getResources().getString(R.string.family_transfer_currency_success));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FamilyMemberSearchActivity.this.toast(throwable.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Takes any Context, unlike the list screen's start, and stores extraType under the key that
     * onCreate reads.
     */
    public static void start(Context context, int extraType) {
        Intent intent = new Intent(context, FamilyMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_EXTRA_1", extraType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of 1 matches the list screen, so a launch without the extra behaves as
        // extraType 1.
        extraType = getIntent().getIntExtra("KEY_EXTRA_1", 1);
        this.setContentView(R.layout.activity_family_member_search);
        initView();
    }

    private void initView() {
        this.resultRecyclerView = findViewById(R.id.recycler_view);
        this.searchEdit = this.findViewById(R.id.search_edit);
        this.searchEdit.addTextChangedListener(searchTextWatcher);
        this.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null when the IME sends an action, so the search action is matched by
                // actionId and a hardware Enter key by its key code. Both paths return true, which
                // consumes the action.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    String key = v.getText().toString();
                    // Empty text only shows a toast and consumes the action, leaving keyword and
                    // the results unchanged.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.show("请输入搜索内容!");
                        return true;
                    }
                    keyword = key;
                    searchMembers(keyword);
                    FamilyMemberSearchActivity.this.hideIME();
                    return true;
                }
                return false;
            }
        });
        this.resultRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds the divider decoration only if the RecyclerView has none yet, so it cannot be added
        // twice.
        if (this.resultRecyclerView.getItemDecorationCount() == 0) {
            this.resultRecyclerView.addItemDecoration(new GridSpaceItemDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1,
                    false));
        }
        // Built with null data and no load-more listener, so the list shows only what
        // searchMembers returns.
        this.resultAdapter = new FamilyMemberListAdapter(this, null, this.extraType);
        // Inflated without a parent and added as the adapter's header row above the results.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null,
                false);
        resultAdapter.addHeaderView(headerView);
        this.resultAdapter.setListener(new FamilyMemberListAdapter.OnMemberActionListener() {

            @Override
            public void onRemove(FamilyMemberInfo memberInfo) {
                showRemoveDialog(memberInfo);
            }

            @Override
            public void onSelect(FamilyMemberInfo memberInfo) {
                // Selecting a result opens its currency screen by uid.
                FamilyMemberCurrencyActivity.start(FamilyMemberSearchActivity.this, memberInfo.getUid());
            }

            @Override
            public void onItemClick(FamilyMemberInfo memberInfo) {
                showTransferDialog(memberInfo);
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo memberInfo) {
                UserInfoActivity.Launcher.start(FamilyMemberSearchActivity.this, memberInfo.getUid());
            }
        });
        this.resultRecyclerView.setAdapter(resultAdapter);
        this.backButton = this.findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(this);
        this.searchButton = this.findViewById(R.id.tv_search);
        this.searchButton.setOnClickListener(this);
        this.clearButton = this.findViewById(R.id.iv_clear_text);
        this.clearButton.setOnClickListener(this);
        // Hidden at start to match the empty field; after that the text watcher toggles it.
        this.clearButton.setVisibility(View.GONE);
    }

    public void showSearchResult(List<FamilyMemberInfo> members) {
        // A null or empty result shows the no-data state. Otherwise the rows are replaced and the
        // status overlay is cleared.
        if (members != null && members.size() > 0) {
            hideStatus();
            resultAdapter.setNewData(members);
            resultAdapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == searchButton.getId()) {
            // Same validation and submit steps as the keyboard search action.
            String key = this.searchEdit.getText().toString();
            if (TextUtils.isEmpty(key)) {
                ToastUtils.show("请输入搜索内容!");
                return;
            }
            keyword = key;
            searchMembers(keyword);
            FamilyMemberSearchActivity.this.hideIME();
        } else if (v.getId() == clearButton.getId()) {
            // Emptying the text fires the watcher, which hides the clear button. The stored
            // keyword and the shown results are not reset.
            this.searchEdit.setText("");
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

}
