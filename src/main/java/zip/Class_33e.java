/*
 * Compresses data for a ZipStream in the deflate format, wrapped as a zlib stream unless raw
 * output is asked for. sub_69b must run first: it picks the level's settings, allocates the
 * window, hash tables and pending buffer, and resets the stream's counters and Adler-32. Until
 * then status is 0, and sub_719 refuses with -2. Each sub_719 call writes the zlib header once,
 * pulls input through fillWindow, runs the stored, fast or slow loop chosen by the level, and
 * encodes into var_12a through sendBits and putByte. putByte writes at var_18e + var_1db, and
 * z.flushWindow moves those pending bytes to the caller's output.
 */
package zip;

/**
 * Deflate state of a ZipStream, after zlib (RFC 1950, RFC 1951). Input is read into a sliding
 * window of twice the window size, matches are found through hash chains, and blocks are written
 * stored (level 0) or with the fixed Huffman codes into the pending output buffer var_12a.
 */
public final class Class_33e {
    /**
     * Values of Settings.param5, which sub_719 uses to choose deflateStored, deflateFast or
     * deflateSlow.
     */
    private static final int STORED = 0, FAST = 1, SLOW = 2;
    /**
     * Results of the block loops and of finish. NEED_MORE and FINISH_STARTED make sub_719 return 0
     * at once, BLOCK_DONE adds the flush marker, and FINISH_DONE goes on to the trailer.
     */
    private static final int NEED_MORE = 0, BLOCK_DONE = 1, FINISH_STARTED = 2, FINISH_DONE = 3;
    /**
     * Values of status. INIT_STATE still owes the zlib header, and FINISH_STATE is set once the
     * last block has begun. Status 0, the value before sub_69b runs, is refused by sub_719.
     */
    private static final int INIT_STATE = 42, BUSY_STATE = 113, FINISH_STATE = 666;
    /**
     * MIN_LOOKAHEAD is 262. The loops refill while fewer bytes than this lie ahead, so
     * longestMatch can compare up to MAX_MATCH bytes unless input has run out.
     */
    private static final int MIN_MATCH = 3, MAX_MATCH = 258, MIN_LOOKAHEAD = MAX_MATCH + MIN_MATCH + 1;
    /**
     * deflateSlow drops a 3-byte match that lies more than TOO_FAR bytes back. END_BLOCK is the
     * literal/length symbol that closes a block.
     */
    private static final int TOO_FAR = 4096, END_BLOCK = 256;
    /**
     * HASH_SHIFT is (15 + 2) / 3 = 5. After three updates a byte has moved 15 bits up and leaves
     * the 15-bit mask, so each hash depends only on the last three bytes.
     */
    private static final int HASH_BITS = 15, HASH_SHIFT = (HASH_BITS + MIN_MATCH - 1) / MIN_MATCH;
    /**
     * The fast and slow loops drain the 65536-byte pending buffer once more than 65520 bytes are
     * waiting.
     */
    private static final int PENDING_SIZE = 1 << 16, PENDING_LIMIT = PENDING_SIZE - 16;

    // Per level: good length, lazy match, nice length, chain length, and how (zlib's table).
    private static final Settings[] LEVELS = {
        new Settings(0, 0, 0, 0, STORED),
        new Settings(4, 4, 8, 4, FAST),
        new Settings(4, 5, 16, 8, FAST),
        new Settings(4, 6, 32, 32, FAST),
        new Settings(4, 4, 16, 16, SLOW),
        new Settings(8, 16, 32, 32, SLOW),
        new Settings(8, 16, 128, 128, SLOW),
        new Settings(8, 32, 128, 256, SLOW),
        new Settings(32, 128, 258, 1024, SLOW),
        new Settings(32, 258, 258, 4096, SLOW)
    };

    public ChunkedBuffer var_12a;  // pending output
    public int var_18e;            // position of the next pending byte
    public int var_1db;            // count of pending bytes
    public int var_206;            // non-zero: raw deflate, no zlib header, trailer or Adler-32

    private int status;
    /**
     * Holds the flush of the previous call, or -1 after a call that filled the output. A call with
     * no input and a flush no stronger than this one is refused with -5.
     */
    private int lastFlush;
    private int level;
    private Settings settings;
    private int windowBits;
    private int windowSize;
    /**
     * prev is indexed by pos & windowMask, so it holds one link for each of the last windowSize
     * positions.
     */
    private int windowMask;
    private ChunkedBuffer window;
    /**
     * Maps each of the 32768 hash values to the newest position with that hash. The value 0 means
     * no entry, so a string at position 0 is never offered as a match.
     */
    private int[] head;
    private int[] prev;
    private int insertHash;
    /**
     * strstart is the window index of the next byte to encode. lookahead counts the bytes read
     * from there on, and blockStart is where the current block began.
     */
    private int strstart;
    private int blockStart;
    private int lookahead;
    private int matchStart;
    private int matchLength;
    /**
     * prevMatch and prevLength hold the match found one byte earlier in deflateSlow.
     * matchAvailable says that the byte before strstart is still owed, either as a literal or as
     * the start of that match.
     */
    private int prevMatch;
    private int prevLength;
    private boolean matchAvailable;
    /**
     * True after a fixed Huffman block header has been sent and before its END_BLOCK.
     */
    private boolean blockOpen;
    /**
     * Holds bits not yet written, least significant first. bitCount stays below 8 between sendBits
     * calls.
     */
    private int bitBuffer;
    private int bitCount;

    public Class_33e() {
    }

    /**
     * Sets up a level from 0 to 9, where -1 means 6, and a window of 2^bits bytes for bits 9 to
     * 15; negative bits ask for raw deflate. Returns 0, or -2 when the level or size is out of
     * range. Example: level 6 with bits -15 gives raw output, a 32768-byte window and status
     * BUSY_STATE, so no header is written.
     */
    public int sub_69b(ZipStream z, int level, int bits) {
        int raw = 0;
        if (level == -1) {
            level = 6;
        }
        if (bits < 0) {
            raw = 1;
            bits = -bits;
        }
        if (level < 0 || level > 9 || bits < 9 || bits > 15) {
            return -2;
        }
        this.level = level;
        this.settings = LEVELS[level];
        this.windowBits = bits;
        this.windowSize = 1 << bits;
        this.windowMask = windowSize - 1;
        // The window is twice the window size: the upper half takes new input while matches still
        // reach into the lower half, until fillWindow slides it down.
        this.window = new ChunkedBuffer(2 * windowSize, 1024, "window");
        this.head = new int[1 << HASH_BITS];
        this.prev = new int[windowSize];
        this.var_12a = new ChunkedBuffer(PENDING_SIZE, 1024, "pending");
        this.var_206 = raw;
        this.status = raw != 0 ? BUSY_STATE : INIT_STATE;
        this.lastFlush = 0;
        // A length of 2 means no match yet, since a match needs at least MIN_MATCH bytes.
        this.prevLength = MIN_MATCH - 1;
        this.matchLength = MIN_MATCH - 1;
        z.totalIn = 0;
        z.totalOut = 0;
        z.adler = 1;
        return 0;
    }

    /**
     * Compresses as much as the input and output room allow. It returns 0 on progress, 1 once
     * flush is 4 and the stream is complete, -2 on a bad state or bad arguments, and -5 when no
     * progress is possible.
     */
    public int sub_719(ZipStream z, int flush) {
        if (status == 0 || flush < 0 || flush > 4) {
            return -2;
        }
        if (z.outputBuffer == null || (z.inputBuffer == null && z.availIn != 0)
                || (status == FINISH_STATE && flush != 4)) {
            z.message = "stream error";
            return -2;
        }
        if (z.availOut == 0) {
            z.message = "buffer error";
            return -5;
        }
        int oldFlush = lastFlush;
        lastFlush = flush;

        if (status == INIT_STATE) {
            // Sets the FLEVEL field: levels 0 and 1 give 0, levels 2 to 5 give 1, level 6 gives 2,
            // and levels 7 to 9 give 3.
            int levelFlags = level < 2 ? 0 : level < 6 ? 1 : level == 6 ? 2 : 3;
            // Deflate's method 8 goes in the low nibble and bits - 8 in the high nibble, and the
            // check value makes the 16-bit header a multiple of 31. Example at level 6 and bits
            // 15: 0x7880 is 30848, 30848 % 31 is 3, and adding 28 gives 0x789C.
            int header = (8 + ((windowBits - 8) << 4)) << 8 | levelFlags << 6;
            putShortMSB(header + 31 - header % 31);
            status = BUSY_STATE;
        }

        // Pending bytes left by an earlier call go out before any new block work starts.
        if (var_1db != 0) {
            z.flushWindow();
            if (z.availOut == 0) {
                // Called again with the same flush and no new input, this is still progress.
                lastFlush = -1;
                return 0;
            }
        } else if (z.availIn == 0 && flush <= oldFlush && flush != 4) {
            z.message = "buffer error";
            return -5;
        }
        // No input can be taken after the last block has begun.
        if (status == FINISH_STATE && z.availIn != 0) {
            z.message = "buffer error";
            return -5;
        }

        // The block loop runs when there is input to take, bytes left in the window, or a flush to
        // carry out. A finished stream with only the trailer left skips it.
        if (z.availIn != 0 || lookahead != 0 || (flush != 0 && status != FINISH_STATE)) {
            int blockState = settings.param5 == STORED ? deflateStored(z, flush)
                    : settings.param5 == FAST ? deflateFast(z, flush) : deflateSlow(z, flush);
            z.flushWindow();
            if (blockState == FINISH_STARTED || blockState == FINISH_DONE) {
                status = FINISH_STATE;
            }
            if (blockState == NEED_MORE || blockState == FINISH_STARTED) {
                if (z.availOut == 0) {
                    lastFlush = -1;
                }
                return 0;
            }
            if (blockState == BLOCK_DONE) {
                // Flush 1 ends with an empty fixed Huffman block: the value 2 in 3 header bits,
                // then END_BLOCK.
                if (flush == 1) {
                    sendBits(2, 3);
                    sendCode(END_BLOCK);
                } else {
                    // An empty stored block ends on a byte boundary, so all input so far decodes.
                    storedBlock(0, 0, false);
                    if (flush == 3) {
                        // With head emptied, new chains begin empty, so no later match reaches
                        // back past this flush.
                        clearHash();
                    }
                }
                z.flushWindow();
                if (z.availOut == 0) {
                    lastFlush = -1;
                    return 0;
                }
            }
        }
        // Only flush 4 goes on to end the stream, and a raw stream ends here with 1.
        if (flush != 4) {
            return 0;
        }
        if (var_206 != 0) {
            return 1;
        }
        // Writes the zlib trailer: the Adler-32 in z.adler, which sub_69b set to 1, high 16 bits
        // first and each half big-endian.
        putShortMSB((int) (z.adler >>> 16));
        putShortMSB((int) (z.adler & 0xFFFF));
        z.flushWindow();
        // The trailer goes out once: from here on the stream counts as raw, as zlib's negated wrap.
        var_206 = -1;
        // If trailer bytes are still pending, 0 asks for another call. That call drains them at
        // the top and returns 1 at the var_206 check.
        return var_1db != 0 ? 0 : 1;
    }

    private void clearHash() {
        for (int i = 0; i < head.length; i++) {
            head[i] = 0;
        }
    }

    private int byteAt(int index) {
        return window.getByte(index) & 0xFF;
    }

    /**
     * Adds one byte to the rolling hash: shift by HASH_SHIFT, xor the byte in, and keep 15 bits.
     */
    private int updateHash(int hash, int value) {
        return ((hash << HASH_SHIFT) ^ value) & ((1 << HASH_BITS) - 1);
    }

    // Inserts the string at pos into its hash chain and returns the previous head of that chain.
    private int insertString(int pos) {
        // The hash already covers the two bytes at pos, so adding the third gives the hash of the
        // three bytes that start at pos.
        insertHash = updateHash(insertHash, byteAt(pos + MIN_MATCH - 1));
        int chainHead = head[insertHash];
        // The old head becomes pos's link, so each chain runs from newest to oldest.
        prev[pos & windowMask] = chainHead;
        head[insertHash] = pos;
        return chainHead;
    }

    /**
     * Tops the window up until MIN_LOOKAHEAD bytes lie ahead of strstart or input runs out,
     * sliding the window first when strstart nears its end.
     */
    private void fillWindow(ZipStream z) {
        do {
            // This is the free room after the read data. Example at bits 15: with strstart 65300
            // and lookahead 0 there are 236 bytes. Since 65300 is past 65536 - 262, the slide runs
            // and adds 32768 more.
            int more = 2 * windowSize - lookahead - strstart;
            if (strstart >= 2 * windowSize - MIN_LOOKAHEAD) {
                // Slide the upper half down through an array: unwritten chunks read as zeros there.
                byte[] upper = new byte[windowSize];
                window.getBytes(windowSize, upper, 0, windowSize);
                window.putBytes(upper, 0, 0, windowSize);
                matchStart -= windowSize;
                strstart -= windowSize;
                blockStart -= windowSize;
                for (int i = 0; i < head.length; i++) {
                    // Positions in the half that slid off become 0, the empty mark, which also
                    // ends every chain that reached into it.
                    head[i] = head[i] >= windowSize ? head[i] - windowSize : 0;
                }
                for (int i = 0; i < prev.length; i++) {
                    prev[i] = prev[i] >= windowSize ? prev[i] - windowSize : 0;
                }
                more += windowSize;
            }
            if (z.availIn == 0) {
                return;
            }
            // The result of z.readInto is counted as the number of bytes stored after the read
            // data.
            lookahead += z.readInto(window, strstart + lookahead, more);
            if (lookahead >= MIN_MATCH) {
                // Seeds the hash with the two bytes at strstart, so the next insertString
                // completes it with the third.
                insertHash = updateHash(byteAt(strstart), byteAt(strstart + 1));
            }
        } while (lookahead < MIN_LOOKAHEAD && z.availIn != 0);
    }

    /**
     * Walks the chain from curMatch toward older positions, setting matchStart to the start of the
     * longest match. It begins from prevLength, so only a longer match counts, and it stops at the
     * nice length, after param4 links, or at a position not above limit.
     */
    private int longestMatch(int curMatch) {
        int chainLength = settings.param4;
        int bestLen = prevLength;
        int niceLength = Math.min(settings.param3, lookahead);
        int limit = Math.max(strstart - (windowSize - MIN_LOOKAHEAD), 0);
        // When the previous match already reached the good length, only a quarter of the chain is
        // searched.
        if (prevLength >= settings.param1) {
            chainLength >>= 2;
        }
        do {
            // A candidate that differs at offset bestLen cannot beat bestLen. The continue jumps
            // straight to the chain step in the loop condition.
            if (window.getByte(curMatch + bestLen) != window.getByte(strstart + bestLen)) {
                continue;
            }
            int len = 0;
            while (len < MAX_MATCH && window.getByte(curMatch + len) == window.getByte(strstart + len)) {
                len++;
            }
            if (len > bestLen) {
                matchStart = curMatch;
                bestLen = len;
                if (len >= niceLength) {
                    break;
                }
            }
        } while ((curMatch = prev[curMatch & windowMask]) > limit && --chainLength != 0);
        // The length is capped at lookahead, so a match never covers bytes that were not read.
        return Math.min(bestLen, lookahead);
    }

    /**
     * Level 0 takes input unchanged into stored blocks. Each block is held in the window until it
     * reaches its size limit or the window would slide over it.
     */
    private int deflateStored(ZipStream z, int flush) {
        // The smaller of the 65535 that LEN can hold and the pending size less 5 header bytes,
        // which is 65531.
        int maxBlockSize = Math.min(0xFFFF, PENDING_SIZE - 5);
        for (;;) {
            if (lookahead <= 1) {
                fillWindow(z);
                if (lookahead == 0 && flush == 0) {
                    return NEED_MORE;
                }
                if (lookahead == 0) {
                    break;
                }
            }
            // All bytes read so far join the current block at once.
            strstart += lookahead;
            lookahead = 0;
            int maxStart = blockStart + maxBlockSize;
            if (strstart >= maxStart) {
                // Bytes past the block's limit go back to lookahead for the next block.
                lookahead = strstart - maxStart;
                strstart = maxStart;
                flushBlock(false);
                if (outputFull(z)) {
                    return NEED_MORE;
                }
            }
            // Out before the window slides over it.
            if (strstart - blockStart >= windowSize - MIN_LOOKAHEAD) {
                flushBlock(false);
                if (outputFull(z)) {
                    return NEED_MORE;
                }
            }
        }
        return finish(z, flush);
    }

    /**
     * Levels 1 to 3: each position either starts a match, which is sent at once, or is sent as a
     * literal, with no lazy search.
     */
    private int deflateFast(ZipStream z, int flush) {
        for (;;) {
            if (lookahead < MIN_LOOKAHEAD) {
                fillWindow(z);
                if (lookahead < MIN_LOOKAHEAD && flush == 0) {
                    return NEED_MORE;
                }
                if (lookahead == 0) {
                    break;
                }
            }
            // A string can be hashed only with three bytes ahead, and 0 from head means there is
            // no earlier string.
            int hashHead = lookahead >= MIN_MATCH ? insertString(strstart) : 0;
            // A match may start at most windowSize - MIN_LOOKAHEAD bytes back, which is 32506 at
            // bits 15.
            if (hashHead != 0 && strstart - hashHead <= windowSize - MIN_LOOKAHEAD) {
                matchLength = longestMatch(hashHead);
            }
            if (matchLength >= MIN_MATCH) {
                sendMatch(strstart - matchStart, matchLength);
                lookahead -= matchLength;
                // For a match of up to param2 bytes, every string it covers is inserted, and the
                // while leaves matchLength at 0. A longer match is skipped over and the hash is
                // reseeded from the two bytes after it.
                if (matchLength <= settings.param2 && lookahead >= MIN_MATCH) {
                    while (--matchLength != 0) {
                        insertString(++strstart);
                    }
                    strstart++;
                } else {
                    strstart += matchLength;
                    matchLength = 0;
                    insertHash = updateHash(byteAt(strstart), byteAt(strstart + 1));
                }
            } else {
                sendLiteral(byteAt(strstart));
                lookahead--;
                strstart++;
            }
            if (var_1db > PENDING_LIMIT && outputFull(z)) {
                return NEED_MORE;
            }
        }
        return finish(z, flush);
    }

    /**
     * Levels 4 to 9 use lazy matching. A match found at one position is held back one byte and
     * sent only if the match at the next position is not longer; otherwise the held byte goes out
     * as a literal.
     */
    private int deflateSlow(ZipStream z, int flush) {
        for (;;) {
            if (lookahead < MIN_LOOKAHEAD) {
                fillWindow(z);
                if (lookahead < MIN_LOOKAHEAD && flush == 0) {
                    return NEED_MORE;
                }
                if (lookahead == 0) {
                    break;
                }
            }
            int hashHead = lookahead >= MIN_MATCH ? insertString(strstart) : 0;
            // The previous position's match becomes the held one before the search here.
            prevLength = matchLength;
            prevMatch = matchStart;
            matchLength = MIN_MATCH - 1;
            // No search runs once the held match has reached param2.
            if (hashHead != 0 && prevLength < settings.param2
                    && strstart - hashHead <= windowSize - MIN_LOOKAHEAD) {
                matchLength = longestMatch(hashHead);
                // A 3-byte match more than 4096 bytes back counts as no match.
                if (matchLength == MIN_MATCH && strstart - matchStart > TOO_FAR) {
                    matchLength = MIN_MATCH - 1;
                }
            }
            if (prevLength >= MIN_MATCH && matchLength <= prevLength) {
                // The previous match is better: output it, and insert the strings it covers.
                int maxInsert = strstart + lookahead - MIN_MATCH;
                sendMatch(strstart - 1 - prevMatch, prevLength);
                // One byte of the held match already lies behind strstart, so lookahead drops by
                // prevLength - 1. Example: for a 5-byte match held from p with strstart at p + 1,
                // the loop runs three times and the final step leaves strstart at p + 5.
                lookahead -= prevLength - 1;
                prevLength -= 2;
                do {
                    // Strings whose three bytes would run past the read data are not inserted.
                    if (++strstart <= maxInsert) {
                        insertString(strstart);
                    }
                } while (--prevLength != 0);
                matchAvailable = false;
                matchLength = MIN_MATCH - 1;
                strstart++;
            } else if (matchAvailable) {
                sendLiteral(byteAt(strstart - 1));
                strstart++;
                lookahead--;
            } else {
                // Nothing is held yet, so the current position is held for the next step.
                matchAvailable = true;
                strstart++;
                lookahead--;
            }
            if (var_1db > PENDING_LIMIT && outputFull(z)) {
                return NEED_MORE;
            }
        }
        // Input ended with a byte still held, so it goes out as a literal.
        if (matchAvailable) {
            sendLiteral(byteAt(strstart - 1));
            matchAvailable = false;
        }
        return finish(z, flush);
    }

    // Ends the current block at a flush, if it holds anything; on finish it is the last block.
    private int finish(ZipStream z, int flush) {
        // Flush 4 always writes a last block, even with nothing new. Other flushes close the block
        // only if bytes came after blockStart.
        if (flush == 4 || strstart > blockStart) {
            flushBlock(flush == 4);
        }
        if (outputFull(z)) {
            return flush == 4 ? FINISH_STARTED : NEED_MORE;
        }
        return flush == 4 ? FINISH_DONE : BLOCK_DONE;
    }

    // Moves pending output out; true when the output buffer is full, so the caller must come back.
    private boolean outputFull(ZipStream z) {
        z.flushWindow();
        return z.availOut == 0;
    }

    /**
     * Level 0 writes the block's bytes from blockStart as stored. At other levels the symbols are
     * already out, so only the open block is closed; on the last block an empty final fixed block
     * follows and is padded to a byte.
     */
    private void flushBlock(boolean last) {
        if (level == 0) {
            storedBlock(blockStart, strstart - blockStart, last);
        } else {
            if (blockOpen) {
                sendCode(END_BLOCK);
                blockOpen = false;
            }
            if (last) {
                // An empty fixed block marks the end of the stream.
                sendBits(3, 3);
                sendCode(END_BLOCK);
                windup();
            }
        }
        blockStart = strstart;
    }

    /**
     * Writes 3 header bits, pads to a byte, writes LEN and its complement NLEN, and then copies
     * the bytes straight from the window into pending.
     */
    private void storedBlock(int start, int length, boolean last) {
        // BFINAL goes in the low bit, with BTYPE 00 above it.
        sendBits(last ? 1 : 0, 3);
        windup();
        putShortLSB(length);
        putShortLSB(~length);
        if (length > 0) {
            window.copyTo(start, var_12a, var_18e + var_1db, length);
            var_1db += length;
        }
    }

    private void sendLiteral(int value) {
        openBlock();
        sendCode(value);
    }

    // RFC 1951 3.2.5: a length code with extra bits, then a distance code with extra bits.
    private void sendMatch(int distance, int length) {
        openBlock();
        // Length 258 has its own symbol, 285, with no extra bits. The loop below would give it 284
        // with extra value 31.
        if (length == MAX_MATCH) {
            sendCode(285);
        } else {
            int code = 0;
            int base = 3;
            // Finds the length code by stepping over the ranges of the codes below it. Example:
            // length 11 steps past codes 0 to 7 and stops at code 8 with base 11, which gives
            // symbol 265 and one extra bit of 0.
            while (base + (1 << lengthExtraBits(code)) <= length) {
                base += 1 << lengthExtraBits(code++);
            }
            sendCode(257 + code);
            sendBits(length - base, lengthExtraBits(code));
        }
        int code = 0;
        int base = 1;
        // Distances work the same way. Example: distance 5 steps past codes 0 to 3 and stops at
        // code 4 with base 5, which gives one extra bit of 0.
        while (base + (1 << distanceExtraBits(code)) <= distance) {
            base += 1 << distanceExtraBits(code++);
        }
        // Fixed distance codes are 5 bits long and are reversed like the literal codes, because
        // sendBits fills from the low end.
        sendBits(reverse(code, 5), 5);
        sendBits(distance - base, distanceExtraBits(code));
    }

    /**
     * Length codes 0 to 7 have no extra bits, and each later group of four has one more: code 8
     * has 1 and code 27 has 5.
     */
    private static int lengthExtraBits(int code) {
        return code < 8 ? 0 : (code - 4) / 4;
    }

    /**
     * Distance codes 0 to 3 have no extra bits, and each later pair has one more: code 4 has 1 and
     * code 29 has 13.
     */
    private static int distanceExtraBits(int code) {
        return code < 4 ? 0 : (code - 2) / 2;
    }

    /**
     * Starts a fixed Huffman block before its first symbol: BFINAL 0 and BTYPE 01, the value 2 in
     * 3 bits.
     */
    private void openBlock() {
        if (!blockOpen) {
            sendBits(2, 3);
            blockOpen = true;
        }
    }

    // The fixed literal/length code of RFC 1951 3.2.6, sent most significant bit first.
    private void sendCode(int symbol) {
        // Examples: literal 65 is 0x30 + 65 = 0x71 in 8 bits, 144 is 0x190 in 9 bits, END_BLOCK is
        // seven zero bits, and 280 is 0xC0 in 8 bits.
        if (symbol < 144) {
            sendBits(reverse(0x30 + symbol, 8), 8);
        } else if (symbol < 256) {
            sendBits(reverse(0x190 + symbol - 144, 9), 9);
        } else if (symbol < 280) {
            sendBits(reverse(symbol - 256, 7), 7);
        } else {
            sendBits(reverse(0xC0 + symbol - 280, 8), 8);
        }
    }

    /**
     * Reverses the low length bits. For example, reverse(6, 3) turns 110 into 011, which is 3.
     */
    private static int reverse(int code, int length) {
        int result = 0;
        for (int i = 0; i < length; i++) {
            result = result << 1 | (code >> i & 1);
        }
        return result;
    }

    /**
     * Appends the bits above those already waiting and writes each full byte, so fields come out
     * least significant bit first.
     */
    private void sendBits(int value, int length) {
        bitBuffer |= value << bitCount;
        bitCount += length;
        while (bitCount >= 8) {
            putByte(bitBuffer);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    /**
     * Pads the partial byte with zero bits and writes it, so the next write starts on a byte
     * boundary.
     */
    private void windup() {
        if (bitCount > 0) {
            putByte(bitBuffer);
        }
        bitBuffer = 0;
        bitCount = 0;
    }

    private void putByte(int value) {
        var_12a.setByte(var_18e + var_1db++, (byte) value);
    }

    /**
     * Least significant byte first, as LEN and NLEN are stored.
     */
    private void putShortLSB(int value) {
        putByte(value);
        putByte(value >> 8);
    }

    /**
     * Most significant byte first, as the zlib header and trailer are stored.
     */
    private void putShortMSB(int value) {
        putByte(value >> 8);
        putByte(value);
    }
}
