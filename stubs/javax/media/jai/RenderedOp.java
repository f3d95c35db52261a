/*
 * Stand-in for Java Advanced Imaging (JAI), which no registry serves: an image, decoded from its
 * file by javax.imageio when first used.
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The result of an operation: an image loaded from a file or computed from another.
 */
public class RenderedOp {
    /**
     * File to decode on first use, or null for a computed image.
     */
    private File file;

    /**
     * The decoded or computed image.
     */
    private BufferedImage rendering;

    /**
     * Name of the format the image was decoded from.
     */
    private String formatName;

    RenderedOp(File file) {
        this.file = file;
    }

    RenderedOp(BufferedImage rendering) {
        this.rendering = rendering;
    }

    /**
     * Returns a property of the image, decoding it first if needed: "formatname",
     * "image_width" or "image_height".
     *
     * @param name property name
     * @return property value, or {@link Image#UndefinedProperty} for other names
     * @throws IllegalArgumentException if no reader decodes the file
     * @throws UncheckedIOException if the file can't be read
     */
    public Object getProperty(String name) {
        BufferedImage image = getRendering();
        // Names are matched case-sensitively here, unlike JAI, whose property names ignore case.
        switch (name) {
            case "formatname":
                return formatName;
            case "image_width":
                return image.getWidth();
            case "image_height":
                return image.getHeight();
            default:
                return Image.UndefinedProperty;
        }
    }

    BufferedImage getRendering() {
        if (rendering == null) {
            try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
                Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
                if (!readers.hasNext()) {
                    throw new IllegalArgumentException("Unsupported format: " + file);
                }
                ImageReader reader = readers.next();
                reader.setInput(in);
                formatName = reader.getFormatName();
                rendering = reader.read(0);
                reader.dispose();
            }
            catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return rendering;
    }
}
