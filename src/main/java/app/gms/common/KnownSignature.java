package app.gms.common;

import java.util.Arrays;

/**
 * A signing certificate, held as its encoded bytes. Two are equal when their bytes are equal.
 */
public class KnownSignature {
    private final byte[] bytes;

    public KnownSignature(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof KnownSignature && Arrays.equals(bytes, ((KnownSignature) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
