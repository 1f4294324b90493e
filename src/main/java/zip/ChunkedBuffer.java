/*
 * Stores a byte array of fixed logical length as equal-sized chunks. A chunk is allocated only
 * when a nonzero byte or a block copy lands in it, so unwritten regions read back as zeros without
 * holding memory. setByte and getByte map an index to chunk index/chunkSize at offset
 * index%chunkSize. putBytes, getBytes and copyTo first build a list of cut points that split the
 * range at chunk boundaries, then copy each piece with System.arraycopy. copyTo feeds
 * target.putBytes, and clearFrom writes zeros through putBytes.
 */
package zip;

import java.util.Vector;

public final class ChunkedBuffer extends Class_3e5 {
    private int chunkSize;  //分块大小
    public int length;   //总长度
    private final byte[][] chunks;  //块数组
    private final int chunkCount;   //块数量
    /**
     * Size of the final, shorter chunk, or 0 when length divides evenly and every chunk is full.
     */
    private final int lastChunkSize;
    /**
     * Running total of bytes in chunks allocated by setByte.
     */
    private int allocated;

    public ChunkedBuffer(int totalLength, int requestedChunkSize, String label) {
        this.chunkSize = requestedChunkSize;
        this.length = totalLength;

        if (chunkSize <= 0) {
            chunkSize = 100;
        }
        // chunkSize never exceeds the total length, yet stays at least 1, so an empty buffer has no
        // chunks. For 1234 bytes with chunks of 500 there are two full chunks plus a last chunk of
        // 234, three in all.
        chunkSize = Math.max(1, Math.min(chunkSize, totalLength));

        // A negative length leaves chunks null; zero gives an empty chunk array.
        if (totalLength >= 0) {
            int count = length / chunkSize;
            this.lastChunkSize = this.length - count * this.chunkSize;
            if (this.lastChunkSize > 0) {
                count++;
            }
            this.chunkCount = count;
            this.chunks = new byte[this.chunkCount][];
        } else {
            this.chunks = null;
            this.chunkCount = 0;
            this.lastChunkSize = 0;
        }
    }

    /**
     * Writing zero into an unallocated chunk does nothing, since that byte already reads as zero.
     * The last chunk is sized lastChunkSize, so with 1234 bytes in chunks of 500, chunk 2 holds
     * 234 bytes.
     */
    public final void setByte(int index, byte value) {
        int chunkIndex = index / this.chunkSize;
        // 块只在写入非零值时才分配
        if (this.chunks[chunkIndex] == null && value != 0) {
            int chunkLength;
            if (chunkIndex == this.chunks.length - 1 && this.lastChunkSize > 0) {
                chunkLength = this.lastChunkSize;
            } else {
                chunkLength = this.chunkSize;
            }
            this.chunks[chunkIndex] = new byte[chunkLength];
            this.allocated += chunkLength;
        }
        if (this.chunks[chunkIndex] != null) {
            index = index % this.chunkSize;
            this.chunks[chunkIndex][index] = value;
        }
    }

    public final byte getByte(int index) {
        int chunkIndex = index / this.chunkSize;
        index = index % this.chunkSize;
        return this.chunks[chunkIndex] == null ? 0 : this.chunks[chunkIndex][index];
    }

    /**
     * Cuts at destination chunk boundaries, expressed in src coordinates. With chunkSize 100,
     * srcOffset 10, destOffset 250 and length 120, delta is 240 and the first boundary is 60. The
     * cut points are 10, 60 and 130, so src[10..60) goes to chunk 2 at offset 50 and src[60..130)
     * to chunk 3 at offset 0.
     */
    public final void putBytes(byte[] src, int srcOffset, int destOffset, int length) {
        Vector nodeChunks = new Vector();
        int delta = destOffset - srcOffset;
        int endPos = srcOffset + length;
        // 目标中的下一个块边界，换算到 src 坐标
        int boundary = (destOffset / this.chunkSize) * this.chunkSize - delta + this.chunkSize;

        nodeChunks.addElement(new Integer(srcOffset));  //首元素：srcOffset起始值

        // 元素：srcOffset、各块边界、endPos
        for (; boundary < endPos; boundary += this.chunkSize) {
            if (elementAsInt(nodeChunks.size() - 1, nodeChunks) < boundary) {
                nodeChunks.addElement(new Integer(boundary));
            }
        }

        nodeChunks.addElement(new Integer(endPos));

        for (int i = 0; i < nodeChunks.size() - 1; i++) {
            int start = elementAsInt(i, nodeChunks);
            int count = elementAsInt(i + 1, nodeChunks) - start;

            int pos = start + delta;
            int chunkIndex = pos / this.chunkSize;
            int offsetInChunk = pos % this.chunkSize;
            // The nonzero setByte is used only to allocate the chunk; its -1 lands at pos, the
            // first byte the following arraycopy overwrites.
            if (this.chunks[chunkIndex] == null) {
                // 写入非零值以分配该块
                this.setByte(pos, (byte) -1);
            }
            System.arraycopy(src, start, this.chunks[chunkIndex], offsetInChunk, count);
        }

    }

    /**
     * Cuts at this buffer's chunk boundaries so each piece reads from one chunk; pieces in
     * unallocated chunks are filled with zeros in dst.
     */
    public final void getBytes(int srcOffset, byte[] dst, int dstOffset, int length) {
        Vector nodeChunks = new Vector();
        int delta = dstOffset - srcOffset;
        int endPos = srcOffset + length;
        // 首元素之后的第一个块边界
        int boundary = (srcOffset / this.chunkSize) * this.chunkSize + this.chunkSize;
        nodeChunks.addElement(new Integer(srcOffset));

        // 在 srcOffset 和 endPos 中间插入若干元素
        for (; boundary < endPos; boundary += this.chunkSize) {
            if (elementAsInt(nodeChunks.size() - 1, nodeChunks) < boundary) {
                nodeChunks.addElement(new Integer(boundary));
            }
        }

        // 尾元素
        nodeChunks.addElement(new Integer(endPos));


        for (int i = 0; i < nodeChunks.size() - 1; i++) {
            int start = elementAsInt(i, nodeChunks);
            int count = elementAsInt(i + 1, nodeChunks) - start;

            int chunkIndex = start / this.chunkSize;
            // 块内偏移量
            int offset = start % this.chunkSize;
            int dstPos = start + delta;
            if (this.chunks[chunkIndex] != null) {
                System.arraycopy(this.chunks[chunkIndex], offset, dst, dstPos, count);
            } else {
                fillZeros(dst, dstPos, count);
            }
        }

    }

    /**
     * Each source piece goes to target.putBytes, which re-cuts it at the target's own boundaries;
     * pieces from unallocated source chunks clear the matching target range instead.
     */
    public final void copyTo(int srcOffset, ChunkedBuffer target, int dstOffset, int length) {
        Vector nodeChunks = new Vector();
        int delta = dstOffset - srcOffset;
        int endPos = srcOffset + length;
        int boundary = (srcOffset / this.chunkSize) * this.chunkSize + this.chunkSize;

        nodeChunks.addElement(new Integer(srcOffset));

        for (; boundary < endPos; boundary += this.chunkSize) {
            if (elementAsInt(nodeChunks.size() - 1, nodeChunks) < boundary) {
                nodeChunks.addElement(new Integer(boundary));
            }
        }
        nodeChunks.addElement(new Integer(endPos));
        for (int i = 0; i < nodeChunks.size() - 1; i++) {

            int start = elementAsInt(i, nodeChunks);
            int count = elementAsInt(i + 1, nodeChunks) - start;

            int chunkIndex = start / this.chunkSize;
            int offset = start % this.chunkSize;
            int dstPos = start + delta;
            if (this.chunks[chunkIndex] != null) {
                target.putBytes(this.chunks[chunkIndex], offset, dstPos, count);
            } else {
                target.clearFrom(dstPos, count);
            }
        }

    }

    /**
     * Writes zeros in pieces of at most 50 bytes through putBytes, so touched chunks become
     * allocated although they end up all zero; at most this.length / piece size + 1 pieces are
     * written.
     */
    public final void clearFrom(int srcOffset, int length) {
        byte[] zeros = new byte[Math.min(50, this.length)];
        int iterations = this.length / zeros.length;

        for (int i = 0; i <= iterations; i++) {
            int pos = srcOffset + i * zeros.length;
            if (pos < srcOffset + length) {
                this.putBytes(zeros, 0, pos, Math.min(zeros.length, srcOffset + length - pos));
            }
        }

    }

    /**
     * With dst length 120, dstOffset 10 and length 75, pieces are 50 bytes: 50 bytes go at 10, 25
     * at 60, and the piece at 110 is skipped.
     */
    private static final void fillZeros(byte[] dst, int dstOffset, int length) {
        byte[] zeros = new byte[Math.min(50, dst.length)];
        int iterations = dst.length / zeros.length;

        for (int i = 0; i <= iterations; i++) {
            int pos = dstOffset + i * zeros.length;
            if (pos < dstOffset + length) {
                System.arraycopy(zeros, 0, dst, pos, Math.min(zeros.length, dstOffset + length - pos));
            }
        }

    }

    /**
     * Unboxes the Integer cut point stored at index.
     */
    private static final int elementAsInt(int index, Vector elements) {
        return ((Integer) elements.elementAt(index)).intValue();
    }
}
