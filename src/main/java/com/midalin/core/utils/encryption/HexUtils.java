package com.midalin.core.utils.encryption;

/**
 * Hex text to bytes, the inverse of AesUtils.bytesToHex (either letter case is read).
 */
public class HexUtils {

    /**
     * Reads two characters per byte in base 16, e.g. "0aFF" gives 0x0A and 0xFF, the latter stored
     * as -1; an odd last character is dropped and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
