/*
 * Serializes values into a byte array at a moving write position, for building binary packets. The
 * array can be supplied from outside or created lazily, and ensureSize grows it before each
 * sequential write unless attach turned growth off. Integers are written in the byte order chosen
 * by setBigEndian, with LE variants that always use little-endian. Lengths can be written as fixed
 * 1, 2 or 4 byte prefixes or as LEB128 varints. The bytes from the base offset up to the position
 * are the result, read through toByteArray, writeTo or another writer's write(PacketWriter).
 */
package com.sf.flat.support.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class PacketWriter {
	/**
	 * Backing buffer; it may be null until the first growing write, and it is replaced, not
	 * resized, when it grows.
	 */
	byte[] iData;
	/**
	 * Offset in iData where the packet starts; the *At methods and the result readers measure from
	 * it.
	 */
	int iBase;
	/**
	 * Absolute index of the next byte to write in iData, starting at iBase rather than zero.
	 */
	int iPos;
	/**
	 * Capacity that ensureSize checks against; it starts as the count passed in, not necessarily
	 * data.length.
	 */
	int iSize;
	
	boolean bBigEndian;

	/**
	 * When false, ensureSize does nothing, so every write relies on the array already being large
	 * enough.
	 */
	boolean bAutoExpand;
	
	/**
	 * Writes start at base, and count is taken as the capacity; both byte order and growth start
	 * enabled.
	 */
	public PacketWriter(byte[] data, int base, int count) {
		this.iData = data;
		this.iBase = base;
		this.iPos  = base;
		this.iSize = count;
		this.bBigEndian = true;
		this.bAutoExpand= true;
	}
	public PacketWriter(byte[] data, int count) {
		this(data, 0, count);
	}
	public PacketWriter(byte[] data) {
		this(data, 0, data.length);
	}
	public PacketWriter() {
		this.iData = null;
		this.iBase = 0;
		this.iPos  = 0;
		this.iSize = 0;
		this.bBigEndian = true;
		this.bAutoExpand= true;
	}
	/**
	 * Unlike the constructors, attach turns growth off, so the caller's array is written in place
	 * and never swapped for a new one.
	 */
	public void attach(byte[] data, int count) {
		this.iData = data;
		this.iBase = 0;
		this.iPos  = 0;
		this.iSize = count;
		this.bBigEndian = true;
		this.bAutoExpand= false;
	}
	public byte[] byteArray(){
		return iData;
	}
	/**
	 * Only the bytes from index 0 up to iPos are kept; the new array replaces iData, so any array
	 * returned earlier by byteArray stops seeing later writes.
	 */
	public void expand(int max_size) {
		byte[] new_data = new byte[max_size];
		if( iData != null ) {
			System.arraycopy(iData, 0, new_data, 0, iPos);
		}
		iData = new_data;
		iSize = max_size;
	}
	/**
	 * Grows in a single step. For example, with iSize 1024, iPos 1000 and max 100, 1100 exceeds
	 * 1024, so the buffer doubles to 2048; with max 3000 it becomes 1024+3000+1500 = 5524.
	 */
	public void ensureSize(int max) {
		if( bAutoExpand && max > 0 ) {
			if (iData == null || iPos + max > iSize) {
				// A zero capacity is first set to 1024, which lets the default constructor start
				// from a 1024-based size.
				if(iSize == 0) {
					iSize = 1024;
				}
				if (max > iSize) {
					this.expand((iSize + max) + (max / 2));
				} else {
					this.expand(iSize * 2);
				}
			}
		}
	}
	public void setBigEndian(boolean b) {
		this.bBigEndian = b;
	}
	/**
	 * A zero size returns at once, so no array is created for an empty write.
	 */
	public void write(byte[] buff, int off, int sz) {
		if(sz == 0) {
			return ;
		}
		this.ensureSize(sz);
		System.arraycopy(buff, off, iData, iPos, sz);
		iPos += sz;
	}
	public void write(byte[] buff) {
		this.write(buff, 0, buff.length);
	}
	/**
	 * The skipped bytes are left as they are, which is zero in a freshly grown array; the *At
	 * methods can fill them in later.
	 */
	public void skip(int sz) {
		ensureSize(sz);
		iPos += sz;
	}
	
	/**
	 * The raw bits are kept, so NaN payloads reach the output unchanged.
	 */
	public void writeF4(float val){
		writeI32(Float.floatToRawIntBits(val));
	}
	public void writeF4LE(float val){
		writeI32LE(Float.floatToRawIntBits(val));
	}
	public void writeF8(double val){
		writeI64(Double.doubleToRawLongBits(val));
	}
	public void writeF8LE(double val){
		writeI64LE(Double.doubleToRawLongBits(val));
	}
	public void writeF4At(float val, int pos) {
		writeI32At( Float.floatToRawIntBits(val), pos );
	}
	public void writeF4LEAt(float val, int pos) {
		writeI32LEAt( Float.floatToRawIntBits(val), pos );
	}
	public void writeFloat(float val){
		writeF4(val);
	}
	public void writeFloatLE(float val){
		writeF4LE(val);
	}
	public void writeDouble(double val){
		writeF8(val);
	}
	public void writeDoubleLE(double val){
		writeF8LE(val);
	}
	public void writeFloatAt(float val, int pos){
		writeF4At(val, pos);
	}
	public void writeFloatLEAt(float val, int pos){
		writeF4LEAt(val, pos);
	}
	
	/**
	 * Positions are relative to iBase. Nothing is grown and iPos does not move, so this can only
	 * patch bytes that already exist, such as a length field that was reserved earlier.
	 */
	public void writeI32At(int val, int pos) {
		if( bBigEndian ) {
			iData[iBase+pos+0] = (byte)(val >> 24);
			iData[iBase+pos+1] = (byte)(val >> 16);
			iData[iBase+pos+2] = (byte)(val >> 8);
			iData[iBase+pos+3] = (byte)val;
		}else {
			iData[iBase+pos+3] = (byte)(val >> 24);
			iData[iBase+pos+2] = (byte)(val >> 16);
			iData[iBase+pos+1] = (byte)(val >> 8);
			iData[iBase+pos+0] = (byte)val;
		}
	}
	public void writeI32LEAt(int val, int pos) {
		iData[iBase+pos+3] = (byte)(val >> 24);
		iData[iBase+pos+2] = (byte)(val >> 16);
		iData[iBase+pos+1] = (byte)(val >> 8);
		iData[iBase+pos+0] = (byte)val;
	}
	/**
	 * Big-endian writes the high byte first: 0x01020304 becomes 01 02 03 04, and little-endian
	 * gives 04 03 02 01.
	 */
	public void writeI32(int val) {
		ensureSize(4);
		if( bBigEndian ) {
			iData[iPos+0] = (byte)(val >> 24);
			iData[iPos+1] = (byte)(val >> 16);
			iData[iPos+2] = (byte)(val >> 8);
			iData[iPos+3] = (byte)val;
		}else {
			iData[iPos+3] = (byte)(val >> 24);
			iData[iPos+2] = (byte)(val >> 16);
			iData[iPos+1] = (byte)(val >> 8);
			iData[iPos+0] = (byte)val;
		}
		iPos += 4;
	}
	public void writeI32LE(int val) {
		ensureSize(4);
		iData[iPos+3] = (byte)(val >> 24);
		iData[iPos+2] = (byte)(val >> 16);
		iData[iPos+1] = (byte)(val >> 8);
		iData[iPos+0] = (byte)val;
		iPos += 4;
	}
	public void writeU32(int val) {
		writeI32(val);
	}
	/**
	 * Written as a single byte, 1 or 0.
	 */
	public void writeBoolean(boolean b) {
		writeI8(b ? 1 : 0);
	}
	//16
	public void writeU16(int val) {
		// Only the low 16 bits are kept, so values above 65535 wrap around.
		writeI16(val);
	}
	public void writeI16At(int val, int pos) {
		if( bBigEndian ) {
			iData[iBase+pos] = (byte)(val >> 8);
			iData[iBase+pos+1] = (byte)val;
		}else {
			iData[iBase+pos+1] = (byte)(val >> 8);
			iData[iBase+pos] = (byte)val;
		}
	}
	public void writeI16(int val) {
		ensureSize(2);
		if( bBigEndian ) {
			iData[iPos] = (byte)(val >> 8);
			iData[iPos+1] = (byte)val;
		}else {
			iData[iPos+1] = (byte)(val >> 8);
			iData[iPos] = (byte)val;
		}
		iPos += 2;
	}
	//8
	public void writeI8(int val) {
		ensureSize(1);
		iData[iPos] = (byte)val;
		iPos += 1;
	}
	public void writeU8(int val) {
		ensureSize(1);
		iData[iPos] = (byte)val;
		iPos += 1;
	}
	public void writeU8At(int val, int pos) {
		iData[iBase+pos] = (byte)val;
	}
	
	//64
	public void writeI64(long val) {
		// Built from two 32-bit halves; in little-endian mode the low half goes first, and each
		// half is itself written little-endian.
		if( bBigEndian ) {
			writeI32((int) (val >> 32));
			writeI32((int)val);
		}else {
			writeI32((int)val);
			writeI32((int) (val >> 32));
		}
	}
	public void writeI64LE(long val) {
		writeI32LE((int)val);
		writeI32LE((int) (val >> 32));
	}
	
	//48
	public void writeI48(long val) {
		// Takes 6 bytes: 16 bits from bits 32 to 47 and the low 32 bits, ordered by bBigEndian.
		if( bBigEndian ) {
			writeI16((int) (val >> 32));
			writeI32((int)val);
		}else {
			writeI32((int)val);
			writeI16((int) (val >> 32));
		}
	}
	
	//unsigned
	public void writeU64(long val) {
		writeI64(val);
	}
	//unsigned
	public void writeU48(long val) {
		writeI48(val);
	}
	
	public void writeVU64(long val) {
		int length = 0;
		// Negative values always take 10 bytes; because the shift below is arithmetic, the sign
		// bits fill the upper groups.
		if(val < 0) {
			length = 10;
		} else {
			// Splits off the low 35 bits, which is five 7-bit groups, so the size can be chosen by
			// range: zero high bits give 1 to 5 bytes, and otherwise the range of the high part
			// gives 6 to 10.
			long low = val & ((1L<<35)-1);
			long heigh = val >> 35 & ((1L<<29)-1);
			if(heigh > 0) {
				if(heigh <= 127) {
					length = 6;
				} else if(heigh <= 16383) {
					length = 7;
				} else if(heigh <= 2097151) {
					length = 8;
				} else if(heigh <= 268435455) {
					length = 9;
				} else if(heigh <= 536870911) {
					length = 10;
				}
			} else {
				if(low <= 127) {
					length = 1;
				} else if(low <= 16383) {
					length = 2;
				} else if(low <= 2097151) {
					length = 3;
				} else if(low <= 268435455) {
					length = 4;
				} else if(low <= 34359738367L) {
					length = 5;
				}
			}
		}
		this.ensureSize(length);
		// Each leading byte holds 7 bits with the 0x80 continuation flag. For example, 300 becomes
		// 0xAC followed by 0x02.
		for(int i = 0; i < length-1; i++) {
			iData[iPos] = (byte)((val & 0x7F | 0x80));
			iPos++;
			val = val>>7;
		}
		iData[iPos] = (byte)(val & 0x7F);
		iPos++;
	}
	
	/**
	 * The prefix counts chars, not bytes. A bits value other than 1, 2 or 4 writes no prefix, and
	 * null is written as an empty string.
	 */
	public void writeUTF16WithLength(String str, int bits){
    	if (str == null) {
    		str = "";
    	}
    	switch(bits){
    	case 1:
    		writeU8(str.length());
    		break;
    	case 2:
    		writeU16(str.length());
    		break;
    	case 4:
    		writeU32(str.length());
    		break;
    	}
    	writeFixedUTF16Array(str, str.length());
	}
	
	/**
	 * The prefix is the char count times two, which is the byte size of the UTF-16 data that
	 * follows.
	 */
	public void writeUTF16WithByteLength(String str, int bits) {
    	if (str == null) {
    		str = "";
    	}
    	switch(bits){
    	case 1:
    		this.writeU8(str.length()*2);
    		break;
    	case 2:
    		this.writeU16(str.length()*2);
    		break;
    	case 4:
    		this.writeU32(str.length()*2);
    		break;
    	}
    	writeFixedUTF16Array(str, str.length());
	}
	
	public void writeUTF16WithULEB128Length(String str){
    	if (str == null) {
    		str = "";
    	}
    	writeULEB128(str.length());
    	writeFixedUTF16Array(str, str.length());
	}
	
	public void writeUTF16WithULEB128ByteLength(String str) {
    	if (str == null) {
    		str = "";
    	}
    	writeULEB128(str.length() * 2);
    	writeFixedUTF16Array(str, str.length());
	}
	
	/**
	 * The output is always array_length chars long: longer strings are cut and shorter ones are
	 * padded with zero chars. Each char follows bBigEndian.
	 */
	public void writeFixedUTF16Array(String str, int array_length) {
		int sl = str.length();
		if( sl > array_length ) {
			sl = array_length;
		}
		ensureSize(array_length * 2);
		int i;
		for(i=0; i<sl; i++){
			writeI16(str.charAt(i));
		}
		for(; i<array_length; i++){
			writeI16(0);
		}
	}

	/**
	 * Copies only the bytes from iBase to iPos, so it returns an empty array when nothing has been
	 * written.
	 */
	public byte[] toByteArray(){
		byte[] ret = new byte[iPos-iBase];
		if( iData != null ) {
			System.arraycopy(iData, iBase, ret, 0, iPos-iBase);
		}
		return ret;
	}

	/**
	 * If StringHelper.getBytesUTF8 throws, str.getBytes() is used, which encodes with the platform
	 * default charset. The prefix gives the byte count.
	 */
	public void writeUTF8WithLength(String str, int bytes){
		byte[] s = null;
		try {
			s = StringHelper.getBytesUTF8(str);
		} catch (Exception e) {
			s = str.getBytes();
		}
		switch(bytes) {
		case 1:
			writeU8(s.length);
			break;
		case 2:
			writeU16(s.length);
			break;
		case 4:
			writeU32(s.length);
			break;
		}
		write(s);
	}
	
	public void writeUTF8WithULEB128Length(String str){
		byte[] s = null;
		try {
			s = StringHelper.getBytesUTF8(str);
		} catch (Exception e) {
			s = str.getBytes();
		}
		writeULEB128(s.length);
		write(s);
	}
	
	public int getBasePos() {
		return iBase;
	}

	public int getPos() {
		return iPos;
	}

	public int getLength() {
		return iPos-iBase;
	}

	/**
	 * writeU8 keeps only the low 8 bits of each random int.
	 */
	public void writeRandomBytes(int length, Random random) {
		this.ensureSize(length);
		while(length > 0) {
			this.writeU8(random.nextInt());
			length--;
		}
	}

	public void writeBytesWithLength(byte[] data, int bits) {
		switch(bits) {
		case 1:
			this.writeU8(data.length);
			break;
		case 2:
			this.writeU16(data.length);
			break;
		case 4:
			this.writeU32(data.length);
			break;
		}
		write(data);
	}
	
	public void writeBytesWithULEB28Length(byte[] data){
		this.writeULEB128(data.length);
		write(data);
	}

	public void writeRandomBytesWithLength(int length, int bits, Random random) {
		switch(bits) {
		case 1:
			this.writeU8(length);
			break;
		case 2:
			this.writeU16(length);
			break;
		case 4:
			this.writeU32(length);
			break;
		}
		this.writeRandomBytes(length, random);
	}

	public void writeRandomBytesWithULEB128Length(int length, Random random) {
		this.writeULEB128(length);
		this.writeRandomBytes(length, random);
	}

	/**
	 * Appends the other writer's bytes from its base to its position; the other writer's state
	 * does not change.
	 */
	public void write(PacketWriter writer) {
		int length = writer.getLength();
		this.ensureSize(length);
		System.arraycopy(writer.iData, writer.iBase, this.iData, this.iPos, length);				
		this.iPos += length;
	}

	public void writeTo(OutputStream os) throws IOException {
		os.write(iData, iBase, iPos-iBase);
	}

	public void writeULEB128(int val) {
		int length   = 1;
		// An unsigned shift treats negative ints as 32-bit unsigned, so they always take 5 bytes.
		int rest_val = val >>> 7;
		
		while(rest_val != 0) {
			length ++;
			rest_val >>>= 7;
		}
		
		ensureSize(length);
		
		// Every byte except the last has 0x80 set. For example, 127 becomes 0x7F and 128 becomes
		// 0x80 0x01.
		for(int i = 0; i<length; i++) {
			iData[iPos+i] = (byte)(
					(val&0x7F) | 
					(i==length-1?0:0x80)
					);
			val >>>= 7;
		}
		
		iPos += length;
	}
	
	public void writeULEB128(long val) {
		int length   = 1;
		long rest_val = val >>> 7;
		
		while(rest_val != 0) {
			length ++;
			rest_val >>>= 7;
		}
		
		ensureSize(length);
		
		for(int i = 0; i<length; i++) {
			iData[iPos+i] = (byte)(
					(val&0x7F) | 
					(i==length-1?0:0x80)
					);
			val >>>= 7;
		}
		
		iPos += length;
	}
	
	public void writeSLEB128(int val) {
		int length   = 1;
		int rest_val = val >> 7;
		
		// Counts 7-bit groups until the remaining bits are pure sign, meaning 0 or -1.
		while(rest_val != -1 && rest_val != 0) {
			length++;
			rest_val >>= 7;
		}
		
		// Bit 0x40 of the top group is what a decoder sign-extends from, so it must match the
		// value's sign.
		int pval = (val >> ((length-1) * 7) & 0x40);
		
		// A byte is added when bit 0x40 does not match the sign. For example, 64 needs 0xC0 0x00,
		// while -1 fits in 0x7F.
		if( (val < 0 && pval == 0) ||
				(val>=0 && pval != 0)) {
			length++;
		}
		
		this.ensureSize(length);

		for(int i=0; i<length; i++) {
			iData[iPos+i] = (byte)(
							(val&0x7F) |
		//需要再补一个7位
					(i == length-1 ? 0 : 0x80)
					);
			val >>= 7;
		}
		this.iPos += length;
	}
	
	/**
	 * Follows the same steps as the int version, using 64-bit shifts.
	 */
	public void writeSLEB128(long val) {
		int length   = 1;
		long rest_val= val >> 7;
		
		while(rest_val != -1 && rest_val != 0) {
			length++;
			rest_val >>= 7;
		}
		
		int pval = (int)(val >> ((length-1) * 7) & 0x40);
		
		if( (val < 0 && pval == 0) ||
				(val>=0 && pval != 0)) {
			length++;
		}
		
		this.ensureSize(length);

		for(int i=0; i<length; i++) {
			iData[iPos+i] = (byte)(
							(val&0x7F) |
		//需要再补一个7位
					(i == length-1 ? 0 : 0x80)
					);
			val >>= 7;
		}
		this.iPos += length;
	}

}
