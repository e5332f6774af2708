/*
 * encrypt and decrypt undo each other using one fixed key. encrypt puts a fresh 16-byte IV in
 * front of the cipher text and Base64-encodes the whole, and decrypt splits the first 16 bytes
 * back off to use as the IV. Because the IV is random, encrypting the same text twice gives two
 * different strings.
 */
package ir.evbetro.counter.VILib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC) for the values kept in the preferences: text in, Base64 text out, with a random IV in
 * front of the cipher text.
 */
public class AESUtils {

    /**
     * The 16 UTF-8 bytes of this text form the key, which makes the cipher AES-128.
     */
    private static final byte[] keyValue = "ir.evbetro.count".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String cleartext) throws Exception {
        // 16 bytes, the AES block size, which CBC needs as its IV length.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(cleartext.getBytes(StandardCharsets.UTF_8));
        // Layout: bytes 0 to 15 are the IV, then the cipher text. For example, 5 bytes of text pad
        // to one 16-byte block, giving 32 bytes and 44 Base64 characters.
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) throws Exception {
        // An empty input returns an empty string instead of failing for lack of an IV.
        if (encrypted.isEmpty()) {
            return "";
        }
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        // copyOf takes the first 16 bytes as the IV, and doFinal decrypts the rest starting at
        // offset 16.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(data, 16))
                .doFinal(data, 16, data.length - 16);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyValue, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
