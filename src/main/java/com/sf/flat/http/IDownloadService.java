/*
 * Marker interface with no members, so there is no behavior to implement.
 */
package com.sf.flat.http;

public interface IDownloadService {

}
