package com.dx168.framework.utils;

/**
 * Applies the RC4 stream cipher to each char of a string. The key schedules a 256-entry
 * permutation, then each step swaps two entries and XORs the char with the entry they select. XOR
 * with the same keystream undoes itself, so decrypting is the same call. Null data or a null key
 * gives an empty string.
 */
public class RC4 {
    public static String encryptWithKey(String data, String key) {
        String result;
        if (data != null && key != null) {
            int[] ran = new int[256];
            int i;
            for (i = 0; i < 256; ++i) {
                ran[i] = i;
            }

            char[] das = new char[data.length()];
            int j = 0;

            int temp;
            for (i = 0; i < 256; ++i) {
                // Key chars are used cyclically, by index mod the key length.
                j = (ran[i] + j + key.charAt(i % key.length())) % 256;
                temp = ran[i];
                ran[i] = ran[j];
                ran[j] = temp;
            }

            for (i = 0; i < data.length(); ++i) {
                das[i] = data.charAt(i);
            }

            i = 0;
            j = 0;

            for (int x = 0; x < das.length; ++x) {
                i = (i + 1) % 256;
                j = (ran[i] + j) % 256;
                temp = ran[i];
                ran[i] = ran[j];
                ran[j] = temp;
                int k = (ran[i] + ran[j]) % 256;
                // Only the low 8 bits of each char change, since keystream values run from 0 to
                // 255.
                das[x] = (char) (das[x] ^ ran[k]);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(das);
            result = sb.toString();
        } else {
            result = "";
        }

        return result;
    }

    public static String decryptWithKey(String data, String key) {
        return encryptWithKey(data, key);
    }
}
