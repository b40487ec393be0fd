package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The encoding the app applies to passwords, phone numbers and account names before it sends them:
 * DES (ECB, PKCS5 padding) with the key the app and its server share, then Base64. decrypt reverses
 * it for a value the app itself encoded earlier (a room password the server hands back).
 */
public class PasswordCoder {
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final byte[] KEY = "voiceapp".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        byte[] encrypted = run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    /** Throws IllegalArgumentException for a value that is not one encrypt made. */
    public static String decrypt(String encoded) {
        if (encoded == null) {
            return null;
        }
        byte[] plain = run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encoded.trim()));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Passwords: the same DES and Base64 encoding. */
    public static String encryptWithBase64(String password) {
        return encrypt(password);
    }

    /** The pay password of a red packet: the same encoding. */
    public static String DESAndBase64(String password) {
        return encrypt(password);
    }

    /** Withdrawal account and name: the same encoding. */
    public static String encode(String value) {
        return encrypt(value);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
            return cipher.doFinal(input);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            throw new IllegalArgumentException("not an encoded value", e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
