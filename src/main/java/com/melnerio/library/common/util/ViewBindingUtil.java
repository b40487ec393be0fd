package com.melnerio.library.common.util;

import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Inflates the ViewBinding that an activity, fragment or view class names as a type argument of
 * its superclass (as in {@code Foo extends BaseActivity<FooBinding>}).
 */
public final class ViewBindingUtil {
    private ViewBindingUtil() {
    }

    /** The binding inflated through its static inflate(LayoutInflater), or null when owner names none. */
    @Nullable
    public static ViewBinding inflate(Object owner, LayoutInflater inflater) {
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return (ViewBinding) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class)
                                .invoke(null, inflater);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot inflate " + arg, e);
                    }
                }
            }
        }
        return null;
    }
}
