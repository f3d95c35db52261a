/*
 * Stand-in for Java Advanced Imaging (JAI), which no registry serves: an input stream that can
 * move back to an earlier position.
 */
package com.sun.media.jai.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that can seek.
 */
public abstract class SeekableStream extends InputStream {

    /**
     * This is package-private here, unlike JAI, where getFilePointer is public.
     */
    abstract long getFilePointer() throws IOException;

    /**
     * Moves to the given position.
     *
     * @param pos the position, counted in bytes from the start
     * @throws IOException if an I/O error occurs
     */
    public abstract void seek(long pos) throws IOException;

    /**
     * Reads exactly as many bytes as the array holds.
     *
     * @param b the array to fill
     * @throws EOFException if the stream ends first
     * @throws IOException if an I/O error occurs
     */
    public void readFully(byte[] b) throws IOException {
        if (readNBytes(b, 0, b.length) < b.length) {
            throw new EOFException();
        }
    }
}
