/*
 * Runs a keyword search screen with a paged, pull-to-refresh result list. A search starts from the
 * keyboard's search action, the search button, pull-to-refresh or a reload, and each one goes
 * through searchKeyword, which resets page to 1, saves the keyword and asks the presenter for
 * results. Results come back through the view callback showGridWorlds, which replaces or appends
 * rows, turns load-more on or off and advances page. Load-more asks for the saved keyword at the
 * current page, and tapping a row opens the guest page for that item's id.
 */
package com.melnerio.app.talsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.talsalin.adapter.TalsaLinListAdapter;
import com.melnerio.app.talsalin.presenter.TalsaLinSearchPresenter;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.utils.KeyboardUtils;
import com.melnerio.library.utils.ToastUtils;

import listener.TopicItemClickListener;

import app.talsalin.view.TalsaLinGridView;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(value = TalsaLinSearchPresenter.class)
public class TalsaLinSearchActivity extends BaseMvpActivity<TalsaLinGridView, TalsaLinSearchPresenter> implements TalsaLinGridView, View.OnClickListener {
    private EditText searchEdit;
    private TextView searchButton;
    private ImageView clearTextView;

    private RecyclerView recyclerView;
    /**
     * Pixel top gaps set in initRecyclerView and read by the item decoration for every row it lays
     * out.
     */
    public int firstItemTopMargin;
    public int otherItemTopMargin;
    private TalsaLinListAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Shows the clear icon only while the box holds text, so clearing the box, by hand or with the
     * icon, hides it again.
     */
    private TextWatcher searchTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())){
                clearTextView.setVisibility(View.GONE);
            }else {
                clearTextView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Next page number to request; searchKeyword resets it to 1 and every delivered page raises it
     * by one, so after the first page arrives it is 2 and the next load-more asks for page 2.
     */
    private int page=1;

    /** Keyword of the current result list; load-more pages are requested with it. */
    private String keyword;

    public static void start(Context context){
        context.startActivity(new Intent(context,TalsaLinSearchActivity.class));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_search);
        initViews();
    }

    /**
     * refreshLayout must be found here before any search runs, because doSearch stops its spinner
     * on empty input.
     */
    private void initViews(){
        findViewById(R.id.iv_back).setOnClickListener(this);

        initRefreshLayout();
        initRecyclerView();
        initSearchViews();
    }
    private void initRefreshLayout(){
        refreshLayout=findViewById(R.id.swipe_refresh);
        // A pull re-runs the search with the box's current text, which may differ from the stored
        // keyword.
        refreshLayout.setOnRefreshListener(() -> {
            doSearch();
        });
    }
    private void initRecyclerView(){
        // Margins are given in dp and converted to pixels once for this screen's density.
        firstItemTopMargin = DensityUtils.dpToPx(getApplicationContext(),27.0F);
        otherItemTopMargin = DensityUtils.dpToPx(getApplicationContext(), 20.0F);
        recyclerView=findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // the first item gets a larger top gap than the rest
                outRect.set(0, parent.getChildLayoutPosition(view) == 0 ? firstItemTopMargin: otherItemTopMargin, 0, 0);

            }
        });
        adapter=new TalsaLinListAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TopicItemClickListener() {
            @Override
            protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the activity's adapter field, not the callback's adapter
                // argument; a row with no item is ignored.
                TalsaLinInfo i = TalsaLinSearchActivity.this.adapter.getItem(position);
                if (i == null) {
                    return;
                }
                StatisticManager.Instance().onEvent("world_view_wolrd_page", "进入话题客态页:话题广场");
                // The numeric id is passed to the guest page as a string.
                TalsaLinGuestPageActivity.start(TalsaLinSearchActivity.this.context,String.valueOf(i.getId()));

            }
        });
        // Uses the keyword the first page was fetched with, not the search box as it is now.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().searchWorlds(keyword,page);
            }
        },recyclerView);
        // Load-more stays off until a delivered page reports hasMore.
        adapter.setEnableLoadMore(false);
    }
    private void initSearchViews(){
        searchEdit=findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the soft keyboard's search action and a hardware Enter key; event
                // is null for plain IME actions, hence the null check. Returning true consumes the
                // action, including the empty-input case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String keywords = v.getText().toString();
                    if (TextUtils.isEmpty(keywords)) {
                        ToastUtils.show("请输入搜索内容!");
                        return true;
                    }
                    // searchButton is assigned further down, but before any editor action can
                    // fire, so it is set when this runs.
                    KeyboardUtils.hideSoftInput(TalsaLinSearchActivity.this,searchButton);
                    searchKeyword(keywords);
                    return true;
                }
                return false;
            }
        });
        searchButton=findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        clearTextView=findViewById(R.id.iv_clear_text);
        clearTextView.setOnClickListener(this);
        clearTextView.setVisibility(View.GONE);
    }

    /**
     * Reads the box as it is now; on empty input it shows a toast and stops the refresh spinner,
     * since a pull would otherwise leave it spinning with no request made.
     */
    private void doSearch(){
        String keywords = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keywords)) {
            ToastUtils.show("请输入搜索内容!");
            refreshLayout.setRefreshing(false);
            return;
        }
        KeyboardUtils.hideSoftInput(this, searchButton);
        searchKeyword(keywords);
    }

    /**
     * Every new search starts at page 1 and replaces the stored keyword that later load-more calls
     * reuse.
     */
    private void searchKeyword(String keywords){
        page=1;
        keyword=keywords;
        getMvpPresenter().searchWorlds(keywords,page);
    }

    /**
     * Reloading repeats the search with the box's current text.
     */
    @Override
    public void onReloadDate() {
        super.onReloadDate();
        doSearch();
    }

    @Override
    public void showNoData() {
        showNoData(0,"暂无搜索记录");
    }

    @Override
    public void showLoading() {
        showReload(-1);
    }

    @Override
    public void showGridWorlds(List<TalsaLinInfo> worlds,boolean refresh,boolean hasMore) {
        if (refresh) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            adapter.replaceData(worlds);
        } else {
            adapter.loadMoreComplete();
            adapter.addData(worlds);
        }
        adapter.setEnableLoadMore(hasMore);
        page++;
        hideStatus();
    }

    @Override
    public void hideLoading() {
        // Turns load-more off until the next delivered page enables it again.
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clear_text:
                // Setting empty text fires the watcher, which hides this clear icon.
                searchEdit.setText("");
                break;
            case R.id.tv_search:
                StatisticManager.Instance().onEvent("world-square-search-world", "世界广场-搜索世界");
                doSearch();
                break;
        }
    }
}
