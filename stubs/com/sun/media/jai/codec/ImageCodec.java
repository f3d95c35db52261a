/*
 * Stand-in for Java Advanced Imaging (JAI), which no registry serves: recognises the formats
 * that javax.imageio writes by the first bytes of a file.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An image format, known by the bytes its files start with.
 */
public class ImageCodec {
    /**
     * The known codecs by format name.
     */
    private static final Map<String, ImageCodec> CODECS = Map.of(
        "png", new ImageCodec("\u0089PNG"),
        "jpeg", new ImageCodec("\u00FF\u00D8"),
        "gif", new ImageCodec("GIF8"),
        "bmp", new ImageCodec("BM"),
        "tiff", new ImageCodec("II*\0", "MM\0*"));

    /**
     * Byte sequences that a file of this format may start with.
     */
    private final byte[][] signatures;

    private ImageCodec(String... signatures) {
        this.signatures = new byte[signatures.length][];
        for (int i = 0; i < signatures.length; i++) {
            this.signatures[i] = signatures[i].getBytes(StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Returns the names of the formats whose start the stream's next bytes match.
     * The stream is left where it was.
     *
     * @param src the stream
     * @return the format names, or null if none matches
     */
    public static String[] getDecoderNames(SeekableStream src) {
        List<String> names = new ArrayList<>();
        try {
            long start = src.getFilePointer();
            byte[] header = src.readNBytes(4);
            src.seek(start);
            for (Map.Entry<String, ImageCodec> codec : CODECS.entrySet()) {
                if (codec.getValue().isFormatRecognized(header)) {
                    names.add(codec.getKey());
                }
            }
        }
        catch (IOException e) {
            return null;
        }
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    /**
     * Returns the codec of the given format.
     *
     * @param name the format name
     * @return the codec, or null if the format is unknown
     */
    public static ImageCodec getCodec(String name) {
        // Only png, jpeg, gif, bmp and tiff are known here, whereas JAI also has codecs such as
        // pnm.
        return CODECS.get(name.toLowerCase());
    }

    /**
     * Returns how many bytes from the start of a file {@link #isFormatRecognized} needs.
     *
     * @return the number of header bytes
     */
    public int getNumHeaderBytes() {
        return signatures[0].length;
    }

    /**
     * Tells whether a file starting with the given bytes is of this format.
     *
     * @param header the file's first bytes
     * @return true if they match this format
     */
    public boolean isFormatRecognized(byte[] header) {
        for (byte[] signature : signatures) {
            if (header.length >= signature.length
                && Arrays.equals(header, 0, signature.length, signature, 0, signature.length)) {
                return true;
            }
        }
        return false;
    }
}
