package com.sf.flat.social.social.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Note: 前需参数是必要参数
 */
@Target(ElementType.PARAMETER)
public @interface ParamsRequired {
}
