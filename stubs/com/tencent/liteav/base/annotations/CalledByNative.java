// Stand-in for the Tencent LiteAV/TRTC SDK (not served here): marks what the SDK's native code calls.
package com.tencent.liteav.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface CalledByNative {
    String value() default "";
}
