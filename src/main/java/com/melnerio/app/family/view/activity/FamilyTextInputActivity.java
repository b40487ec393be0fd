/*
 * Shows a single text field prefilled from the launching intent and returns the edited text to a
 * static callback. start stores the callback and passes the initial text under "KEY_EXTRA_1".
 * onCreate fills the field and adds a title-bar action. The action rejects input that is empty or
 * only whitespace, including full-width spaces. Otherwise it hands the callback the text as typed,
 * not trimmed, and finishes.
 */
package com.melnerio.app.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;

import mvp.BaseView;

public class FamilyTextInputActivity extends BaseMvpActivity implements BaseView {

    private EditText inputView;
    private TitleBar titleBar;
    /**
     * Static, set by start and cleared in onDestroy once the screen finishes (kept across a
     * rotation); only the latest caller is kept.
     */
    private static TextInputListener callback;

    public interface TextInputListener {
        void onTextConfirmed(String text);
    }

    public static void start(Context context, String initialText, TextInputListener callback) {
        FamilyTextInputActivity.callback = callback;
        Intent intent = new Intent(context, FamilyTextInputActivity.class);
        intent.putExtra("KEY_EXTRA_1", initialText);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null if the extra is absent, which leaves the field empty.
        String content = getIntent().getStringExtra("KEY_EXTRA_1");

        setContentView(R.layout.activity_family_text_input);

        titleBar = findViewById(R.id.title_bar);
        inputView = findViewById(R.id.et_input);

        inputView.setText(content);

        String placeholder = getResources().getString(R.string.family_name_hint);
        // The hint string from resources is used as this screen's title.
        initTitleBar(placeholder);

        titleBar.setActionTextColor(R.color.text_color_primary);
        titleBar.addAction(new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                String inputContent = inputView.getText().toString();
                // Full-width spaces alone also count as empty input
                if (inputContent.trim().replaceAll("\u3000", "").isEmpty()) {
                    toast("所填内容为空！");
                } else {
                    if (callback != null) {
                        // The untrimmed text is passed, so leading or trailing spaces reach the
                        // callback unchanged.
                        callback.onTextConfirmed(inputContent);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only a real finish clears the callback; a rotation recreates the screen and keeps it.
        if (isFinishing()) callback = null;
        super.onDestroy();
    }
}
