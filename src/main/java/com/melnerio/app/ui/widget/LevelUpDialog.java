/*
 * A full-screen activity without a title, styled as a dialog, that shows a message from its
 * launching intent and closes when the level text is tapped. start writes the "name" and "isExper"
 * extras that init reads back, so the keys must match on both sides.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.databinding.DialogLevelUpBinding;

import annotation.TypeId;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;

@TypeId(R.layout.dialog_level_up)
public class LevelUpDialog extends BaseBindingActivity<DialogLevelUpBinding> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because window features must be set before a content
        // view is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // The level text doubles as the close control.
        mBinding.tvLevel.setOnClickListener(this::onCloseClick);

        // A missing extra defaults to true, so the shown flag is on unless the caller passes
        // false.
        boolean isExper = getIntent().getBooleanExtra("isExper", true);

        mBinding.setShown(isExper);
        mBinding.tvMessage.setText(getIntent().getStringExtra("name"));

    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 拉起页面
     */
    public static void start(Context context, String message, boolean isExper) {
        Intent intent = new Intent(context, LevelUpDialog.class);
        // NEW_TASK lets start be called from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", message);
        intent.putExtra("isExper", isExper);
        context.startActivity(intent);
    }
}
