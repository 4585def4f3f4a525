/*
 * encode gives standard padded Base64, e.g. the bytes 1, 2, 3 become AQID.
 */
package encoding;

import java.util.Base64;

public final class Codec {
    public static final Codec defaultCodec = new Codec();

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
