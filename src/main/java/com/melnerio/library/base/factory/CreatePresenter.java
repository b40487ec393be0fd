/*
 * Runtime-retained, inherited annotation naming the Presenter class to build for the annotated
 * class.
 */
package com.melnerio.library.base.factory;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {
    Class<? extends Presenter> value() ;
}
