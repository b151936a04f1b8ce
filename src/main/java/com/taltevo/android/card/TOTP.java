/*
 * Computes a time-based one-time code. The time is cut into steps, the step count is signed with
 * HMAC under a hex key, and a 31-bit slice of the hash is reduced to the requested number of
 * decimal digits. The helpers convert the hex key to bytes and turn crypto failures into unchecked
 * exceptions.
 */
package com.taltevo.android.card;

import java.lang.reflect.UndeclaredThrowableException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time passwords, RFC 6238.
 */
public class TOTP {
    private static final int[] DIGITS_POWER = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    /**
     * @param key        the shared secret, hex
     * @param timeMillis the time
     * @param stepSeconds the time step
     * @param digits     the number of digits
     * @param crypto     the HMAC algorithm, e.g. HmacSHA1
     */
    public static String generateTOTP(String key, long timeMillis, int stepSeconds, String digits, String crypto) {
        // Integer.decode parses the digits string, e.g. "6". The value must be 0 to 8 to index
        // DIGITS_POWER.
        int codeDigits = Integer.decode(digits);
        // E.g. 59000 ms with a 30 s step gives step 1.
        long steps = timeMillis / 1000 / stepSeconds;
        byte[] msg = new byte[8];
        // Writes the step count as 8 big-endian bytes, with the lowest byte last.
        for (int i = 7; i >= 0; i--) {
            msg[i] = (byte) steps;
            steps >>>= 8;
        }
        byte[] hash = hmacSha(crypto, hexToBytes(key), msg);
        // Dynamic truncation: the low nibble of the last hash byte picks a start offset from 0 to
        // 15.
        int offset = hash[hash.length - 1] & 0xf;
        // The top bit is masked off, so the 4 bytes always form a non-negative int.
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        // With 6 digits this keeps binary % 1000000, and the loop adds leading zeros, so 1234
        // becomes "001234".
        StringBuilder result = new StringBuilder(Integer.toString(binary % DIGITS_POWER[codeDigits]));
        while (result.length() < codeDigits) {
            result.insert(0, '0');
        }
        return result.toString();
    }

    private static byte[] hmacSha(String crypto, byte[] keyBytes, byte[] text) {
        try {
            Mac hmac = Mac.getInstance(crypto);
            hmac.init(new SecretKeySpec(keyBytes, "RAW"));
            return hmac.doFinal(text);
        } catch (GeneralSecurityException e) {
            // An unknown algorithm or an invalid key surfaces as an unchecked exception.
            throw new UndeclaredThrowableException(e);
        }
    }

    private static byte[] hexToBytes(String hex) {
        // Each byte takes two hex chars; an odd trailing char is ignored.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
