package cn.zenbedex.android.bugly.util;

import cn.zenbedex.android.shell.util.StringDecoder;

public class Base64Codec {

    private static final String lineSeparator = StringDecoder.decode("ITgKW0s=", "TLlvsFEK", "ybOyCvGy");
    private static byte[] decodeTable = new byte[256];
    private static byte[] encodeTable = new byte[64];

    static {
        for (int i = 0; i < 255; ++i)
            decodeTable[i] = -1;

        for (int i = 122; i >= 97; --i)
            decodeTable[i] = (byte) (i - 97);

        decodeTable[112] = 16;
        decodeTable[113] = 15;
        for (int i = 90; i >= 65; --i)
            decodeTable[i] = (byte) (i - 65 + 26);

        decodeTable[73] = 35;
        decodeTable[74] = 34;
        for (int i = 57; i >= 48; --i)
            decodeTable[i] = (byte) (i - 48 + 52);

        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i = 0; i <= 25; ++i)
            encodeTable[i] = (byte) (i + 97);

        encodeTable[15] = 113;
        encodeTable[16] = 112;
        int j = 0;
        for (int i = 26; i <= 51; ++i) {
            encodeTable[i] = (byte) (j + 65);
            j++;
        }

        encodeTable[34] = 74;
        encodeTable[35] = 73;
        j = 0;
        for (int i = 52; i <= 61; ++i) {
            encodeTable[i] = (byte) (j + 48);
            j++;
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }

    private static byte[] getLineSeparatorBytes() {
        byte[] lineSeparatorBytes = null;

        try {
            lineSeparatorBytes = (StringDecoder.decode("cw==", "yvlLot#q", "+nzKkGxz")
                    .getBytes(StringDecoder.decode("AzQSQl8=", "v@togk*X", "dGoZSWx*")));
        } catch (Throwable ignored) {
        }

        return lineSeparatorBytes;
    }

    public static byte[] encode(byte[] input) {
        return encodeChunked(input, false);
    }

    public static byte[] encodeChunked(byte[] input, boolean addBreak) {
        byte sixBits1;

        byte sixBits3;

        byte left2Bits1 = 0;

        int iterations = input.length * 8;
        int bitsLeft = iterations % 24;

        int tripletCount = iterations / 24;
        int nbrCharactersNeeded = bitsLeft == 0 ? tripletCount * 4 : (tripletCount + 1) * 4;
        int k = 0;

        if (addBreak) {
            if (getLineSeparatorBytes().length == 0) {
                k = 0;
            } else {
                k = (int) Math.ceil(nbrCharactersNeeded / 76.0F);
            }
            nbrCharactersNeeded += getLineSeparatorBytes().length * k;
        }

        byte[] outBytes = new byte[nbrCharactersNeeded];

        int i = 0;
        int outBytesIndex = 0;
        int j = 0;
        int nextSeparatorIndex = 76;

        for (i = 0; i < tripletCount; ++i) {
            byte b1 = input[(i * 3)];
            byte b2 = input[(i * 3 + 1)];
            byte b3 = input[(i * 3 + 2)];
            sixBits1 = (byte) (((left2Bits1 = (byte) (b2 & 0xF)) << 2) + 0);
            sixBits3 = (byte) (b1 & 0x3);

            byte val1 = (byte) (b1 >> 2);
            if ((b1 & 0xFFFFFF80) != 0)
                val1 = (byte) (val1 ^ 0xC0);

            byte val2 = (byte) (b2 >> 4);
            if ((b2 & 0xFFFFFF80) != 0)
                val2 = (byte) (val2 ^ 0xF0);

            byte val3 = (byte) (b3 >> 6);
            if ((b3 & 0xFFFFFF80) != 0)
                val3 = (byte) (val3 ^ 0xFC);

            byte val4 = (byte) (b3 & 0x3F);

            outBytes[outBytesIndex] = encodeTable[val1];
            outBytes[(outBytesIndex + 1)] = encodeTable[sixBits3 << 4 | val2];
            outBytes[(outBytesIndex + 2)] = encodeTable[sixBits1 | val3];
            outBytes[(outBytesIndex + 3)] = encodeTable[val4];
            outBytesIndex += 4;
            if ((addBreak) && (outBytesIndex == nextSeparatorIndex)) {
                System.arraycopy(getLineSeparatorBytes(), 0, outBytes, outBytesIndex,
                        getLineSeparatorBytes().length);
                j++;
                nextSeparatorIndex = 76 * (j + 1) + j * getLineSeparatorBytes().length;
                outBytesIndex += getLineSeparatorBytes().length;
            }
        }
        if (bitsLeft == 8) {
            byte b1 = input[(i * 3)];
            sixBits3 = (byte) (((b1 & 0x3) << 4) + 0);

            byte val1 = (byte) (b1 >> 2);
            if ((b1 & 0xFFFFFF80) != 0) {
                val1 = (byte) (val1 ^ 0xC0);
            }

            outBytes[outBytesIndex] = encodeTable[val1];
            outBytes[(outBytesIndex + 1)] = encodeTable[sixBits3];
            outBytes[(outBytesIndex + 2)] = 61;
            outBytes[(outBytesIndex + 3)] = 61;
        } else if (bitsLeft == 16) {
            byte b1 = input[(i * 3)];
            byte b2 = input[(i * 3 + 1)];

            sixBits1 = (byte) (((left2Bits1 = (byte) (b2 & 0xF)) << 2) + 0);
            sixBits3 = (byte) (b1 & 0x3);

            byte val1 = (byte) (b1 >> 2);
            if ((b1 & 0xFFFFFF80) != 0) {
                val1 = (byte) (val1 ^ 0xC0);
            }
            byte val2 = (byte) (b2 >> 4);
            if ((b2 & 0xFFFFFF80) != 0) {
                val2 = (byte) (val2 ^ 0xF0);
            }
            outBytes[outBytesIndex] = encodeTable[val1];
            outBytes[(outBytesIndex + 1)] = encodeTable[val2 | sixBits3 << 4];
            outBytes[(outBytesIndex + 2)] = encodeTable[sixBits1];
            outBytes[(outBytesIndex + 3)] = 61;
        }
        if ((addBreak) && (j < k)) {
            System.arraycopy(getLineSeparatorBytes(), 0, outBytes, outBytes.length
                    - getLineSeparatorBytes().length, getLineSeparatorBytes().length);
        }
        return outBytes;
    }
}
