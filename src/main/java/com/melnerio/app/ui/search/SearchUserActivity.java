/*
 * Searches users and keeps a per-account history of up to 20 recent terms, showing either that
 * history or a SearchResultFragment under the search box. Submitting text from the button, the
 * keyboard or a history chip runs doSearch, which moves the term to the front of historyList,
 * hides the history and asks the fragment to search. Emptying the box, or pressing back while
 * results are shown, goes through showSearchHistory, which hides and clears the results.
 * setupHistory loads historyList from SharedPreferences, onDestroy writes it back as a
 * comma-joined string, and clearHistory writes an empty value at once. A CP bind or unbind event
 * on EventBus reruns the current search.
 */
package com.melnerio.app.ui.search;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.relation.cp.CpBindUnbindEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.library.utils.KeyboardUtils;
import com.melnerio.library.utils.ToastUtils;
import com.quaratra.utils.DensityUtils;

import decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView searchButton;
    private ImageView clearTextButton;

    /**
     * Read from key_type in the launching intent and passed to the result fragment as its source.
     */
    protected int type = 0;
    protected EditText searchEdit;

    private View searchHistoryContainer;
    private RecyclerView historyRecycler;
    private View clearHistoryButton;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Backs the history adapter directly, so every change to it must be followed by
     * notifyDataSetChanged; addToHistory keeps it at 20 terms or fewer.
     */
    private final List<String> historyList = new ArrayList<>(20);
    private View searchDetailLayout;
    private SearchResultFragment resultFragment;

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
                showSearchHistory();
                break;

            case R.id.fl_clear_search_history:
                // Asks for confirmation first, and the history is cleared only when the OK action
                // is chosen.
                getDialogManager().showTitledDialog("确定清空搜索记录吗？", "清空", "手滑了", new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        clearHistory();
                    }

                    @Override
                    public void onCancel() {
                        CancelListeners.notifyCancel(this);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_user);
        initView();
        // On a fresh start the fragment is added here. After recreation, the fragment manager has
        // already restored it into the container, so it is looked up instead, which avoids adding
        // a second copy.
        if (savedInstanceState == null) {
            addResultFragment();
        } else {
            resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.ll_search_detail);
        }
        // Paired with the unregister call in onDestroy, so onCpMsgEvent receives events only
        // during the activity's lifetime.
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // History is saved only when it is non-empty, so an emptied list leaves the stored value
        // untouched; this is why clearHistory writes the empty string itself. For example, the
        // terms ["b","a"] are stored as "b,a" under search_history_ followed by the current uid.
        if(historyList.size() > 0) {
            StringBuilder historyBuilder = new StringBuilder();
            for(String history : historyList) {
                historyBuilder.append(history).append(",");
            }
            if(historyBuilder.length() > 0) {
                // Drops the trailing comma that the loop adds after the last term.
                historyBuilder.deleteCharAt(historyBuilder.length() - 1);
                SharedPreferenceUtils.put("search_history_" + AuthModel.get().getCurrentUid(), historyBuilder.toString());
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the same rule as the back button: if results are shown, return to the history;
        // otherwise finish.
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

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void initView() {
        type = getIntent().getIntExtra("key_type", 0);

        searchHistoryContainer = findViewById(R.id.cl_search_history_container);
        historyRecycler = findViewById(R.id.rv_search_history);
        clearHistoryButton = findViewById(R.id.fl_clear_search_history);
        clearHistoryButton.setOnClickListener(this);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                doSearch();
                return true;
            }
            return false;
        });
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        searchButton.requestLayout();

        clearTextButton = findViewById(R.id.iv_clear_text);
        clearTextButton.setOnClickListener(this);
        // Stays hidden until the text watcher sees at least one character.
        clearTextButton.setVisibility(View.GONE);

        searchDetailLayout = findViewById(R.id.ll_search_detail);

        setupHistory();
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
            // Emptying the box, by deleting text or with the clear button, returns to the history
            // view.
            if (s.length() > 0) {
                clearTextButton.setVisibility(View.VISIBLE);
            } else {
                clearTextButton.setVisibility(View.GONE);
                showSearchHistory();
            }
        }
    };

    private void setupHistory() {
        historyAdapter = new SearchHistoryAdapter(historyList);
        // Lays the chips out in a horizontal row with a 10dp gap between them.
        historyRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        historyRecycler.addItemDecoration(new SpaceItemDecoration2(
                DensityUtils.dp2px(this, 10),
                false, true));
        // Chip taps arrive through the child-click listener because the adapter registers its text
        // view, not the whole item.
        historyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onHistoryItemClick(adapter, view, position);
        });
        historyRecycler.setAdapter(historyAdapter);
        // The key includes the current uid, so each signed-in account has its own history; an
        // empty or missing value hides the history area.
        String historyString = (String) SharedPreferenceUtils.get("search_history_" + AuthModel.get().getCurrentUid(), "");
        if(TextUtils.isEmpty(historyString)) {
            searchHistoryContainer.setVisibility(View.GONE);
        } else {
            searchHistoryContainer.setVisibility(View.VISIBLE);
            // The stored string is split back at the commas in saved order, so the most recent
            // term stays first.
            String[] historyArray = historyString.split(",");
            historyList.addAll(Arrays.asList(historyArray));
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The event is logged before the position check, so out-of-range taps are counted too.
        StatisticManager.Instance().onEvent("search_recent_search", "最近搜索记录");

        List list = adapter.getData();
        // Ignores positions outside the adapter's current data.
        if(position < 0 || position >= list.size()) {
            return;
        }
        String history = (String) list.get(position);
        // Setting the text fires the watcher first, and then doSearch reads the same text back
        // from the box.
        searchEdit.setText(history);
        doSearch();
    }

    /**
     * 搜索
     *
     */
    private void doSearch() {
        // The text is trimmed, so input of only spaces counts as empty; for example "  cat "
        // searches for and stores "cat".
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("请输入搜索内容!");
            showSearchHistory();
            return;
        }
        // Hides the history, stores the term and closes the keyboard before results are requested.
        searchHistoryContainer.setVisibility(View.GONE);
        addToHistory(key);
        KeyboardUtils.hideKeyboard(SearchUserActivity.this, searchButton);
        showSearchResult(key);
    }

    private void showSearchResult(String key) {
        // Adds the fragment if onCreate left none, for example when the lookup after recreation
        // found nothing.
        if (resultFragment == null) {
            addResultFragment();
        }
        resultFragment.searchRooms(key, 2);
        if (searchDetailLayout.getVisibility() != View.VISIBLE) {
            searchDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showSearchHistory() {
        hideSearchDetail();
        // Shows the history area only when at least one term exists.
        searchHistoryContainer.setVisibility(historyList != null && historyList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addResultFragment() {
        resultFragment = SearchResultFragment.newInstanceByTypeAndSource(2, type);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_search_detail, resultFragment).commit();
    }

    private void addToHistory(String history) {
        // Removes an earlier equal term, matched exactly and case-sensitively, so a repeated
        // search moves that term to the front instead of duplicating it.
        for(String temp : historyList) {
            if(temp.equals(history)) {
                historyList.remove(history);
                break;
            }
        }
        historyList.add(0, history);
        // For example, with 20 stored terms a new search makes 21, and the entry at index 20, the
        // oldest, is removed.
        while (historyList.size() > 20) {
            historyList.remove(20);
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void hideSearchDetail() {
        searchDetailLayout.setVisibility(View.GONE);
        if (resultFragment == null) {
            return;
        }
        resultFragment.clearSearchResults();
    }

    private void handleBack() {
        // Back from the results returns to the history, and back from the history leaves the
        // screen.
        if(searchDetailLayout.getVisibility() == View.VISIBLE) {
            showSearchHistory();
        } else {
            finish();
        }
    }

    private void clearHistory() {
        searchHistoryContainer.setVisibility(View.GONE);
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        // Written immediately because onDestroy skips saving an empty list.
        SharedPreferenceUtils.put("search_history_" + AuthModel.get().getCurrentUid(), "");
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpMsgEvent(CpBindUnbindEvent event) {
        if(searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
            showSearchResult(searchEdit.getText().toString());
        }
    }

    /**
     * The type passed here arrives as key_type and is read back in initView.
     */
    public static void start(Context context, int type) {
        Intent i = new Intent(context, SearchUserActivity.class);
        i.putExtra("key_type", type);
        context.startActivity(i);
    }

}
