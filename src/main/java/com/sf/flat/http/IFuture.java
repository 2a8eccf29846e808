/*
 * Generic result holder whose waitForComplete yields a value of type T.
 */
package com.sf.flat.http;

public interface IFuture<T> {
	public T waitForComplete();
}
