/*
 * Base activity that inflates its layout through data binding, using the layout id from the
 * subclass's @TypeId annotation, and then hands control to init().
 */
package com.melnerio.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation.TypeId;

/**
 * @description: 包含DataBinding的activity可以继承该activity，布局id由类上的{@link TypeId}注解给出。
 */
public abstract class BaseBindingActivity<V extends ViewDataBinding> extends BaseActivity implements View.OnClickListener {

    public V mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass without @TypeId gets null here and fails with a NullPointerException on the
        // next line.
        TypeId typeId = getClass().getAnnotation(TypeId.class);
        mBinding = DataBindingUtil.setContentView(this, typeId.value());
        // 将当前activity绑定到布局中id为4的变量
        mBinding.setVariable(4, this);
        // init runs after mBinding is set, so subclasses may use the binding there.
        init();
    }

    @Override
    public void onClick(View v) {

    }

    protected void start(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * 需要子类实现的初始化操作
     */
    protected abstract void init();
}
