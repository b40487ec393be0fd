/*
 * Runs the search screen, which has two states: a landing view and result panels that replace it
 * once a search runs. The landing view shows saved keywords, recently entered rooms and suggested
 * keyword chips. A typed search is trimmed, put at the front of a 20-entry keyword list and sent
 * first to hijackSearch, whose reply can open a room, show a prize dialog or fall through to the
 * room and user tabs held by two SearchResultFragment instances. Tapping a suggested chip runs
 * commonSearch instead and shows the matching rooms, or recommended rooms when none match or the
 * call fails. Emptying the text, the clear button, an empty search or the back key restores the
 * landing view through refreshVisibility, and the keywords are read from preferences per user uid
 * at creation and written back in onDestroy.
 */
package com.melnerio.app.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.ui.search.presenter.SearchPresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomHistoryInfo;
import com.melnerio.core.community.im.DynamicImMsg;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.relation.cp.CpBindUnbindEvent;
import com.melnerio.core.room.bean.SearchHijackInfo;
import com.melnerio.core.room.bean.SearchKeyInfo;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.utils.KeyboardUtils;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import decoration.SpaceItemDecoration2;

import room.RoomSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.ui.state.TabPagerAdapter;

import app.home.ui2.TitleNavigatorAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog3.CommonDialog;
import app.dialog3.CancelListeners;

import indicator.MagicIndicatorBinder;

/**
 * 搜索
 */
@CreatePresenter(SearchPresenter.class)
public class SearchActivity extends BaseMvpActivity<RoomSearchView, SearchPresenter> implements RoomSearchView, View.OnClickListener, TitleNavigatorAdapter.TitleSelectedListener {
    private ImageView backButton;
    private ImageView clearTextButton;
    private TextView searchButton;
    private EditText searchEdit;

    private MagicIndicator tabIndicator;
    private ViewPager resultPager;
    private LinearLayout searchDetailContainer;

    private RecyclerView searchHistoryList;

    private View searchHistoryContainer;
    private RecyclerView roomHistoryList;

    private View roomHistoryContainer;

    private RoomHistoryAdapter roomHistoryAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;

    private SearchAdapter searchResultAdapter;

    /**
     * Room tab (type 1) and user tab (type 2), created in initTabs, which onCreate runs only after
     * initView.
     */
    private SearchResultFragment userResultFragment;
    private SearchResultFragment roomResultFragment;

    private View clearSearchHistoryButton;
    private View clearRoomHistoryButton;

    /**
     * Saved keywords, newest first and capped at 20 by addSearchHistory. SearchHistoryAdapter is
     * given this list itself, so each change here is followed by notifyDataSetChanged to redraw
     * the chips.
     */
    private List<String> searchHistory = new ArrayList<>(20);

    private View commonSearchContainer;

    private RecyclerView commonSearchList;

    /**
     * Suggested keyword chips; a tapped chip sends its item's id, not its word, to commonSearch.
     */
    private BaseQuickAdapter<SearchKeyInfo, BaseViewHolder> commonSearchAdapter;

    private View commonSearchDetailContainer;

    private RecyclerView commonSearchRoomList;

    private View commonSearchEmptyContainer;

    private RecyclerView commonSearchEmptyList;

    private CommonSearchEmptyAdapter commonSearchEmptyAdapter;

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            // Emptying the box sends the screen back to the landing view. Typing text only shows
            // the clear button and starts no search, so old results stay until the next search
            // action.
            if (editable.length() <= 0) {
                clearTextButton.setVisibility(View.GONE);
                refreshVisibility();
            } else {
                clearTextButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

    };

    /**
     * Failures are ignored, so the empty panel that showEmptyRecommend made visible keeps whatever
     * recommendations it held before.
     */
    private static void onRecommendRoomsError(Throwable e) throws Exception {
    }

    @SuppressLint("CheckResult")
    private void showEmptyRecommend() {
        // Reached both when commonSearch returns no rooms and when it fails. The panel becomes
        // visible before the recommended rooms arrive, and the request sends the uid from
        // AvRoomDataManager as a string.
        commonSearchEmptyContainer.setVisibility(View.VISIBLE);
        AvRoomModel.get().getRecommendRoomList(String.valueOf(AvRoomDataManager.get().getRoomUid()))
                .compose(bindToLifecycle())
                .subscribe(this::showRecommendRooms, SearchActivity::onRecommendRoomsError);
    }

    private void showRecommendRooms(List roomInfos) throws Exception {
        // The adapter and its two-column grid are created on the first load only; later loads just
        // replace the data.
        if (commonSearchEmptyAdapter == null) {
            commonSearchEmptyAdapter = new CommonSearchEmptyAdapter();
            commonSearchEmptyList.setLayoutManager(new GridLayoutManager(this, 2));
            commonSearchEmptyList.setAdapter(commonSearchEmptyAdapter);
        }
        commonSearchEmptyAdapter.setNewData(roomInfos);
    }

    private void showSearchDetail(String key) {
        // Both tabs get the same key, type 1 for the room tab and type 2 for the user tab,
        // matching the order built in initTabs. The pager container is then shown and the keyword
        // is logged.
        roomResultFragment.searchRooms(key, 1);
        userResultFragment.searchRooms(key, 2);
        if (searchDetailContainer.getVisibility() != View.VISIBLE) {
            searchDetailContainer.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("search_key", key);
        StatisticManager.Instance().onEvent("search_input_click",
                "搜索框点击", map);
    }

    // A hijack hit either opens the room directly or shows a prize; otherwise the normal search runs
    private void onHijackSearchResult(String key, SearchHijackInfo info) throws Exception {
        // With no reply, or a reply carrying neither a room uid nor an award, the normal search
        // runs. Example: roomUid "12345" parses to 12345, so that room opens; a reply whose
        // roomUid parses to 0 shows the prize dialog instead.
        if (info == null || (TextUtils.isEmpty(info.getRoomUid()) && info.getAwardVo() == null)) {
            showSearchDetail(key);
        } else {
            long roomUid = NumberUtils.parseLong(info.getRoomUid());
            if (roomUid != 0) {
                AVRoomActivity.startRoom(this, roomUid);
                // Finishing after startRoom removes this screen from the back stack, so leaving
                // the room does not return here.
                finish();
            } else {
                SearchPrizeDialog.newInstance(info.getAwardVo()).show(this);
            }
        }
    }

    private void onHijackSearchError(String key, Throwable throwable) throws Exception {
        // Any hijack failure falls back to the normal two-tab search, so the user still gets
        // results.
        showSearchDetail(key);
    }

    @SuppressLint("CheckResult")
    private void hijackSearch2(String key) {
        // Searches from the box, the history chips and the CP event all pass through here first,
        // and both callbacks reuse the key captured here.
        AvRoomModel.get().hijackSearch(key)
                .compose(bindToLifecycle())
                .subscribe(info -> onHijackSearchResult(key, info), throwable -> onHijackSearchError(key, throwable));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds the views that initTabs binds, and initTabs creates the
        // fragments that later searches and hideSearchResults use. The EventBus registration made
        // here is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initTabs();
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keywords are saved as one comma-joined string under search_history_ plus the current
        // uid. For example [cat, dog] builds "cat,dog," and deleting the last character stores
        // "cat,dog", which initSearchHistory splits back. An empty list writes nothing, which
        // leaves the empty string that clearSearchHistory stored.
        if (searchHistory.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String text : searchHistory) {
                stringBuilder.append(text).append(",");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                SharedPreferenceUtils.put(
                        "search_history_" + AuthModel.get().getCurrentUid(),
                        stringBuilder.toString());
            }
        }
        EventBus.getDefault().unregister(this);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBack. Other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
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

    private void initTabs() {
        // Titles and fragments are added in the same order, room first, so page 0 is the room tab
        // and page 1 is the user tab. The navigator starts on index 0 and reports taps to
        // onItemSelected, which moves the pager.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        titleList.add(getString(R.string.search_room_tab));
        titleList.add(getString(R.string.search_user_tab));

        roomResultFragment = SearchResultFragment.newInstanceByType(1);
        userResultFragment = SearchResultFragment.newInstanceByType(2);
        fragmentList.add(roomResultFragment);
        fragmentList.add(userResultFragment);

        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(this, titleList, 0);
        adapter.setItemSelectedListener(this);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(adapter);
        tabIndicator.setNavigator(navigator);
        navigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, null);
        resultPager.setAdapter(pagerAdapter);
        MagicIndicatorBinder.bindViewPager(tabIndicator, resultPager);
    }

    /**
     * A non-empty result list shows the matching rooms; an empty list or any error falls back to
     * recommended rooms through showEmptyRecommend.
     */
    @SuppressLint("CheckResult")
    private void searchCommon(String keyword) {
        AvRoomModel.get().commonSearch(keyword).compose(bindToLifecycle())
                .subscribe(this::onCommonSearchResult, this::onCommonSearchError);
    }

    private void onCommonSearchResult(List<SearchRoomInfo> list) throws Exception {
        if (CollectionUtils.isEmpty(list)) {
            showEmptyRecommend();
        } else {
            showSearchRooms(list);
        }
    }

    private void onCommonSearchError(Throwable throwable) throws Exception {
        showEmptyRecommend();
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Handles both the keyboard's search action and an Enter key event. keyEvent can be null
        // for IME actions, hence the null check. Returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            doSearch();
            return true;
        }
        return false;
    }

    private void initView() {
        // All views are found before the three init calls at the end, because those calls read
        // these fields.
        tabIndicator = findViewById(R.id.indicator);
        resultPager = findViewById(R.id.viewpager);

        commonSearchList = findViewById(R.id.rv_common_search);
        commonSearchContainer = findViewById(R.id.ll_search_common_container);

        commonSearchDetailContainer = findViewById(R.id.ll_common_search_detail);
        commonSearchRoomList = findViewById(R.id.rv_common_search_room);

        commonSearchEmptyContainer = findViewById(R.id.ll_common_search_empty);
        commonSearchEmptyList = findViewById(R.id.rv_common_search_empty);

        searchHistoryContainer = findViewById(R.id.cl_search_history_container);
        searchHistoryList = findViewById(R.id.rv_search_history);
        clearSearchHistoryButton = findViewById(R.id.fl_clear_search_history);

        roomHistoryContainer = findViewById(R.id.cl_room_history_container);
        roomHistoryList = findViewById(R.id.rv_room_history);
        clearRoomHistoryButton = findViewById(R.id.fl_clear_room_history);

        clearSearchHistoryButton.setOnClickListener(this);
        clearRoomHistoryButton.setOnClickListener(this);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(searchTextWatcher);
        // Makes the keyboard show a search key, whose action onEditorAction handles.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener((view, actionId, keyEvent) -> onEditorAction(view, actionId, keyEvent));

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        searchButton.requestLayout();

        clearTextButton = findViewById(R.id.iv_clear_text);
        clearTextButton.setOnClickListener(this);
        // Stays hidden until the watcher sees text.
        clearTextButton.setVisibility(View.GONE);

        searchDetailContainer = findViewById(R.id.ll_search_detail);

        initSearchHistory();
        initRoomHistory();
        initCommonSearch();
    }

    private void onSearchKeyItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item does nothing. Otherwise the search uses the keyword's id, and the displayed
        // word is only logged.
        SearchKeyInfo keyInfo = commonSearchAdapter.getItem(position);
        if (keyInfo != null) {
            searchCommon(keyInfo.getId());
            HashMap<String, String> map = new HashMap<>();
            map.put("word", keyInfo.getWord());
            StatisticManager.Instance().onEvent("allinsearch_entry_click",
                    "搜索词条点击", map);
        }
    }

    private void onCommonSearchListLoaded(List<SearchKeyInfo> list) throws Exception {
        commonSearchAdapter.setNewData(list);
        // The chip row shows only when the loaded list has entries; a failed load hides it.
        commonSearchContainer.setVisibility(CollectionUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
    }

    private void onCommonSearchListError(Throwable throwable) throws Exception {
        commonSearchContainer.setVisibility(View.GONE);
    }

    @SuppressLint("CheckResult")
    private void initCommonSearch() {
        commonSearchAdapter = new BaseQuickAdapter<SearchKeyInfo, BaseViewHolder>(R.layout.item_search_history) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, SearchKeyInfo item) {
                // An item with an empty word is not bound.
                if (TextUtils.isEmpty(item.getWord())) {
                    return;
                }
                helper.setText(R.id.tv_search_history, item.getWord());
            }
        };

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // In the flexbox library 0 is flex-start, so chips pack from the start of each row and
        // wrap onto the next row.
        flexboxLayoutManager.setJustifyContent(0);
        commonSearchList.setLayoutManager(flexboxLayoutManager);
        commonSearchList.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dp2px(this, 12.0F), false, true));
        commonSearchAdapter.setOnItemClickListener((adapter, view, position) -> onSearchKeyItemClick(adapter, view, position));
        commonSearchList.setAdapter(commonSearchAdapter);
        // The chip list loads once here. Later, refreshVisibility decides whether to show it from
        // the adapter's current data without loading it again.
        AvRoomModel.get().getCommonSearchList().compose(bindToLifecycle())
                .subscribe(this::onCommonSearchListLoaded, this::onCommonSearchListError);
    }

    private void showSearchRooms(List<SearchRoomInfo> list) {
        commonSearchDetailContainer.setVisibility(View.VISIBLE);
        // The adapter and its vertical list are set up on the first non-empty common search only;
        // later results only replace the data.
        if (searchResultAdapter == null) {
            searchResultAdapter = new SearchAdapter(this, 3, 0);
            commonSearchRoomList.setLayoutManager(new LinearLayoutManager(this));
            commonSearchRoomList.setAdapter(searchResultAdapter);
        }
        searchResultAdapter.setNewData(list);
    }

    private void hideSearchResults() {
        // Hides all three result panels and empties both tabs. The null checks cover calls made
        // before initTabs has created the fragments.
        searchDetailContainer.setVisibility(View.GONE);
        commonSearchDetailContainer.setVisibility(View.GONE);
        commonSearchEmptyContainer.setVisibility(View.GONE);
        if (roomResultFragment != null) {
            roomResultFragment.clearSearchResults();
        }
        if (userResultFragment != null) {
            userResultFragment.clearSearchResults();
        }
    }

    private void refreshVisibility() {
        // Restores the landing view, where each section shows only if it has data. Example: 3
        // saved keywords, no room records and 5 chips show the keyword and chip sections and hide
        // the room row.
        hideSearchResults();
        searchHistoryContainer.setVisibility(searchHistory != null && searchHistory.size() > 0
                ? View.VISIBLE : View.GONE);
        if (roomHistoryAdapter != null) {
            List<RoomHistoryInfo> historyInfos = roomHistoryAdapter.getData();
            roomHistoryContainer.setVisibility(historyInfos.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            roomHistoryContainer.setVisibility(View.GONE);
        }
        if (commonSearchAdapter != null) {
            List<SearchKeyInfo> searchKeyInfos = commonSearchAdapter.getData();
            commonSearchContainer.setVisibility(searchKeyInfos.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            commonSearchContainer.setVisibility(View.GONE);
        }
    }

    private void initRoomHistory() {
        // Starts with no data. showHistory fills it later, and the presenter call at the end of
        // this method asks for the records.
        roomHistoryAdapter = new RoomHistoryAdapter(null, context);
        roomHistoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        roomHistoryList.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dp2px(this, 10.0F), false, true));
        roomHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticManager.Instance().onEvent("search_recent_enter_room",
                        "最近进房记录");
                List<RoomHistoryInfo> list = adapter.getData();
                // The bounds check skips a position that is no longer in the data.
                if (position >= 0 && position < list.size()) {
                    KeyboardUtils.hideKeyboard(SearchActivity.this, searchButton);
                    RoomHistoryInfo info = list.get(position);
                    // Move a live room to the front of the history
                    if (info.isValid()) {
                        list.remove(position);
                        list.add(0, info);
                        // setNewData with the reordered list redraws the row. The room opens
                        // whether or not it was moved.
                        roomHistoryAdapter.setNewData(list);
                    }
                    StatisticManager.Instance().onEvent("search_intohistoryroom",
                            "搜索_进入历史房间");
                    AVRoomActivity.startRoom(SearchActivity.this, info.getRoomUid());
                }
            }
        });
        roomHistoryList.setAdapter(roomHistoryAdapter);
        getMvpPresenter().getInRoomRecord2();
    }

    private void initSearchHistory() {
        // The adapter is given searchHistory itself, so filling that list from preferences below
        // needs only notifyDataSetChanged.
        searchHistoryAdapter = new SearchHistoryAdapter(searchHistory);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setJustifyContent(0);
        searchHistoryList.setLayoutManager(flexboxLayoutManager);
        searchHistoryList.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dp2px(this, 12.0F), false, true));
        searchHistoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onSearchHistoryItemClick(adapter, view, position);
        });
        searchHistoryList.setAdapter(searchHistoryAdapter);
        // Stored as one comma-joined string per user uid; for example "cat,dog" becomes two chips
        // in that order. A missing or empty value hides the section.
        String history = (String) SharedPreferenceUtils.get(
                "search_history_" + AuthModel.get().getCurrentUid(), "");
        if (TextUtils.isEmpty(history)) {
            searchHistoryContainer.setVisibility(View.GONE);
        } else {
            searchHistoryContainer.setVisibility(View.VISIBLE);
            String[] historyArr = history.split(",");
            searchHistory.addAll(Arrays.asList(historyArr));
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void onSearchHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        StatisticManager.Instance().onEvent("search_recent_search",
                "最近搜索记录");
        List<String> list = adapter.getData();
        if (position >= 0 && position < list.size()) {
            String value = list.get(position);
            // setText makes the watcher show the clear button. doSearch then moves this keyword to
            // the front of the history and searches again.
            searchEdit.setText(value);
            doSearch();
        }
    }

    private void doSearch() {
        // Blank or whitespace-only input shows a toast and restores the landing view. Otherwise
        // the landing sections are hidden, the keyword is recorded, the keyboard is closed and the
        // hijack check runs before any normal search.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容!");
            refreshVisibility();
        } else {
            searchHistoryContainer.setVisibility(View.GONE);
            roomHistoryContainer.setVisibility(View.GONE);
            commonSearchContainer.setVisibility(View.GONE);
            addSearchHistory(keyword);
            KeyboardUtils.hideKeyboard(this, searchButton);
            hijackSearch2(keyword);
        }
    }

    // Keeps the most recent 20 keywords, newest first and without duplicates
    private void addSearchHistory(String key) {
        // The list is changed by value and the loop breaks at once; continuing a for-each after
        // changing its list would make its iterator throw ConcurrentModificationException.
        // Example: [a, b, c] searched for b becomes [b, a, c].
        for (String text : searchHistory) {
            if (text.equals(key)) {
                searchHistory.remove(key);
                break;
            }
        }
        searchHistory.add(0, key);
        // With 20 saved entries a new keyword makes 21, and index 20, the oldest, is dropped.
        while (searchHistory.size() > 20) {
            searchHistory.remove(20);
        }
        searchHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                handleBack();
                break;
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.iv_clear_text:
                searchEdit.setText("");
                refreshVisibility();
                break;
            case R.id.fl_clear_search_history:
                // Confirming clears the keywords both in memory and in preferences. Cancelling
                // only calls CancelListeners and keeps the history.
                getDialogManager().showTitledDialog("确定清空搜索记录吗？",
                        "清空", "手滑了", new CommonDialog.ActionListener() {
                            @Override
                            public void onCancel() {
                                CancelListeners.notifyCancel(this);
                            }

                            @Override
                            public void onOk() {
                                clearSearchHistory();
                            }
                        });
                break;
            case R.id.fl_clear_room_history:
                // The room records are cleared by the presenter; this dialog only asks for
                // confirmation first.
                getDialogManager().showTitledDialog("确定清空进房记录吗？",
                        "清空", "手滑了", new CommonDialog.ActionListener() {
                            @Override
                            public void onCancel() {
                                CancelListeners.notifyCancel(this);
                            }

                            @Override
                            public void onOk() {
                                getMvpPresenter().deleteInRoomRecord2();
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void handleBack() {
        // The back key and the back button only leave the screen from the landing view. Example:
        // after a search, the first back shows the history sections again and the second back
        // finishes. The typed text is kept.
        if (searchDetailContainer.getVisibility() == View.VISIBLE ||
                commonSearchEmptyContainer.getVisibility() == View.VISIBLE ||
                commonSearchDetailContainer.getVisibility() == View.VISIBLE) {
            refreshVisibility();
        } else {
            finish();
        }
    }

    private void clearSearchHistory() {
        // Empties the list shared with the adapter and stores an empty string, which
        // initSearchHistory later reads as no history.
        searchHistoryContainer.setVisibility(View.GONE);
        searchHistory.clear();
        searchHistoryAdapter.notifyDataSetChanged();
        SharedPreferenceUtils.put(
                "search_history_" + AuthModel.get().getCurrentUid(), "");
    }

    @Override
    public void showSearchResult(List<SearchRoomInfo> searchRoomInfos) {

    }

    @Override
    public void showSearchError(String message) {
        toast(message);
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void showWarning(String msg) {
        // A warning from the presenter hides the room-history row.
        roomHistoryContainer.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(List<RoomHistoryInfo> infos) {
        // Null or empty hides the row; otherwise the records replace the adapter's data.
        if (infos != null && infos.size() > 0) {
            roomHistoryContainer.setVisibility(View.VISIBLE);
            roomHistoryAdapter.setNewData(infos);
        } else {
            roomHistoryContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(int index) {
        // Tab taps move the pager to the same index: room is 0, user is 1.
        resultPager.setCurrentItem(index);
    }

    @Override
    public void hideLoading() {
        // Hiding the loading state also hides the room-history row.
        roomHistoryContainer.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpMsgEvent(CpBindUnbindEvent event) {
        // On the main thread, a CP bind or unbind event reruns the hijack search with the box's
        // untrimmed text. The search is not added to the history and runs only when the box has
        // text.
        if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
            hijackSearch2(searchEdit.getText().toString());
        }
    }

    public static void launchByType(Activity activity, int type) {
    }

    public static void handleDynamicImMsg(Activity activity, DynamicImMsg imMsg) {
    }
}
