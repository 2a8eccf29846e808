package com.sf.flat.support.utils;

/**
 * 数据超出大小限制
 */
public class ExceedLimitException extends Exception {
}
