/*
 * Reads the presenter class from a view class's CreatePresenter annotation, then builds a new
 * instance of it through its no-argument constructor on each createPresenter call.
 */
package com.melnerio.library.base.factory;

import mvp.BaseView;

/**
 * Creates presenters reflectively from the class named in a view's {@link CreatePresenter} annotation.
 */
public class ReflectPresenterFactory<V extends BaseView, P extends Presenter<V> > implements PresenterFactory<V, P> {

    private final Class<P> presenterClass ;

    /**
     * Private, so instances come only from fromAnnotation.
     */
    private ReflectPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }


    @SuppressWarnings("unchecked")
    public static <V extends BaseView, P extends Presenter<V>>
    ReflectPresenterFactory<V, P> fromAnnotation(Class<?> viewClazz) {
        @SuppressWarnings("rawtype")
        Class<P> superPresenter = null;
        // Because CreatePresenter is @Inherited, an annotation on a superclass of viewClazz is
        // found too; annotations on interfaces are not.
        CreatePresenter createPresenter = viewClazz.getAnnotation(CreatePresenter.class);
        if (createPresenter != null) {
            superPresenter = (Class<P>)createPresenter.value();
        }

        if(superPresenter != null) {
            return new ReflectPresenterFactory<>(superPresenter) ;
        }
        // Null when no annotation is present, so callers must check before calling
        // createPresenter.
        return null;
    }


    @Override
    public P createPresenter() {
        try {
            // Needs an accessible no-argument constructor; every failure, including exceptions
            // thrown by that constructor, is printed and rethrown wrapped in a RuntimeException.
            return  presenterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Presenter 创建失败，检查是否声明了@CreatePresenter(xxx.class)注解！！！----", e);
        }
    }
}
