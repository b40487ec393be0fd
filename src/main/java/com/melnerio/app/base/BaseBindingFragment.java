/*
 * Base fragment that inflates the layout named by the subclass's @TypeId annotation, binds it with
 * data binding, and keeps the binding in mBinding and its root in mView; getRootLayoutId returns
 * the same id.
 */
package com.melnerio.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation.TypeId;

public abstract class BaseBindingFragment<V extends ViewDataBinding> extends BaseFragment {

    public V mBinding;

    @Override
    public int getRootLayoutId() {
        TypeId typeId = getClass().getAnnotation(TypeId.class);
        return typeId.value();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TypeId typeId = getClass().getAnnotation(TypeId.class);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mBinding = DataBindingUtil.bind(inflater.inflate(typeId.value(), container, false));
        mView = mBinding.getRoot();
        return mView;
    }
}
