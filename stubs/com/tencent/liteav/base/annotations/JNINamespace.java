// Stand-in for the Tencent LiteAV/TRTC SDK (not served here): names the native namespace of a class.
package com.tencent.liteav.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface JNINamespace {
    String value();
}
