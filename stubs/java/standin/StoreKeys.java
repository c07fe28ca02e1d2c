package standin;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in: the store's signing key pair, made once a run. The tests sign the purchases they pay
 * with the private half; the stand-in server hands out the public half (rsa/obtain).
 */
public class StoreKeys {
    private static KeyPair keyPair;

    public static synchronized KeyPair get() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    /** The public half, base64 (X.509), as the store's console gives it. */
    public static String publicKeyBase64() {
        return java.util.Base64.getEncoder().encodeToString(get().getPublic().getEncoded());
    }
}
