package com.melnerio.app.takephoto.permission;

import com.melnerio.app.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts each call on a take-photo object past its listener's permission check first; a call that
 * must wait for the user's answer is not run now.
 */
public class TakePhotoInvocationHandler implements InvocationHandler {

    private final InvokeListener listener;
    private Object target;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(Object target) {
        this.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (listener.invoke(new InvokeParam(target, method, args)) == PermissionManager.TPermissionType.WAIT) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
