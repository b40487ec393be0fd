/*
 * Lets the user type a topic for one group chat and save it through the presenter, or fill the box
 * with a random suggested topic. The chat id comes from the launch intent built by start().
 * Suggestions are fetched in pages of pageSize and kept in topics. Each one is removed once it is
 * shown, and a new page is requested when the list runs empty. A live counter and the enabled
 * state of the save button follow the text length. Leaving with non-blank text asks for
 * confirmation first.
 */
package com.melnerio.app.talsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.talsalin.presenter.MWThemePresenter;
import com.melnerio.core.talsalin.bean.TopicInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.List;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;
import app.talsalin.view.TalsaLinTopicView;

@CreatePresenter(MWThemePresenter.class)
public class TalsaLinGroupThemeActivity extends BaseMvpActivity<TalsaLinTopicView, MWThemePresenter>
        implements TalsaLinTopicView {

    @BindView(R.id.et_theme_input)
    EditText etInput;
    @BindView(R.id.tv_theme_count)
    TextView tvCount;
    @BindView(R.id.tv_theme_save)
    TextView tvThemeSave;

    /**
     * Number of topics requested per load, fixed at 10.
     */
    private int pageSize = 10;
    /**
     * Read from the intent extra; it is -1 when the screen was opened without one.
     */
    private long chatId;

    /**
     * Null until the first showTopics call, then shrinks by one with each random pick.
     */
    private List<TopicInfo> topics;


    @Override
    public void showTopicError(String error) {
        toast(error);
    }

    @Override
    public void showTopicNotice(String notice) {
        toast(notice);
    }

    @Override
    public void showTopics(List<TopicInfo> topics) {
        // Keeps the caller's list object itself, which showRandomTopic then changes by removing
        // entries.
        this.topics = topics;
        showRandomTopic();
    }

    @Override
    public void hideTopicLoading() {
        // Finishes the screen rather than hiding a loading view.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mini_world_group_theme);
        ButterKnife.bind(this);
        chatId = getIntent().getLongExtra("chatId", -1);
        initTitleBar("聊天话题");
        // Starts in the state of an empty box, with a zero count and save disabled, until the
        // watcher below runs.
        tvCount.setText("0/16");
        tvThemeSave.setEnabled(false);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With 5 characters the counter reads 5/16. At 16 or more it reads 16/16, and a
                // toast warns on every edit made while the length stays there.
                if (s.length() >= 16) {
                    toast("字数太多啦~");
                    tvCount.setText("16/16");
                } else {
                    tvCount.setText(s.length() + "/16");
                }
                // Follows the untrimmed length, so spaces alone enable save. save() then rejects
                // that input after trimming.
                tvThemeSave.setEnabled(s.length() > 0);

            }
        });

    }

    @Override
    protected void onLeftClickListener() {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // The text is trimmed, so a box holding only spaces exits without asking.
        if (TextUtils.isEmpty(etInput.getEditableText().toString().trim())) {
            finish();
        } else {
            getDialogManager().showConfirmSpannable("聊天话题还未保存\n确认返回吗？"
                    , new CommonDialog.ActionListener() {
                @Override
                public void onOk() {
                    finish();
                }

                @Override
                public void onCancel() {
                    CancelListeners.notifyCancel(this);
                }
            });
        }
    }

    /**
     * When no list exists yet or it has been emptied, a new page is requested. Otherwise a stored
     * topic is shown at once.
     */
    @OnClick
    void random() {
        if (topics == null || topics.size() == 0) {
            getMvpPresenter().loadTopics(pageSize);
        } else {
            showRandomTopic();
        }
    }

    @OnClick
    void save() {
        // Trimmed before both the check and the call, so the presenter gets the topic without
        // surrounding whitespace.
        String input = etInput.getEditableText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            toast("话题不能为空");
            return;
        }
        getMvpPresenter().updateTopic(chatId, input);
    }

    /**
     * Reached only after topics has been assigned, either by showTopics or by random() when the
     * list is non-empty.
     */
    private void showRandomTopic() {
        int size = topics.size();
        if (size <= 0) {
            getMvpPresenter().loadTopics(pageSize);
        } else {
            // Math.random() is below 1, so index runs from 0 to size-1. With size 10 and a draw of
            // 0.37, index is 3.
            int index = (int) (size * Math.random());
            // Removing the pick means each topic in a page is shown at most once before another
            // page is loaded.
            TopicInfo topicInfo = topics.remove(index);
            // Concatenating with an empty string turns the topic value into text, a null value
            // included.
            etInput.setText("" + topicInfo.getTopic());
        }
    }


    /**
     * Records a statistics event, then opens this screen with the chat id that onCreate reads back
     * under the same chatId key.
     */
    public static void start(Context context, long chatId) {//    话题
        StatisticManager.Instance().onEvent("world-page-editing-topics", "世界客态页-群聊-编辑话题");
        Intent intent = new Intent(context, TalsaLinGroupThemeActivity.class);
        intent.putExtra("chatId", chatId);
        context.startActivity(intent);
    }
}
