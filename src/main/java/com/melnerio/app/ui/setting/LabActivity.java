/*
 * Developer screen that plays a VAP animation sample on tap and switches the app's environment.
 * Each radio button carries its Env.EnvType as a tag. The button matching the current environment
 * is checked first, and a later change stores the new environment, logs out and closes the screen.
 */
package com.melnerio.app.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.library.common.application.Env;
import com.melnerio.core.auth.AuthModel;
import com.tencent.qgame.animplayer.AnimView;

import app.image.ImageLoader;

public class LabActivity extends BaseActivity{
    private void onVapTestClick(View v) {
        AnimView animView = findViewById(R.id.anim_vap_test);
        String url = "http://img.uat.example/mask_trunk_demo.mp4";
        ImageLoader.loadAnim(animView, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);

        findViewById(R.id.rb_vap_test).setOnClickListener(this::onVapTestClick);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        RadioButton doRelease = findViewById(R.id.rb_release);
        doRelease.setTag(Env.EnvType.Release);
        RadioButton doStaging = findViewById(R.id.rb_staging);
        doStaging.setTag(Env.EnvType.Staging);
        RadioButton doDebug = findViewById(R.id.rb_debug);
        doDebug.setTag(Env.EnvType.Debug);

        Env.EnvType currentEnv = Env.getCurrentEnv();
        if (currentEnv == null) {
            toast("发生了一个错误，请找开发");
            return;
        }
        // Enum constants are single instances, so comparing tags with == finds the current one. If
        // no button matches, nothing is checked.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child.getTag() == currentEnv) {
                radioGroup.check(child.getId());
                break;
            }
        }
        // Set after the initial check, so that selecting the current environment does not trigger
        // a switch. When getCurrentEnv returns null the method has already returned, and no
        // listener is attached.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checkItem = findViewById(checkedId);
                Object tag = checkItem.getTag();
                if (!(tag instanceof Env.EnvType)) {
                    toast("发生了一些错误，请找开发或者重新打开app");
                } else {
                    toast("请手动关闭APP重新打开！！");
                    Env.changeEnv((Env.EnvType) tag);
                    // Both the logout result and its error are ignored.
                    AuthModel.get().logout().subscribe((s, e) -> { });
                    finish();
                }
            }
        });
    }
}
