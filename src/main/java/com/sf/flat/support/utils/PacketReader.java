/*
 * Reads big- and little-endian integers, floats, LEB128 varints, length-prefixed byte arrays and
 * UTF-8 and UTF-16 strings from a window of a byte array. The window runs from iBase to the end
 * index iSize, and iPos is the cursor, given as an absolute array index. Reads do not throw on
 * short data: they set the bad flag and return 0, an empty string or an empty array. Callers can
 * therefore run a sequence of reads and check isBad() once at the end. Length-prefixed readers
 * first read a 1-, 2- or 4-byte prefix, or a ULEB128 prefix, and then read that many bytes or
 * characters.
 */
package com.sf.flat.support.utils;

/**
 * @api {class} com.sf.flat.support.utils.PacketReader   com.sf.flat.support.utils.PacketReader
 * @apiGroup PacketReader
 * @apiName   com.sf.flat.support.utils.PacketReader
 * @apiParam {int} BEGIN   // 0  seek时从包头开始定位
 * @apiParam {int} CUR     // 1  seek时从当前位置开始定位
 * @apiParam {int} END     // 2  seek时从包尾开始定位
 * @apiParam {byte}  [ ] iData
 * @apiParam {int} iBase
 * @apiParam {int} iPos
 * @apiParam {int} iSize
 * @apiParam {boolean} bBad
 */

public class PacketReader {
    public static final int BEGIN = 0;
    public static final int CUR = 1;
    public static final int END = 2;
    /**
     * The reader shares this array; it does not copy it.
     */
    byte[] iData;
    int iBase;
    int iPos;
    /**
     * An exclusive end index, not a length: for offset 10 and length 20 it holds 30.
     */
    int iSize;
    boolean bBad;

    /**
     * Leaves every field unset, so attach() must be called before any read.
     */
    public PacketReader() {
    }

    /**
     * Resets the reader onto a new window and clears the bad flag, so one instance can be reused
     * for many packets.
     */
    public PacketReader attach(byte[] data, int offset, int length) {
        iData = data;
        iBase = offset;
        iPos = iBase;
        iSize = offset + length;
        bBad = false;
        return this;
    }

    /**
     * @param reader 先将 PacketReader 的值赋给当前对象,在将初始大小加上 size + 已经 offset() 的 size 大小
     * @param size
     */
    public PacketReader(PacketReader reader, int size) {
        iData = reader.iData;
        iBase = reader.iBase;
        iPos = reader.iPos;
        iSize = reader.iPos + size;
        bBad = reader.bBad;
    }

    public PacketReader(byte[] data, int offset, int size) {
        iData = data;
        iBase = offset;
        iPos = iBase;
        iSize = offset + size;
        bBad = false;
    }

    /**
     * 默认方法 iBase ,iPos 初始值为 0,在new 一个对象的时候初始化
     *
     * @param data
     * @param length
     */
    public PacketReader(byte[] data, int length) {
        this(data, 0, length);
    }

    /**
     * 默认方法 iBase ,iPos 初始值为 0,在new 一个对象的时候初始化
     *
     * @param data
     */
    public PacketReader(byte[] data) {
        this(data, 0, data.length);
    }

    /**
     * Absolute index into the array, not an offset from iBase.
     */
    public int getPos() {
        return iPos;
    }

    /**
     * Returns the whole backing array, including bytes outside the window.
     */
    public byte[] byteArray() {
        return iData;
    }

    public int remain() {
        return iSize - iPos;
    }

    public void setBad(boolean bad) {
        bBad = bad;
    }

    public final boolean isBad() {
        return bBad;
    }

    /**
     * True when the reader is bad or when unread bytes remain before iSize.
     */
    public final boolean isBadOrOverflow() {
        return bBad || iPos < iSize;
    }

    public void read(byte[] dst, int len) {
        read(dst, 0, len);
    }

    /**
     * This overload alone returns at once when the reader is already bad, so readBytes then hands
     * back a zero-filled array of the requested length.
     */
    public void read(byte[] dst, int off, int len) {
        if (bBad)
            return;

        if (len < 0 || len > iSize - iPos) {
            setBad(true);
            return;
        }

        System.arraycopy(iData, iPos, dst, off, len);
        this.iPos += len;
    }

    public byte[] readBytes(int len) {
        if (len < 0 || len > iSize - iPos) {
            setBad(true);
            return ByteArrayHelper.ZERO_BYTES;
        }
        byte[] dst = new byte[len];
        read(dst, len);
        return dst;
    }

    /**
     * Same bits as readI64, so a set top bit gives a negative long.
     */
    public long readU64() {
        int i32 = readI32();
        int u32 = readI32();
        // The mask undoes sign extension of the low word: high word 1 and low word 0xFFFFFFFF give
        // 0x1FFFFFFFF, not -1.
        return ((long) i32) << 32 | (long) u32 & 0x0ffffffffL;
    }

    /**
     * Decodes at most ten 7-bit groups, least significant first: the bytes AC 02 give 0x2C + (2 <<
     * 7) = 300.
     */
    public long readVU64() {
        long value = 0;
        int i;

        for (i = 0; i < 10; i++) {
            if (iPos >= iSize) {
                // Running out of data is treated like an eleventh byte, so both cases end in the
                // bad flag and 0.
                i = 10;
                break;
            }
            byte b = iData[iPos++];
            if ((b & 0x80) != 0) {
                value |= (b & (long) 0x7F) << (7 * i);
            } else {
                value |= (b & (long) 0x7F) << (7 * i);
                return value;
            }
        }

        if (i >= 10) {
            setBad(true);
            return 0;
        }
        return value;
    }

    public float readFloat() {
        return readF4();
    }

    public float readFloatLE() {
        return readF4LE();
    }

    public double readDouble() {
        return readF8();
    }

    public double readDoubleLE() {
        return readF8LE();
    }

    public float readF4() {
        return Float.intBitsToFloat(readI32());
    }

    public float readF4LE() {
        return Float.intBitsToFloat(readI32LE());
    }

    public double readF8() {
        return Double.longBitsToDouble(readI64());
    }

    public double readF8LE() {
        return Double.longBitsToDouble(readI64LE());
    }

    public long readU32() {
        if (iPos + 4 > iSize) {
            setBad(true);
            return 0;
        }
        iPos += 4;
        // Every byte is masked, so the bytes FF FF FF FE give 4294967294 rather than a negative
        // number.
        long u32 = iData[iPos - 4] & 0x0ffL;
        u32 <<= 8;
        u32 |= iData[iPos - 3] & 0x0ff;
        u32 <<= 8;
        u32 |= iData[iPos - 2] & 0x0ff;
        u32 <<= 8;
        u32 |= iData[iPos - 1] & 0x0ff;
        return u32;
    }

    public int readU16() {
        if (iPos + 2 > iSize) {
            setBad(true);
            return 0;
        }
        iPos += 2;
        int u16 = iData[iPos - 2] & 0x0ff;
        u16 <<= 8;
        u16 |= iData[iPos - 1] & 0x0ff;
        return u16;
    }

    public int readU8() {
        if (iPos >= iSize) {
            setBad(true);
            return 0;
        }
        iPos++;
        int u8 = iData[iPos - 1] & 0x0ff;
        return u8;
    }

    /**
     * Negative n moves the cursor back, but only the absolute index is checked against 0, not
     * iBase.
     */
    public void skip(int n) {
        if (iPos + n > iSize || iPos + n < 0) {
            setBad(true);
            return;
        }
        iPos += n;
    }

    public int readI8() {
        if (iPos >= iSize) {
            setBad(true);
            return 0;
        }
        iPos++;
        // The byte is sign-extended, so 0xFF returns -1.
        return iData[iPos - 1];
    }

    public long readU48() {
        int u16 = readU16();
        int u32 = readI32();
        // The 16-bit value fills bits 32 to 47 and the unmasked low word bits 0 to 31.
        return (long) u16 << 32 | (long) u32 & 0x0ffffffffL;
    }

    public long readI48() {
        int i16 = readI16();
        int u32 = readI32();
        return ((long) i16) << 32 | (long) u32 & 0x0ffffffffL;
    }

    public long readI64() {
        int i32 = readI32();
        int u32 = readI32();
        return ((long) i32) << 32 | (long) u32 & 0x0ffffffffL;
    }

    public int readI32() {
        if (iPos + 4 > iSize) {
            setBad(true);
            return 0;
        }
        iPos += 4;
        // The first byte is left unmasked so its sign fills the upper bits: FF FF FF FE gives -2.
        int i32 = iData[iPos - 4];
        i32 <<= 8;
        i32 |= iData[iPos - 3] & 0x0ff;
        i32 <<= 8;
        i32 |= iData[iPos - 2] & 0x0ff;
        i32 <<= 8;
        i32 |= iData[iPos - 1] & 0x0ff;
        return i32;
    }

    public boolean readBoolean() {
        return readI8() != 0;
    }

    public int readI16() {
        if (iPos + 2 > iSize) {
            setBad(true);
            return 0;
        }
        iPos += 2;
        int i16 = iData[iPos - 2];
        i16 <<= 8;
        i16 |= iData[iPos - 1] & 0x0ff;
        return i16;
    }

    /**
     * Java evaluates the left operand first, so the low word comes from the first four bytes and
     * the high word from the next four.
     */
    public long readU64LE() {
        return readU32LE() | (readU32LE() << 32);
    }

    public long readU32LE() {
        if (iPos + 4 > iSize) {
            setBad(true);
            return 0;
        }
        iPos += 4;
        // Bytes are assembled from last to first, so 01 00 00 00 gives 1.
        long u32 = iData[iPos - 1] & 0x0ff;
        u32 <<= 8;
        u32 |= iData[iPos - 2] & 0x0ff;
        u32 <<= 8;
        u32 |= iData[iPos - 3] & 0x0ff;
        u32 <<= 8;
        u32 |= iData[iPos - 4] & 0x0ff;
        return u32;
    }

    public int readU16LE() {
        if (iPos + 2 > iSize) {
            setBad(true);
            return 0;
        }
        iPos += 2;
        int u16 = iData[iPos - 1] & 0x0ff;
        u16 <<= 8;
        u16 |= iData[iPos - 2] & 0x0ff;
        return u16;
    }

    /**
     * The unsigned result is used as the signed bit pattern, so the top byte's high bit becomes
     * the sign.
     */
    public long readI64LE() {
        return readU64LE();
    }

    public int readI32LE() {
        if (iPos + 4 > iSize) {
            setBad(true);
            return 0;
        }
        iPos += 4;
        int i32 = iData[iPos - 1];
        i32 <<= 8;
        i32 |= iData[iPos - 2] & 0x0ff;
        i32 <<= 8;
        i32 |= iData[iPos - 3] & 0x0ff;
        i32 <<= 8;
        i32 |= iData[iPos - 4] & 0x0ff;
        return i32;
    }

    public int readI16LE() {
        if (iPos + 2 > iSize) {
            setBad(true);
            return 0;
        }
        iPos += 2;
        int i16 = iData[iPos - 1];
        i16 <<= 8;
        i16 |= iData[iPos - 2] & 0x0ff;
        return i16;
    }

    /**
     * Here maxChars caps the number of bytes decoded, not characters; the cursor always advances
     * by the full bytes. With maxChars 4 and bytes 10, four bytes are decoded and ten are
     * consumed.
     */
    public String readUTF8AsString(int maxChars, int bytes) {
        byte[] buf = iData;
        String res = "";
        if (bytes <= 0)
            return "";
        if (maxChars == 0) {
            skip(bytes);
            return "";
        }
        if (bytes > iSize - iPos) {
            setBad(true);
            return "";
        }
        try {
            int len = bytes;
            if (maxChars > 0 && maxChars <= bytes)
                len = maxChars;
            res = StringHelper.newStringUTF8(buf, iPos, len);
        } catch (Exception e) {
            this.setBad(true);
        }
        iPos += bytes;
        return res;
    }

    /**
     * Reads wchars big-endian 16-bit units and keeps at most maxChars of them; zero or negative
     * maxChars keeps all of them.
     */
    public String readUTF16AsString(int maxChars, int wchars) {

        if (wchars <= 0)
            return "";

        if (maxChars == 0) {
            skip(wchars * 2);
            return "";
        }

        StringBuffer s = new StringBuffer();
        // The remaining byte count is halved with truncation: with 5 bytes left, a request for 3
        // units fails.
        if (wchars > (iSize - iPos) / 2) {
            this.setBad(true);
            return "";
        }

        if (maxChars <= 0 || maxChars > wchars)
            maxChars = wchars;

        for (int i = 0; i < maxChars; i++)
            s.append((char) readU16());

        // skip the characters beyond maxChars
        if (wchars > maxChars)
            skip((wchars - maxChars) * 2);

        return s.toString();
    }

    /**
     * Only prefix widths 1, 2 and 4 are accepted; any other width marks the reader bad without
     * moving it.
     */
    public void skipWithByteLength(int lenType) {
        int bytes = 0;
        switch (lenType) {
            case 1:
                bytes = readU8();
                break;
            case 2:
                bytes = readU16();
                break;
            case 4:
                bytes = readI32();
                break;
            default:
                setBad(true);
                return;
        }
        skip(bytes);
    }

    public void skipWithUTF16Length(int lenType) {
        int wChars = 0;

        switch (lenType) {
            case 1:
                wChars = readU8();
                break;
            case 2:
                wChars = readU16();
                break;
            case 4:
                wChars = readI32();
                break;
            default:
                setBad(true);
                return;
        }
        skip(wChars * 2);
    }

    public String readUTF16AsStringWithByteLength(int maxChars, int lenType) {
        int bytes = 0;
        switch (lenType) {
            case 1:
                bytes = readU8();
                break;
            case 2:
                bytes = readU16();
                break;
            case 4:
                bytes = readI32();
                break;
            default:
                setBad(true);
                return "";
        }
        // The prefix counts bytes, so it is halved to get UTF-16 units: a prefix of 6 gives 3
        // characters.
        return readUTF16AsString(maxChars, bytes >> 1);
    }

    public String readUTF16AsStringWithULEB128ByteLength(int maxChars) {
        // The cast binds before the shift, so the byte count is truncated to int and then halved.
        return readUTF16AsString(maxChars, (int) readULEB128() >> 1);
    }

    public String readUTF16AsStringWithLength(int maxChars, int lenType) {
        int chars = 0;
        switch (lenType) {
            case 1:
                chars = readU8();
                break;
            case 2:
                chars = readU16();
                break;
            case 4:
                chars = readI32();
                break;
            default:
                setBad(true);
                return "";
        }
        return readUTF16AsString(maxChars, chars);
    }

    public String readUTF16AsStringWithULEB128Length(int maxChars) {
        return readUTF16AsString(maxChars, (int) readULEB128());
    }

    /**
     * -1 means no limit on the number of characters kept.
     */
    public String readUTF16AsStringWithLength(int lenType) {
        return readUTF16AsStringWithLength(-1, lenType);
    }

    public String readUTF16AsStringWithULEB128Length() {
        return readUTF16AsStringWithULEB128Length(-1);
    }

    public String readUTF8AsStringWithLength(int maxChars, int lenType) {
        int bytes = 0;
        switch (lenType) {
            case 1:
                bytes = readU8();
                break;
            case 2:
                bytes = readU16();
                break;
            case 4:
                bytes = readI32();
                break;
            default:
                setBad(true);
                return "";
        }
        return readUTF8AsString(maxChars, bytes);
    }

    public String readUTF8AsStringWithULEB128Length() {
        return readUTF8AsStringWithULEB128Length(-1);
    }

    public String readUTF8AsStringWithULEB128Length(int maxChars) {
        return readUTF8AsString(maxChars, (int) readULEB128());
    }

    /**
     * With iBase 10 and iSize 30, seek(5, BEGIN) moves to 15 and seek(5, END) moves to 25. The
     * cursor moves even when the new position is out of range and the reader is marked bad.
     */
    public void seek(int off, int where) {
        switch (where) {
            case BEGIN:
                iPos = iBase + off;
                if (iPos > iSize)
                    setBad(true);
                break;
            case CUR:
                iPos += off;
                if (iPos > iSize || iPos < iBase)
                    setBad(true);
                break;
            case END:
                iPos = iSize - off;
                if (iPos < iBase)
                    setBad(true);
                break;
            default:
                setBad(true);
                break;
        }
    }

    /**
     * A prefix read past the end yields 0 and the bad flag, so an empty array follows.
     */
    public byte[] readBytesWithLength(int lenType) {
        int bytes = 0;
        switch (lenType) {
            case 1:
                bytes = readU8();
                break;
            case 2:
                bytes = readU16();
                break;
            case 4:
                bytes = readI32();
                break;
            default:
                setBad(true);
                return ByteArrayHelper.ZERO_BYTES;
        }
        return readBytes(bytes);
    }

    public byte[] readBytesWithULEB128Length() {
        return readBytes((int) readULEB128());
    }

    public String readUTF8AsStringWithLength(int lenType) {
        return readUTF8AsStringWithLength(-1, lenType);
    }

    /**
     * Unlike readVU64, this loop limits the number of bytes only by the window; the bytes AC 02
     * also decode to 300.
     */
    public long readULEB128() {
        long value = 0;
        int shift = 0;

        while (iPos < iSize) {
            byte b = iData[iPos++];
            value |= (b & (long) 0x7F) << shift;
            if ((b & 0x80) == 0)
                return value;
            shift += 7;
        }

        // Reached only when the data ends before a byte with a clear top bit.
        setBad(true);
        return 0;
    }

    public long readSLEB128() {
        long value = 0;
        int shift = 0;

        while (iPos < iSize) {
            byte b = iData[iPos++];
            value |= (b & (long) 0x7F) << shift;
            if ((b & 0x80) != 0) {
                shift += 7;
                continue;
            }
            // sign-extend when the last byte has its sign bit set
            if ((b & 0x40) != 0 && shift <= 56)
                value |= -1L << (shift + 7);
            return value;
        }

        setBad(true);
        return 0;
    }
}
