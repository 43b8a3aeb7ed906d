package app.codec;

/**
 * Hex text of bytes, two digits a byte.
 */
public final class HexEncoder {

    private HexEncoder() {
    }

    public static String encode(byte[] bytes, boolean upperCase) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return hex.toString();
    }
}
