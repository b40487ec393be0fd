package com.melnerio.app;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A view interface whose every call is written down (name and arguments), for presenters that
 * report to a view.
 */
public final class ViewCalls {

    public final List<Object[]> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
            }
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            return null;
        });
    }

    /** Arguments of the last call to the named method, or null when it was never called. */
    public Object[] last(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(name)) {
                return calls.get(i);
            }
        }
        return null;
    }
}
