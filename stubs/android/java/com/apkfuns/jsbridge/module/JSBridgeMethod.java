/*
 * Stand-in for the JS bridge library (com.apkfuns.jsbridge.module): marks a module method that
 * the page may call. methodName is the JavaScript name (the Java name when empty). Parameters may
 * be String (the call's string arguments, in order) and JBCallback (the call's callbacks, in order).
 */
package com.apkfuns.jsbridge.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeMethod {
    String methodName() default "";
}
