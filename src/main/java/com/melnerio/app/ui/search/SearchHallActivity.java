/*
 * Searches inside one hall. The hall id and options come from the launching intent, and results
 * appear in a SearchResultFragment inside a ViewPager under a tab indicator. Input from the search
 * button, the keyboard's search action or Enter goes through searchFromInput to doSearch, which
 * asks the fragment to search and shows the detail layout. Emptying the box, pressing the clear
 * button or submitting empty text goes through clearSearch, which hides that layout and clears the
 * fragment's results. onCreate must run initView before setupTabs, because setupTabs uses the
 * indicator, pager and hallId that initView sets.
 */
package com.melnerio.app.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.ui.search.presenter.SearchPresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.bean.RoomHistoryInfo;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.KeyboardUtils;
import com.melnerio.library.utils.ToastUtils;

import room.RoomSearchView;

import java.util.ArrayList;
import java.util.List;

import app.ui.state.TabPagerAdapter;

import app.home.ui2.TitleNavigatorAdapter;

import indicator.MagicIndicatorBinder;

@CreatePresenter(SearchPresenter.class)
public class SearchHallActivity extends BaseMvpActivity<RoomSearchView, SearchPresenter> implements
        RoomSearchView, View.OnClickListener, TitleNavigatorAdapter.TitleSelectedListener {
    private ImageView backButton;
    private TextView searchButton;
    private ImageView clearTextButton;
    /**
     * Set from the key_type extra in initView, and 0 when that extra is absent.
     */
    protected int type = 0;
    protected EditText searchEdit;

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private LinearLayout searchDetailLayout;
    /**
     * Taken from the hallId extra, 0 when absent, and passed to the result fragment in setupTabs.
     */
    private long hallId;
    /**
     * Stays -1 when the KEY_SECOND_OPERATOR extra is missing.
     */
    private int secondOperator = -1;
    /**
     * Created by setupTabs; doSearch and hideSearchDetail both check it for null before use.
     */
    private SearchResultFragment resultFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.tv_search:
                searchFromInput();
                break;
            case R.id.iv_clear_text:
                // Clearing the text also triggers the watcher's empty branch, which calls
                // clearSearch as well, so the layout is hidden and the results are cleared a
                // second time.
                searchEdit.setText("");
                clearSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void showSearchResult(List<SearchRoomInfo> results) {
    }

    @Override
    public void showSearchError(String message) {
        // Presenter errors are surfaced only as a toast.
        toast(message);
    }

    @Override
    public void showHistory(List<RoomHistoryInfo> historyInfos) {
        if (historyInfos != null) {
            historyInfos.size();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void showWarning(String message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hall);
        // Order matters: setupTabs needs the indicator, viewPager and hallId that initView
        // assigns.
        initView();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back always closes the screen. Other keys fall through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void initView() {
        type = getIntent().getIntExtra("key_type", 0);
        hallId = getIntent().getLongExtra("hallId", 0);
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", -1);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and a hardware Enter key; event can be null
                // for IME actions, which is why it is checked. Returning true marks the action as
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchFromInput();
                    return true;
                }
                return false;
            }
        });
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        clearTextButton = findViewById(R.id.iv_clear_text);
        clearTextButton.setOnClickListener(this);
        // Stays hidden until the text watcher sees at least one character.
        clearTextButton.setVisibility(View.GONE);
        searchDetailLayout = findViewById(R.id.ll_search_detail);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewpager);
    }

    private void closeActivity() {
        finish();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button follows whether the box has text, and an empty box also hides and
            // clears any shown results.
            if (s.length() > 0) {
                clearTextButton.setVisibility(View.VISIBLE);
            } else {
                clearTextButton.setVisibility(View.GONE);
                clearSearch();
            }

        }
    };

    private void clearSearch(){
        hideSearchDetail();
    }

    private void searchFromInput() {
        String string = searchEdit.getText().toString();
        // Empty input shows a toast and hides old results instead of searching, and the keyboard
        // is left open.
        if (TextUtils.isEmpty(string)) {
            ToastUtils.show("请输入搜索内容!");
            clearSearch();
            return;
        }
        KeyboardUtils.hideKeyboard(SearchHallActivity.this, searchButton);
        doSearch(string);
    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.search_room_tab));
        titles.add(getString(R.string.search_user_tab));

        List<Fragment> fragments = new ArrayList<Fragment>();
        // Only this one fragment is added to the pager; its reference is kept so that doSearch and
        // hideSearchDetail can drive it.
        fragments.add(resultFragment = SearchResultFragment.newInstanceInHall(hallId, 2, 9));


        // The titles become the indicator tabs with index 0 selected, and tab taps come back to
        // this activity through onItemSelected.
        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(this, titles, 0);
        adapter.setItemSelectedListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws dividers only between tabs, not before the first or after the
        // last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(pagerAdapter);
        // The binding moves the indicator when the pager is swiped; the other direction goes
        // through onItemSelected.
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
    }

    private void doSearch(String key) {
        // Rebuilds the tabs if the fragment is missing, so the call below has a target.
        if (resultFragment == null) {
            setupTabs();
        }
        resultFragment.searchRooms(key, 2);
        searchDetailLayout.setVisibility(View.VISIBLE);
    }

    private void hideSearchDetail() {
        // Hidden first, so the layout goes away even when no fragment exists yet.
        searchDetailLayout.setVisibility(View.GONE);
        if (resultFragment == null) {
            return;
        }
        resultFragment.clearSearchResults();
    }

    @Override
    public void onItemSelected(int position) {
        // A tab tap moves the pager to the page at the same index.
        viewPager.setCurrentItem(position);
    }
}
