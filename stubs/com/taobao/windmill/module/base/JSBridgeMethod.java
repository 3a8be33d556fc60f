// Stand-in for the Windmill mini-app runtime's JSBridgeMethod: marks a module method pages may call.
package com.taobao.windmill.module.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeMethod {
    boolean uiThread() default false;
}
