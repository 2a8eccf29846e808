/*
 * Supplies a request body by writing it to a stream; the reported length becomes Content-Length,
 * and a negative length leaves that header unset.
 */
package com.sf.flat.http;

import java.io.IOException;
import java.io.OutputStream;

public interface IStreamDataProvider {
	public void provideDataToStream(OutputStream os) throws IOException;
	public long provideDataLengthToStream();
}
