/*
 * Converts between Java numbers and raw byte arrays. The int and short methods use little-endian
 * order (lowest byte first), while the long methods use big-endian order (highest byte first). So
 * an int and a long holding the same value produce differently ordered bytes, and each pair must
 * be decoded with its own matching method.
 */
package com.brivatia.sunlogin.util;

public class ByteUtils {

    /**
     * Reads four bytes starting at offset, lowest first, and needs offset+3 inside src. For
     * example {0x78,0x56,0x34,0x12} gives 0x12345678. Masking with 0xFF stops a negative byte from
     * sign-extending into the higher bits.
     */
    public static int bytesToInt(byte[] src, int offset) {
        int value= 0;

        value = (src[offset] & 0xFF)
                | ((src[offset+1] & 0xFF)<<8)
                | ((src[offset+2] & 0xFF)<<16)
                | ((src[offset+3] & 0xFF)<<24);
        return value;

    }

    public static byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[3]= (byte)((n>>24) & 0xFF);
        b[2]= (byte)((n>>16) & 0xFF);
        b[1]= (byte)((n>>8) & 0xFF);
        b[0] = (byte) (n & 0xFF);
        return b;
    }

    /**
     * Writes in the same order as the single-argument form, but into an existing array, so b needs
     * room for pos..pos+3.
     */
    public static void intToBytes(int n, byte[] b, int pos) {
        b[pos + 3]= (byte)((n>>24) & 0xFF);
        b[pos + 2]= (byte)((n>>16) & 0xFF);
        b[pos + 1]= (byte)((n>>8) & 0xFF);
        b[pos + 0] = (byte) (n & 0xFF);
    }

    /**
     * Each pass takes the low byte and then shifts right by 8, so 0x1234 becomes {0x34, 0x12}.
     */
    public static byte[] shortToBytes(short n) {
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(n & 0xff).byteValue();
            n = (short) (n >> 8);
        }
        return b;
    }

    public static short bytesToShort(byte[] b) {
        return (short) (b[0] & 0xff | (b[1] & 0xff) << 8);
    }

    /**
     * 将long转化为字节数组
     */
    public static byte[] longToBytes(long num){
        byte[] byteNum = new byte[8];
        for (int ix = 0; ix < 8; ++ix) {
            // ix=0 gives offset 56, so the most significant byte lands at index 0.
            int offset = 64 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    /**
     * 将字节数组转化为long
     */
    public static long bytesToLong(byte[] temp){
        // Shifting before each OR builds the value from temp[0] as the highest byte, which
        // reverses longToBytes. Only the first eight bytes are read.
        long value = 0;
        for (int ix = 0; ix < 8; ++ix) {
            value <<= 8;
            value |= temp[ix]&0xff;
        }
        return value;
    }
}
