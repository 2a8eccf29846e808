/*
 * Exposes a PacketWriter as an OutputStream: single bytes go to writeU8 and arrays go to write, so
 * the writer may grow. Close does nothing.
 */
package com.sf.flat.support.utils;

import java.io.IOException;
import java.io.OutputStream;

public class PacketWriterOutputStream extends OutputStream {
	private PacketWriter packetWriter;
	public PacketWriterOutputStream(PacketWriter writer) {
		packetWriter = writer;
	}
	@Override
	public void write(int b) throws IOException {
		packetWriter.writeU8(b);
	}
	
	@Override
	public void write(byte[] b) throws IOException  {
		packetWriter.write(b);
	}
	
	@Override
	public void close() {
		
	}
}
