/*
 * Turns text into a 16-byte key by hashing its UTF-8 bytes with MD5, so equal text always yields
 * the same key and text of any length gives exactly the 128 bits AES-128 needs.
 */
package com.midalin.core.utils.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives an AES-128 key from text: the MD5 digest of its UTF-8 bytes.
 */
public class KeyUtils {

    public static byte[] fromString(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run; it is
            // rethrown unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
