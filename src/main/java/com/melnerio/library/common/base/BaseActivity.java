/*
 * Base activity that inflates its view binding in onCreate and calls the subclass hooks in a fixed
 * order: initData, then findView, initView and setListener. It sends back presses to a
 * fragmentation delegate, forwards activity results down the whole fragment tree, and logs and
 * swallows exceptions from touch dispatch, resume, state saving and result handling. release runs
 * when the activity is finishing in onPause, and again in onDestroy.
 */
package com.melnerio.library.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.melnerio.core.utils.LogUtils;
import com.melnerio.library.common.util.ViewBindingUtil;

import java.lang.reflect.Field;
import java.util.List;

import app.fragment.ActivityFragmentationDelegate;
import app.fragment.SupportActivityCallback;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity implements SupportActivityCallback {
    @Nullable
    private VB binding;
    /**
     * Simple class name of the concrete subclass, used as the log tag.
     */
    private final String tag = getClass().getSimpleName();

    protected void findView() {
        // 此处进行 view 初始化
    }

    protected void setListener() {

    }

    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    protected void release() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception is logged and false is returned, so the event counts as not consumed rather
        // than crashing the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.error(tag , "dispatchTouchEvent" , e);
            return false;
        }
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Starts with the activity's own fragments; the helper below recurses into each
            // fragment's children.
            dispatchFragmentResult(fragmentManager, requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtils.error(tag, "onActivityResult", e);
        }
    }

    // Forwards the result to every fragment, including nested child fragments
    private void dispatchFragmentResult(FragmentManager manager, int requestCode, int resultCode, Intent data) {
        // A null manager ends the recursion; each fragment gets the result before its own children
        // do, depth first.
        if (manager != null) {
            List<Fragment> fragmentList = manager.getFragments();
            int size = fragmentList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                        dispatchFragmentResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Final, so subclasses cannot change back handling here; the delegate decides, and
        // onBackPressed2 pops a fragment or finishes.
        lifecycleDelegate.dispatchBackPressed();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        // Can be the second call, after onPause already ran release when finishing, so release
        // must tolerate running twice.
        release();
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is set up before initData, and initData runs before any view exists, so it
        // must not touch views.
        lifecycleDelegate.initHelper();
        initData(savedInstanceState);

        // Unchecked cast of whatever binding ViewBindingUtil builds; when it returns null no
        // content view is set here.
        binding = (VB) ViewBindingUtil.inflate(this, getLayoutInflater());
        if(binding != null) {
            View view = binding.getRoot() ;
            // Stores this activity on the root view under the shared BaseViewTag key.
            view.setTag(BaseViewTag.tagId , this);
            setContentView(view) ;
        }
        // Runs after setContentView, so views can be looked up now.
        findView();
        initView();
        setListener();
    }

    protected void initView() {

    }


    @Override
    @CallSuper
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
        // Frees resources early when the activity is going away, rather than waiting for
        // onDestroy.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    @CallSuper
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            // Sets the flag before logging so the framework's check that super was called does not
            // throw.
            callUpActivity();
            LogUtils.error(tag, "onResume", e);
        }
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        try {
            // A failure while saving state is logged and the bundle is left as far as it got.
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            LogUtils.error(tag, "onSaveInstanceState", e);
        }
    }

    // Marks the super call as done so a failed onResume does not raise SuperNotCalledException
    private void callUpActivity() {
        try {
            // Private framework field reached by reflection; if it is not found the error is only
            // logged.
            Field mCalled = Activity.class.getDeclaredField("mCalled");
            mCalled.setAccessible(true);
            mCalled.setBoolean(this, true);
        } catch (Exception e) {
            LogUtils.error(tag, "callUpActivity", e);
        }
    }

    /**
     * 处理回退事件
     */
    private final ActivityFragmentationDelegate lifecycleDelegate = new ActivityFragmentationDelegate(this);

    @Override
    public void onBackPressed2() {
        // Called by the delegate as the default back action.
        lifecycleDelegate.popOrFinish();
    }
}
