/*
 * Holds one stream's input and output buffers, positions and byte counters, and passes the work to
 * a per-stream Class_33e state object. begin creates and initialises that state, with windowBits
 * defaulting to 15. decompress returns -2 until begin has run. flushWindow copies bytes held by
 * the state into outputBuffer, and readInto moves bytes from inputBuffer into a ChunkedBuffer.
 * release drops the buffer, message and checksum references.
 */
package zip;

public final class ZipStream {

    public byte[] inputBuffer;  // 下一个输入字节
    public int nextInIndex;
    public int availIn;         // input未使用的字节数
    public long totalIn;        // input读取的全部字节数

    public byte[] outputBuffer;  // 下一步要输出的字节
    public int nextOutIndex;
    public int availOut;          // output 剩余空间
    public long totalOut;        // output 写入的全部字节数

    public String message;

    public Class_33e state;

    public long adler;

    public AdlerChecksum checksum = new AdlerChecksum();

    public final int begin(int level) {
        return this.begin(level, 15);
    }

    public final int begin(int level, int windowBits) {
        this.state = new Class_33e();
        return this.state.sub_69b(this, level, windowBits);
    }

    public final int decompress(int flush) {
        return this.state == null ? -2 : this.state.sub_719(this, flush);
    }

    /**
     * Moves min(state.var_1db, availOut) bytes and advances the output position, var_18e and the
     * totals by that count; with var_1db 300 and availOut 100, it moves 100 and leaves 200.
     * var_18e resets to 0 once var_1db reaches 0.
     */
    public final void flushWindow() {
        int count = this.state.var_1db;
        if (this.state.var_1db > this.availOut) {
            count = this.availOut;
        }

        if (count != 0) {
            Class_3e5.sub_63(this.state.var_12a, this.state.var_18e, this.outputBuffer, this.nextOutIndex, count);
            this.nextOutIndex += count;
            this.state.var_18e += count;
            this.totalOut += count;
            this.availOut -= count;
            this.state.var_1db -= count;
            if (this.state.var_1db == 0) {
                this.state.var_18e = 0;
            }
        }

    }

    /**
     * Returns the count moved, or 0 when no input remains or maxLength is 0. adler is updated over
     * the bytes before they are copied, and only while state.var_206 is 0.
     */
    public final int readInto(ChunkedBuffer dst, int dstOffset, int maxLength) {
        int count = this.availIn;
        if (this.availIn > maxLength)
            count = maxLength;
        if (count == 0)
            return 0;
        this.availIn -= count;
        if (this.state.var_206 == 0) {
            this.adler = AdlerChecksum.update(this.adler, this.inputBuffer, this.nextInIndex, count);
        }

        Class_3e5.sub_1e(this.inputBuffer, this.nextInIndex, dst, dstOffset, count);
        this.nextInIndex += count;
        this.totalIn += count;
        return count;
    }

    public final void release() {
        inputBuffer = null;
        outputBuffer = null;
        message = null;
        checksum = null;
    }
}
