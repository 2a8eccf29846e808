package com.sf.flat.social.social.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Note: 不被支持
 */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Unsupported {
}
