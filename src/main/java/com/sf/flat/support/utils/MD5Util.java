/*
 * Computes MD5 digests as hex text, either of a string's bytes or of a file's whole content. The
 * two methods format differently: MD5 gives uppercase digits and MD5File gives lowercase digits
 * padded to 32, and both return null on any failure.
 */
package com.sf.flat.support.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class MD5Util {

	/**
	 * Returns null when hashing fails, including a null input, because the exception is caught and
	 * ignored.
	 */
	public final static String MD5(String input) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			// Uses the platform default charset, so non-ASCII input can hash differently on
			// devices with different defaults.
			byte[] byteInput = input.getBytes();
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(byteInput);
			byte[] digest = messageDigest.digest();
			int nDigest = digest.length;
			char str[] = new char[nDigest * 2];
			int pos = 0;
			for (int i = 0; i < nDigest; i++) {
				byte byte0 = digest[i];
				// The unsigned shift and mask take the high nibble even of negative bytes: for the
				// byte 0xA5 this writes 'A' and then '5'.
				str[pos++] = hexDigits[byte0 >>> 4 & 0xf];
				str[pos++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {

		}
		return null;
	}

	public final static String MD5File(File f) {
		// Get the specified file input stream
		String value = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			// Map the whole file into a byte buffer
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, f.length());

			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			// The md5 value is converted to hexadecimal;
			// leading zeros are kept (32 digits).
			BigInteger bi = new BigInteger(1, md5.digest());
			// The signum 1 treats the digest as positive, and %032x pads with zeros, so a digest
			// starting 0x0F still yields 32 digits.
			value = String.format("%032x", bi);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
}
