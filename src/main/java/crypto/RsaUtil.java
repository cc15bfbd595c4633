package crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protection of the device-login payload: RSA encryption with the server's public key, a keyed
 * token over the payload and its signature.
 */
public class RsaUtil {

    /**
     * PKCS#1 v1.5 padding uses 11 bytes, so a 1024-bit (128-byte) key fits at most 117 bytes of
     * input per block.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /** RSA (PKCS#1) with a Base64 X.509 public key, in 117-byte blocks, as Base64; "" if the key is unusable. */
    public static String encrypt(String data, String publicKeyBase64) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The UTF-8 bytes are split by count, so a multi-byte character can straddle two
            // blocks. The receiver must join the decrypted blocks before decoding the text.
            byte[] input = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each block is encrypted on its own and the outputs are concatenated: 250 input bytes
            // give three blocks of 117, 117 and 16.
            for (int off = 0; off < input.length; off += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(input, off, Math.min(MAX_ENCRYPT_BLOCK, input.length - off)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, a bad key included, yields "" rather than an exception.
            return "";
        }
    }

    /** HMAC-SHA256 of the payload keyed with the given key text, as Base64. */
    public static String authToken(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The HMAC key is the UTF-8 bytes of the key text.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** SHA-256 of the payload, in lower-case hex. */
    public static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a signed byte as two unsigned digits: -1 prints "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** SHA256withRSA signature with a Base64 PKCS#8 private key, as Base64; throws if the key is unusable. */
    public static String sign(String data, String privateKeyBase64) throws Exception {
        // Unlike the other methods here, failures propagate to the caller.
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKeyBase64, Base64.NO_WRAP)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
