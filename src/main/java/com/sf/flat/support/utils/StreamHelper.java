/*
 * Copies bytes from an InputStream to another stream, to a file or into a byte array in fixed-size
 * chunks, reporting each chunk's byte count to an optional SizeUpdater. The overloads funnel into
 * two dumpStreamToStream cores: one that reads an exact length, or reads to the end of the stream
 * when length is negative, and one that also enforces maxSize by throwing ExceedLimitException.
 * File variants open a FileOutputStream and close it in finally; copyFile is the one method here
 * that closes the input stream.
 */
package com.sf.flat.support.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamHelper {

	public static final int DEFAULT_BUFFER_SIZE = 4096;
	
	/**
	 * Receives the size of each chunk as it is written, not a running total.
	 */
	public static interface SizeUpdater {
		public void updateSize(long size);
	}

	/**
	 * length 0 does nothing, a negative length reads to end of stream, and a positive length must
	 * arrive in full or an IOException is thrown. The buffer shrinks to a smaller length: length
	 * 100 with bufsize 4096 gives a 100-byte buffer.
	 */
	public static void dumpStreamToStream(InputStream ins, long length,
			OutputStream os, int bufsize, SizeUpdater su) throws IOException {
		if (length == 0) {
			return;
		}
		if (bufsize <= 0) {
			bufsize = DEFAULT_BUFFER_SIZE;
		}
		if (length > 0 && (length < bufsize)) {
			bufsize = (int) length;
		}
		int read = 0, read_expexted = 0;
		byte[] buf = new byte[bufsize];
		if (length < 0) { // read to end
			while ((read = ins.read(buf, 0, bufsize)) >= 0) {
				if (read > 0) {
					os.write(buf, 0, read);
					if (su != null) {
						su.updateSize(read);
					}
				}
			}
		} else { // read given length
			while (length > 0) {
				// For example, length 10000 with bufsize 4096 requests 4096, 4096 and then 1808
				// bytes; short reads just loop again for the remainder.
				read_expexted = (int) Math.min(length, bufsize);
				read = ins.read(buf, 0, read_expexted);
				if (read < 0) {
					throw new IOException("unexpected end of stream");
				}
				if (read > 0) {
					os.write(buf, 0, read);
					length -= read;
					if (su != null) {
						su.updateSize(read);
					}
				}
			}
		}
	}
	
	public static void dumpStreamToStream(InputStream ins, OutputStream os,
			int bufsize, SizeUpdater su) throws IOException {
		dumpStreamToStream(ins, -1, os, bufsize, su);
	}

	/**
	 * length is tested first, so length 0 returns even when maxSize is 0. A negative maxSize means
	 * no limit, and a known length over the limit throws before any byte is read.
	 */
	public static void dumpStreamToStream(InputStream ins, long length,
			OutputStream os, int bufsize, long maxSize, SizeUpdater su)
			throws IOException, ExceedLimitException {
		if (length == 0) {
			return;
		}
		if (maxSize == 0) {
			throw new ExceedLimitException();
		}
		if (maxSize < 0) {
			dumpStreamToStream(ins, length, os, bufsize, su);
			return;
		}
		if (length > 0) {
			if (length > maxSize) {
				throw new ExceedLimitException();
			}
			dumpStreamToStream(ins, length, os, bufsize, su);
			return;
		}

		int read = 0;
		long total_read = 0;
		if (bufsize <= 0) {
			bufsize = DEFAULT_BUFFER_SIZE;
		}
		byte[] buf = new byte[bufsize];

		while ((read = ins.read(buf, 0, bufsize)) >= 0) {
			if (read > 0) {
				total_read += read;
				// The check comes before the write, so output never exceeds maxSize. With maxSize
				// 5000 and 4096-byte reads, the first chunk is written and the second, which takes
				// the total to 8192, throws with 4096 bytes already written.
				if (total_read > maxSize) {
					throw new ExceedLimitException();
				}
				os.write(buf, 0, read);
				if (su != null) {
					su.updateSize(read);
				}
			}
		}
	}
	
	public static void dumpStreamToStream(InputStream ins, OutputStream os,
			int bufsize, long maxSize, SizeUpdater su)
			throws IOException, ExceedLimitException {
		dumpStreamToStream(ins, -1, os, bufsize, maxSize, su);
	}
	
	public static void dumpStreamToFile(InputStream ins, long length,
			String filePath, int bufsize, SizeUpdater su) throws IOException {
		dumpStreamToFile(ins, length, new File(filePath), bufsize, su);
	}
	
	/**
	 * FileOutputStream replaces any existing file, and a copy that fails midway leaves a partial
	 * file. The caller still owns and must close ins.
	 */
	public static void dumpStreamToFile(InputStream ins, long length, File file,
			int bufsize, SizeUpdater su) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			dumpStreamToStream(ins, length, fos, bufsize, su);
		} catch (IOException e) {
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * A positive length fills an array of exactly that size, looping over short reads; any other
	 * length buffers the stream to its end.
	 */
	public static byte[] dumpStreamAsByteArray(InputStream ins,
			int length, int bufsize, SizeUpdater su) throws IOException {
		if (length == 0) {
			return new byte[0];
		}
		if(length > 0) {//read with given length
			byte[] target = new byte[length];
			int offset = 0;
			int read = 0, read_expected = 0;
			while (offset < length) {
				read_expected = length - offset;
				read = ins.read(target, offset, read_expected);
				if (read < 0) {
					throw new IOException("unpected end of stream");
				}
				offset += read;
				if (su != null) {
					su.updateSize(read);
				}
			}
			return target;
		}else {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				dumpStreamToStream(ins, -1, bos, bufsize, su);
			} catch (IOException e) {
				throw e;
			} finally {
				bos.close();
			}
			return bos.toByteArray();
		}
	}
	
	/**
	 * A negative maxsize disables the limit. A known length is checked before reading, so length 0
	 * always gives an empty array; an unknown length uses the capped copy, which throws at once
	 * when maxsize is 0.
	 */
	public static byte[] dumpStreamAsByteArray(InputStream ins,
			int length, int bufsize, int maxsize, SizeUpdater su) throws IOException, ExceedLimitException {
		if(length >= 0) {
			if(maxsize >= 0 && length > maxsize) {
				throw new ExceedLimitException();
			}
			return dumpStreamAsByteArray(ins, length, bufsize, su);//read normally
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			dumpStreamToStream(ins, -1, bos, bufsize, maxsize, su);
		} catch (IOException e) {
			throw e;
		} finally {
			bos.close();
		}
		return bos.toByteArray();
	}


	public static void dumpStreamToFile(InputStream ins, String filePath,
			int bufsize, SizeUpdater su) throws IOException {
		dumpStreamToFile(ins, -1, filePath, bufsize, su);
	}

	public static void dumpStreamToFile(InputStream ins, File file,
			int bufsize, SizeUpdater su) throws IOException {
		dumpStreamToFile(ins, -1, file, bufsize, su);
	}
	
	public static void dumpStreamToFile(InputStream ins, String filePath,
			int bufsize, long maxsize, SizeUpdater su) throws IOException,
			ExceedLimitException {
		dumpStreamToFile(ins, -1, filePath, bufsize, maxsize, su);
	}
	
	public static void dumpStreamToFile(InputStream ins, long length, String filePath,
			int bufsize, long maxsize, SizeUpdater su) throws IOException,
			ExceedLimitException {
		dumpStreamToFile(ins, length, new File(filePath), bufsize, maxsize, su);
	}

	public static void dumpStreamToFile(InputStream ins, File file,
			int bufsize, long maxsize, SizeUpdater su) throws IOException,
			ExceedLimitException {
		dumpStreamToFile(ins, -1, file, bufsize, maxsize, su);
	}

	public static void dumpStreamToFile(InputStream ins, long length, File file,
			int bufsize, long maxsize, SizeUpdater su) throws IOException,
			ExceedLimitException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			dumpStreamToStream(ins, length, fos, bufsize, maxsize, su);
		} catch (IOException e) {
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}

	/**
	 * The source stream is closed here, and the destination is closed by dumpStreamToFile; an
	 * existing dstFile is overwritten.
	 */
	public static void copyFile(File srcFile, File dstFile,
			int bufsize, SizeUpdater su) throws IOException{
		FileInputStream fis = new FileInputStream(srcFile);
		try {
			dumpStreamToFile(fis, dstFile, bufsize, su);
		} finally {
			fis.close();
		}
	}
}
