package app.core;

/**
 * Stand-in for the runtime's missing key derivation (it turns a core's secret key into the AES
 * key and IV that decrypt the engine core). The code hides how, so nothing is derived here: the
 * result is always null and loading such a core ends on its failure path.
 */
public class KeyUtils {

    public static String deriveKey(String secretKey) {
        return null;
    }
}
