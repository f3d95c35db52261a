/*
 * Stand-in for Java Advanced Imaging (JAI), which no registry serves: a seekable stream over a file.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A seekable stream that reads a file.
 */
public class FileSeekableStream extends SeekableStream {
    /**
     * The file read.
     */
    private final RandomAccessFile file;

    /**
     * Opens the file with the given path.
     *
     * @param name the file path
     * @throws IOException if the file can't be opened
     */
    public FileSeekableStream(String name) throws IOException {
        file = new RandomAccessFile(name, "r");
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    @Override
    long getFilePointer() throws IOException {
        return file.getFilePointer();
    }

    @Override
    public void seek(long pos) throws IOException {
        file.seek(pos);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
