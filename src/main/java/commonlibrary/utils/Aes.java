/*
 * Encrypts and decrypts text with AES in CBC mode. encrypt puts a fresh IV in front of the cipher
 * text and Base64-encodes the whole without line breaks; decrypt takes the first 16 decoded bytes
 * back off as the IV.
 */
package commonlibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (CBC, PKCS5 padding) of a text with a 16-byte key. The encrypted text is Base64 of a
 * random IV followed by the cipher text.
 */
public class Aes {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String plain, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV on each call, so the same text and key give different output every time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Sized for the IV plus the cipher text, with the IV already copied in; for example, a
        // 5-byte text pads to 16 bytes, giving 32 in all.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String key) throws Exception {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        // Only the bytes after the IV are decrypted.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) {
        // The key's UTF-8 bytes are used as they are; their count must be 16, 24 or 32, or
        // cipher.init throws.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
