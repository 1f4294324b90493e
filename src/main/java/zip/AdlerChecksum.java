/*
 * Computes the Adler-32 checksum over a byte range, continuing from a previous value, either from
 * a plain array or from a ChunkedBuffer read byte by byte through getByte. Both overloads run the
 * same loop. The low 16 bits of the incoming value seed the byte sum s1, and the high 16 bits seed
 * the running sum of sums s2. Input is consumed in blocks of at most 5552 bytes, unrolled sixteen
 * bytes at a time with a byte-wise tail, and both sums are reduced modulo 65521 after every block.
 * A null buffer returns 1, the Adler-32 starting value, whatever adler was passed.
 */
package zip;

public final class AdlerChecksum {
    /**
     * Returns s2 in the upper 16 bits and s1 in the lower. Starting from 1 over the single byte
     * 97, s1 becomes 98 and s2 becomes 98, giving 0x00620062. A length of zero or less skips the
     * loop and returns the two masked halves of adler.
     */
    public static long update(long adler, byte[] buf, int offset, int length) {
        if (buf == null) {
            return 1;
        }

        long s1 = adler & 0xFFFF;
        long s2 = adler >> 16 & 0xFFFF;
        int remaining;

        while (length > 0) {
            // 5552 is the Adler-32 block bound: the largest byte count after which s2 still fits
            // in 32 bits before reduction, so the modulo can wait until the block ends.
            remaining = length >= 5552 ? 5552 : length;
            length -= remaining;

            while (remaining >= 16) {
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                s1 += buf[offset++] & 0xFF;
                s2 += s1;
                remaining -= 16;
            }

            if (remaining != 0) {
                do {
                    s1 += buf[offset++] & 0xFF;
                    s2 += s1;
                } while (--remaining != 0);
            }

            // 65521 is the largest prime below 65536; reducing here keeps each sum below it, so
            // each fits its 16-bit half of the result.
            s1 %= 65521L;
            s2 %= 65521L;
        } // end of while

        return s2 << 16 | s1;
    }

    /**
     * Same algorithm as the array overload, with offset counted in the buffer's logical positions;
     * bytes in unallocated chunks contribute zero.
     */
    public static long update(long adler, ChunkedBuffer buf, int offset, int length) {
        if (buf == null) {
            return 1;
        }

        long s1 = adler & 0xFFFF;
        long s2 = adler >> 16 & 0xFFFF;
        int remaining;

        while (length > 0) {
            remaining = length >= 5552 ? 5552 : length;
            length -= remaining;

            while (remaining >= 16) {
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                s1 += buf.getByte(offset++) & 0xFF;
                s2 += s1;
                remaining -= 16;
            }

            if (remaining != 0) {
                do {
                    s1 += buf.getByte(offset++) & 0xFF;
                    s2 += s1;
                } while (--remaining != 0);
            }

            s1 %= 65521L;
            s2 %= 65521L;
        } // end of while

        return s2 << 16 | s1;
    }
}
