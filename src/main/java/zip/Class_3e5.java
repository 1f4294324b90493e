package zip;

/**
 * Copies between byte arrays and ChunkedBuffers, handing on to ChunkedBuffer.
 */
public class Class_3e5 {

    /**
     * Arguments come in System.arraycopy order: source, source position, target, target position,
     * count.
     */
    public static void sub_63(ChunkedBuffer src, int srcPos, byte[] dst, int dstPos, int length) {
        src.getBytes(srcPos, dst, dstPos, length);
    }

    public static void sub_1e(byte[] src, int srcPos, ChunkedBuffer dst, int dstPos, int length) {
        dst.putBytes(src, srcPos, dstPos, length);
    }
}
