/*
 * Lets the signed-in user send feedback text and contact details. Tapping the commit button sends
 * both fields with the current uid through HomeModel. The request is tied to the activity until
 * DESTROY, and on success the screen shows a progress message, toasts and closes.
 */
package com.melnerio.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.reactivex.SingleObserver;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.home.model.HomeModel;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

public class FeedbackActivity extends BaseActivity {
    private Button commitButton;
    private EditText contentEdit;
    private EditText contactEdit;

    private void bindClickListeners(){
        commitButton.setOnClickListener(this::submitFeedback);
    }

    /**
     * Field text is sent as typed, including empty strings. The DESTROY binding stops the
     * callbacks once the activity is gone.
     */
    private void submitFeedback(View view) {
        HomeModel.INSTANCE.commitFeedback(AuthModel.get().getCurrentUid(), contentEdit.getText().toString(),
                contactEdit.getText().toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        onFeedbackSuccess();
                    }
                    @Override
                    public void onError(Throwable t) {
                        // Only the throwable's message is passed on, and onFeedbackError has an
                        // empty body, so the screen stays open.
                        onFeedbackError(t.getMessage());
                    }
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    public void onFeedbackSuccess(){
        getDialogManager().showProgressWithMessage(this,"正在上传请稍后...");
        toast("提交成功");
        finish();
    }

    public void onFeedbackError(String msg){

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initWhiteTitleBar("反馈");
        // initView must run before bindClickListeners, because the listener is set on the
        // commitButton that initView finds.
        initView();
        initData();
        bindClickListeners();
    }

    private void initData() {
    }

    private void initView() {
        contentEdit = findViewById(R.id.edt_content);
        contactEdit = findViewById(R.id.edt_contact);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Draws content under a transparent status bar and switches the bar to light mode after
        // the base setup.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
