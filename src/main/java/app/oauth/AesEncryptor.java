/*
 * Encrypts a string with a caller-supplied key and IV using the cipher named by the public fields,
 * which encrypt reads on every call, so a change takes effect on the next call. The default
 * transformation does no padding of its own, so encrypt first runs the text through padToBlockSize
 * to reach a whole number of 16-byte blocks.
 */
package app.oauth;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    public String algorithm;

    public String charset;

    public String transformation;

    public AesEncryptor() {
        this.algorithm = "AES";
        this.transformation = "AES/CBC/NoPadding";
        this.charset = "UTF-8";
    }

    public AesEncryptor(String algorithm, String transformation, String charset) {
        this.algorithm = algorithm;
        this.transformation = transformation;
        this.charset = charset;
    }

    /**
     * Appends spaces until the default-charset byte length is a multiple of 16, and always adds at
     * least one: 3 bytes gets 13 spaces to reach 16, while 16 bytes gets a full 16 more to reach
     * 32.
     */
    public static String padToBlockSize(String input) {
        String paddedString = input;
        int padding = 16 - paddedString.getBytes().length % 16;
        for (int i = 0; i < padding; i++) {
            paddedString += " ";
        }
        return paddedString;
    }

    public byte[] encrypt(String input, String key, String ivString) throws Exception {
        if (input == null || input.length() == 0) {
            throw new Exception("Empty string");
        }
        try {
            // The IV bytes use the configured charset while key and text use the platform default;
            // for CBC the IV must be 16 bytes long.
            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes(this.charset));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), this.algorithm);
            Cipher cipher = Cipher.getInstance(this.transformation);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            input = padToBlockSize(input);
            return cipher.doFinal(input.getBytes());
        } catch (NoSuchAlgorithmException e) {
            Logger.error("oauth", e.toString());
            return null;
        }
    }
}
