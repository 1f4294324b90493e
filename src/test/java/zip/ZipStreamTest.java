/*
 * Checks ZipStream's output by inflating it with java.util.zip.Inflater and comparing the result
 * with the input, and checks AdlerChecksum and ChunkedBuffer directly. sample builds the shared
 * input, compress drives a stream to a given flush, and inflate decodes zlib or raw data. The
 * tests cover levels and wrappers, the compression ratio, sync and full flushes, rejected
 * arguments, Adler-32 values, and copies across chunk boundaries.
 */
package zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.Adler32;
import java.util.zip.Inflater;

import org.junit.Test;

public class ZipStreamTest {

    // Text of random words, with runs of over 1,000 zero bytes, past the 32 KB window twice over.
    static byte[] sample() {
        // A fixed seed gives the same sample on every run.
        Random random = new Random(42);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] words = {"deflate ", "window ", "chunk ", "phone ", "file ", "adler ", "\n"};
        while (out.size() < 70000) {
            for (int i = random.nextInt(3000); i > 0; i--) {
                byte[] word = words[random.nextInt(words.length)].getBytes();
                out.write(word, 0, word.length);
                out.write('a' + random.nextInt(26));
            }
            // Only the first 1001 bytes of the zeroed array are written, so each run holds exactly
            // 1001 zeros.
            out.write(new byte[1001 + random.nextInt(1000)], 0, 1001);
        }
        return out.toByteArray();
    }

    // Drives the stream as a caller does: all input at once, output through a reused 100-byte buffer.
    static byte[] compress(ZipStream z, byte[] input, int flush) {
        z.inputBuffer = input;
        z.nextInIndex = 0;
        z.availIn = input.length;
        byte[] buffer = new byte[100];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int result;
        do {
            z.outputBuffer = buffer;
            z.nextOutIndex = 0;
            z.availOut = buffer.length;
            result = z.decompress(flush);
            out.write(buffer, 0, z.nextOutIndex);
        } while (flush == 4 ? result == 0 : z.availOut == 0);
        assertEquals(flush == 4 ? 1 : 0, result);
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data, boolean raw, int length) throws Exception {
        Inflater inflater = new Inflater(raw);
        inflater.setInput(data);
        // The buffer has one byte more than expected, so output that runs too long shows up as a
        // mismatch.
        byte[] result = new byte[length + 1];
        int count = 0;
        // Stops when the buffer is full, the stream ends, or input runs out, as it does after a
        // sync flush with no end of stream.
        while (count < result.length && !inflater.finished() && !inflater.needsInput()) {
            count += inflater.inflate(result, count, result.length - count);
        }
        return Arrays.copyOf(result, count);
    }

    @Test
    public void roundTripsAtLevels0To9ZlibAndRaw() throws Exception {
        byte[] input = sample();
        Adler32 adler = new Adler32();
        adler.update(input);
        // Levels 0, 1 and 9 take the stored, fast and slow paths of the deflate state.
        for (int level : new int[] {0, 1, 9}) {
            // Bits of -15 ask for raw deflate, so the Inflater is told there is no zlib wrapper.
            for (int bits : new int[] {15, -15}) {
                ZipStream z = new ZipStream();
                assertEquals(0, z.begin(level, bits));
                byte[] packed = compress(z, input, 4);
                assertArrayEquals("level " + level + " bits " + bits, input, inflate(packed, bits < 0, input.length));
                assertEquals(input.length, z.totalIn);
                assertEquals(packed.length, z.totalOut);
                // Adler-32 is checked only for the zlib form, whose trailer carries it.
                if (bits > 0) {
                    assertEquals(adler.getValue(), z.adler);
                }
            }
        }
    }

    @Test
    public void level9PacksRepetitiveTextWellUnderHalf() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 2000; i++) {
            text.append("line ").append(i % 37).append(" of a repetitive text\n");
        }
        byte[] input = text.toString().getBytes();
        ZipStream z = new ZipStream();
        z.begin(9);
        byte[] packed = compress(z, input, 4);
        // The packed output must be under a quarter of the input size.
        assertTrue(packed.length < input.length / 4);
        assertArrayEquals(input, inflate(packed, false, input.length));
    }

    @Test
    public void syncFlushDecodesSoFarAndFullFlushForgetsMatches() throws Exception {
        byte[] input = Arrays.copyOf(sample(), 5000);
        ZipStream z = new ZipStream();
        z.begin(6, -15);
        // The sync flush output inflates on its own to all the input given so far.
        assertArrayEquals(input, inflate(compress(z, input, 2), true, input.length));
        // Hands in the same 5000 bytes again and ends them with a full flush whose output is not
        // checked.
        compress(z, input, 3);
        // After the full flush, the rest decodes alone: no match reaches back past it.
        assertArrayEquals(input, inflate(compress(z, input, 4), true, input.length));
    }

    @Test
    public void rejectsCallsBeforeBeginAndBadLevels() {
        ZipStream z = new ZipStream();
        // Without begin, the call is refused with -2.
        assertEquals(-2, z.decompress(0));
        assertEquals(-2, z.begin(10));
        // 16 is past the largest window size of 15 bits.
        assertEquals(-2, z.begin(6, 16));
    }

    @Test
    public void adlerOverArrayAndChunkedBufferMatchesJava() {
        byte[] input = sample();
        ChunkedBuffer buffer = new ChunkedBuffer(input.length, 500, "adler");
        buffer.putBytes(input, 0, 0, input.length);
        Adler32 expected = new Adler32();
        // Starting at offset 3 checks a range that does not begin at 0.
        expected.update(input, 3, input.length - 3);
        assertEquals(expected.getValue(), AdlerChecksum.update(1, input, 3, input.length - 3));
        assertEquals(expected.getValue(), AdlerChecksum.update(1, buffer, 3, input.length - 3));
        // With no bytes, the checksum stays at the start value 1.
        assertEquals(1, AdlerChecksum.update(1, new ChunkedBuffer(0, 500, "empty"), 0, 0));
    }

    @Test
    public void chunkedBufferCopiesAcrossChunksAndReadsUnwrittenAsZeros() {
        ChunkedBuffer buffer = new ChunkedBuffer(2000, 500, "t");
        byte[] sevens = new byte[300];
        Arrays.fill(sevens, (byte) 7);
        // Bytes 1400 to 1699 cross from the third 500-byte chunk into the fourth.
        buffer.putBytes(sevens, 0, 1400, 300);
        byte[] expected = new byte[900];
        Arrays.fill(expected, 500, 800, (byte) 7);

        // 900 to 999 lies in a chunk that was never written; bytes past the ones asked for stay.
        byte[] read = new byte[1000];
        Arrays.fill(read, (byte) 0x55);
        buffer.getBytes(900, read, 0, 900);
        assertArrayEquals(expected, Arrays.copyOf(read, 900));
        assertEquals(0x55, read[999]);

        // The target's 300-byte chunks break at other boundaries than the source's, and the sevens
        // written first have to be replaced by the copied zeros.
        ChunkedBuffer target = new ChunkedBuffer(2000, 300, "u");
        target.putBytes(sevens, 0, 0, 300);
        target.putBytes(sevens, 0, 1000, 300);
        buffer.copyTo(900, target, 0, 900);
        target.getBytes(0, read, 0, 900);
        assertArrayEquals(expected, Arrays.copyOf(read, 900));
        // Byte 1000 lies past the 900 copied bytes, so it keeps its 7.
        assertEquals(7, target.getByte(1000));
    }
}
