// Stand-in for ARouter's @Route (com.alibaba.android:arouter-annotation): marks a screen or a
// service implementation with the path it is found by. Kept at runtime, since the stand-in
// ARouter finds routed classes by reading this annotation instead of generated route tables.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    // Only path is declared; the library's @Route also has group, name, extras and priority.
    String path();
}
