/*
 * Searches families by keyword and shows the results in a paged list with a header view. The
 * search button and the keyboard's search or Enter key both read the text field, reject empty
 * input with a toast, hide the keyboard and call search. search loads the first page through the
 * presenter and shows either the results, a no-data state or a network-error state. Scrolling to
 * the end calls onLoadMoreRequested, which asks the presenter's loadCurrentPage for the next
 * results and appends them. The clear button is shown only while the field holds text.
 */
package com.melnerio.app.family.view.activity;

import android.content.Context;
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
import com.melnerio.app.family.presenter.FamilySearchPresent;
import com.melnerio.app.family.view.adapter.FamilyAdapter;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import decoration.GridSpaceItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.List;

import mvp.BaseView;

@CreatePresenter(FamilySearchPresent.class)
public class FamilySearchActivity extends BaseMvpActivity<BaseView, FamilySearchPresent> implements BaseView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private TextView searchButton;
    private EditText searchEdit;
    private RecyclerView resultList;
    private ImageView clearButton;
    private FamilyAdapter resultAdapter;
    private ImageView backButton;
    /**
     * Last submitted search text, written by both the editor action and the search button before
     * search runs.
     */
    private String keyword;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // afterTextChanged also fires when the clear button sets empty text, so the clear button
        // hides itself after clearing.
        @Override
        public void afterTextChanged(Editable editable) {
            String txt = editable.toString();
            if (!TextUtils.isEmpty(txt)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };

    private void search(String keyword) {
        // The loading state is replaced by hideStatus, showNoData or showNetworkErr, depending on
        // how the request ends.
        showLoading();
        getMvpPresenter().searchFamilies(keyword)
                .subscribe(new SingleObserver<List<FamilyInfo>>() {
                    @Override
                    public void onSuccess(List<FamilyInfo> familyInfos) {
                        // A null or empty first page counts as no results and shows the empty
                        // state instead of clearing the adapter.
                        if (familyInfos != null && familyInfos.size() > 0) {
                            hideStatus();
                            // setNewData replaces any earlier results, so a new keyword starts a
                            // fresh list instead of appending.
                            resultAdapter.setNewData(familyInfos);
                            // A first page shorter than the page size of 20 is the last one.
                            if (familyInfos.size() < 20) {
                                resultAdapter.setEnableLoadMore(false);
                            }
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed first page shows the network-error state and also toasts the
                        // error message.
                        showNetworkErr();
                        toast(error.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilySearchActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        resultList = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action comes from the soft keyboard; the Enter check covers key
                // events that arrive with a non-null event. Returning false for any other action
                // leaves it to the default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyword = v.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show("请输入搜索内容!");
                        // Returns true even on empty input, so the action counts as handled and no
                        // search runs.
                        return true;
                    }
                    search(keyword);
                    hideIME();
                    return true;
                }
                return false;
            }
        });
        resultList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (resultList.getItemDecorationCount() == 0) {
            resultList.addItemDecoration(new GridSpaceItemDecoration(
                    getResources().getColor(R.color.color_F1F1F1),
                    0,
                    1,
                    false
            ));
        }
        resultAdapter = new FamilyAdapter(this, null);
        // Inflated with a null parent, so the adapter adds the header as the first row above the
        // results.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        resultAdapter.addHeaderView(headerView);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from adapter.getData(), which holds only the FamilyInfo results, and opens
                // the family with getFamilyId().
                FamilyInfo familyInfo = (FamilyInfo) adapter.getData().get(position);
                FamilyHomeActivity.start(FamilySearchActivity.this, familyInfo.getFamilyId());
            }
        });
        resultList.setAdapter(resultAdapter);
        // Binds paging to resultList, so reaching the end of the list calls onLoadMoreRequested.
        resultAdapter.setOnLoadMoreListener(this, resultList);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        clearButton = findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        // Starts hidden because the text watcher only runs on later text changes.
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == backButton.getId()) {
            this.finish();
        } else if (id == searchButton.getId()) {
            keyword = searchEdit.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.show("请输入搜索内容!");
                return;
            }
            hideIME();
            search(keyword);
        } else if (id == clearButton.getId()) {
            searchEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_search);

        initView();
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging is handled by the presenter; this observer only appends the results or ends
        // paging.
        getMvpPresenter().loadCurrentPage()
                .subscribe(new SingleObserver<List<FamilyInfo>>() {
                    @Override
                    public void onSuccess(List<FamilyInfo> familyInfos) {
                        if (CollectionUtils.isEmpty(familyInfos)) {
                            // An empty or null page ends paging; the true argument asks the
                            // adapter to hide the load-more footer.
                            resultAdapter.loadMoreEnd(true);
                            return;
                        }
                        resultAdapter.addData(familyInfos);
                        resultAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        toast(error.getMessage());
                        // On failure, the footer is reset with loadMoreComplete, so the next
                        // scroll to the end asks again.
                        resultAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }
                });
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
    }
}
