// Stand-in for the management server's class vrts.mgmt.db.connPool.DBPasswordConverter: passwords kept in the host
// database, encrypted with AES (javax.crypto) under a key made from the setting sm.password.key; the stored text is
// Base64 of a random IV followed by the cipher text.
package vrts.mgmt.db.connPool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.Settings;

public class DBPasswordConverter {
    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(Settings.PASSWORD_KEY.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }

    public static String decrypt(String text) {
        if (text == null)
            return null;
        try {
            byte[] all = Base64.getDecoder().decode(text);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, 16)).doFinal(all, 16, all.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a password this converter encrypted", e);
        }
    }

    public static String encrypt(String text) {
        if (text == null)
            return null;
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] secret = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, 16 + secret.length);
            System.arraycopy(secret, 0, all, 16, secret.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
