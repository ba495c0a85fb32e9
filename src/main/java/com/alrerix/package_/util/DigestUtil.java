/*
 * Computes MD5 digests and renders them as lowercase hexadecimal text. md5String encodes its input
 * as UTF-8, and md5Hex passes a byte range through digest. digest checks the range with
 * isValidRange first and returns null, not an exception, for a bad range or algorithm. toHexString
 * then writes two characters per digest byte.
 */
package com.alrerix.package_.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * True only when offset and size name a non-empty slice inside data. With length 4 and offset
     * 2, size 2 ends at index 3 and passes, while size 3 would end at index 4 and fails.
     */
    public static boolean isValidRange(byte[] data, int offset, int size) {
        if (data == null || offset < 0 || size <= 0) {
            return false;
        }

        int len = data.length;
        if (len <= 0 || offset > len - 1) {
            return false;
        }

        // Compares the last index of the range with the last index of the array, so offset plus
        // size may equal the array length.
        return offset + size - 1 <= len - 1;
    }

    public static String toHexString(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }

        int size = data.length;
        StringBuilder hexBuffer = new StringBuilder(size * 2);
        byte b;
        for (int i = 0; i < size; i++) {
            b = data[i];
            // Masking with 0xF0 before the unsigned shift stops a negative byte from
            // sign-extending; byte 0xAB gives 'a' and then 'b'.
            hexBuffer.append(HEX_DIGITS[(b & 0xF0) >>> 4]);
            hexBuffer.append(HEX_DIGITS[b & 0xF]);
        }

        return hexBuffer.toString();
    }

    /**
     * 计算 Md5并转化为16进制字符串
     */
    public static String md5Hex(byte[] in, int offset, int size) {
        return toHexString(DigestUtil.md5(in, offset, size));
    }

    public static byte[] md5(byte[] toDigest, int offset, int size) {
        return digest(toDigest, offset, size, "MD5");
    }

    public static byte[] digest(byte[] data, int offset, int dataSize, String algorithm) {
        if (!isValidRange(data, offset, dataSize)) {
            return null;
        }

        byte[] result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data, offset, dataSize);
            result = messageDigest.digest();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * 计算md5 并转化为 16进制字符串
     */
    public static String md5String(String in) {
        // Null or empty input gives null, so file names built from it can be null.
        if (in == null || "".equals(in)) {
            return null;
        }

        try {
            byte[] stringBytes = in.getBytes("utf-8");
            return md5Hex(stringBytes, 0, stringBytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
