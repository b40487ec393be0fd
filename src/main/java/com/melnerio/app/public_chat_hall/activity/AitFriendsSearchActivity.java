/*
 * Typing only toggles the clear icon. A search starts from the keyboard's search action, the Enter
 * key or the search text view. The query is sent to the room search, and the request is tied to
 * the activity lifecycle. Results are shown in a list under a header, or a no-data state is shown
 * instead. The activity is registered with EventBus from onCreate to onDestroy. When a
 * RefreshEvent arrives it posts SearchCompleteEvent and closes, and the picker activity then posts
 * the selection and finishes too.
 */
package com.melnerio.app.public_chat_hall.activity;

import android.annotation.SuppressLint;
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

import app.databinding.BaseSearchBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.public_chat_hall.adapter.AitFriendsSearchAdapter;
import com.melnerio.app.public_chat_hall.bean.PublicChatHallSearchRoomInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.library.utils.KeyboardUtils;
import com.melnerio.library.utils.ToastUtils;

import app.event.RefreshEvent;
import event.SearchCompleteEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import annotation.TypeId;

/**
 * Search step of the mention picker. Users come from the room search (AvRoomModel.roomSearch) and are listed
 * unselected.
 */
@TypeId(R.layout.activity_public_chat_hall_search_friends)
public class AitFriendsSearchActivity extends BaseBindingActivity<BaseSearchBinding> {

    private RecyclerView recyclerView;
    private AitFriendsSearchAdapter adapter;
    private EditText searchEdit;
    private ImageView clearImageView;
    private ImageView backImageView;
    private TextView searchTextView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AitFriendsSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * A non-empty list is wrapped one-to-one, so 3 results give 3 rows below the header. A null or
     * empty list clears the adapter and shows the no-data status.
     */
    public void showSearchResults(List<SearchRoomInfo> data) {
        if (data != null && data.size() > 0) {
            List<PublicChatHallSearchRoomInfo> datas = new ArrayList<>();
            for (SearchRoomInfo roomInfo : data) {
                PublicChatHallSearchRoomInfo friend = new PublicChatHallSearchRoomInfo();
                friend.setSearchRoomInfo(roomInfo);
                friend.setSelected(false);
                datas.add(friend);
            }
            hideStatus();
            adapter.setNewData(datas);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(null);
            showNoData();
        }
    }

    @SuppressLint("CheckResult")
    public void searchFriends(String search) {
        // compose(bindToLifecycle()) binds the request to this activity's lifecycle. The
        // two-argument subscriber receives either the result or the error.
        AvRoomModel.get().roomSearch(search).compose(bindToLifecycle()).subscribe((data, throwable) -> onSearchResult(data, throwable));
    }

    /**
     * On success the inner data list goes to showSearchResults. On failure the throwable's message
     * is shown as a toast and the list is left unchanged.
     */
    private void onSearchResult(ServiceResult<List<SearchRoomInfo>> data, Throwable throwable) throws Exception {
        if (throwable == null) {
            showSearchResults(data.getData());
        } else {
            toast(throwable.getMessage());
        }
    }

    /**
     * The watcher only controls the clear icon: it is hidden for empty text and shown otherwise.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                clearImageView.setVisibility(View.GONE);
            } else {
                clearImageView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroy, so RefreshEvent is delivered only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        recyclerView = findViewById(R.id.recycler_view);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The handler accepts the search action, or any action that comes with an Enter
                // key event. Anything else returns false so the default editor handling continues.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                }
                String search = v.getText().toString();
                // An empty query shows a toast and sends no request, but the event is still
                // consumed by returning true.
                if (TextUtils.isEmpty(search)) {
                    ToastUtils.show("请输入搜索内容!");
                } else {
                    KeyboardUtils.hideSoftInput(AitFriendsSearchActivity.this, searchTextView);
                    searchFriends(search);
                }
                return true;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AitFriendsSearchAdapter(this);
        // The header is inflated without a parent and added before the adapter is attached to the
        // list.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        backImageView = findViewById(R.id.iv_back);
        backImageView.setOnClickListener(this);
        searchTextView = findViewById(R.id.tv_search);
        searchTextView.setOnClickListener(this);
        clearImageView = findViewById(R.id.iv_clear_text);
        clearImageView.setOnClickListener(this);
        // The icon starts hidden because the field starts empty. The watcher shows it once text is
        // typed.
        clearImageView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // IDs are compared with views found in init, so clicks depend on init having run.
        int id = v.getId();
        if (id == backImageView.getId()) {
            finish();
        } else if (id == searchTextView.getId()) {
            String search = searchEdit.getText().toString();
            if (TextUtils.isEmpty(search)) {
                ToastUtils.show("请输入搜索内容!");
            } else {
                KeyboardUtils.hideSoftInput(AitFriendsSearchActivity.this, searchTextView);
                searchFriends(search);
            }
        } else if (id == clearImageView.getId()) {
            // Setting empty text fires the watcher, which hides the clear icon again.
            searchEdit.setText("");
        }
    }

    /**
     * Runs on the main thread. Posting SearchCompleteEvent makes the picker activity post its
     * selection and finish, and then this screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelected(RefreshEvent event) {
        EventBus.getDefault().post(new SearchCompleteEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
