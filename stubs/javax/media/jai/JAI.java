/*
 * Stand-in for Java Advanced Imaging (JAI), which no registry serves: the "fileload", "scale" and
 * "filestore" operations, carried out by javax.imageio and Java 2D.
 */
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Creates images by named operations.
 */
public final class JAI {

    private JAI() {
    }

    /**
     * "fileload": an image over the given file, decoded when first used.
     *
     * @param operationName "fileload"
     * @param path the file path
     * @return the image
     */
    public static RenderedOp create(String operationName, Object path) {
        // operationName is ignored, so only the overload picks the operation, unlike JAI, which
        // dispatches by name.
        return new RenderedOp(new File((String) path));
    }

    /**
     * "scale": the block's source scaled by its "xScale" and "yScale" factors with its "interpolation".
     *
     * @param operationName "scale"
     * @param pb the source and parameters
     * @param hints ignored
     * @return the scaled image
     */
    public static RenderedOp create(String operationName, ParameterBlockJAI pb, RenderingHints hints) {
        // The hints are ignored here, unlike JAI, which passes them to the operation.
        BufferedImage source = ((RenderedOp) pb.getSource(0)).getRendering();
        int width = Math.round(source.getWidth() * (Float) pb.getParameter("xScale"));
        int height = Math.round(source.getHeight() * (Float) pb.getParameter("yScale"));
        ColorModel model = source.getColorModel();
        int type = model.hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        // images of 1, 2 or 4 bits a pixel, such as WBMP, keep their layout and colours
        BufferedImage scaled = source.getType() == BufferedImage.TYPE_BYTE_BINARY
            ? new BufferedImage(model, model.createCompatibleWritableRaster(width, height), false, null)
            : new BufferedImage(width, height, type);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            ((Interpolation) pb.getParameter("interpolation")).getRenderingHint());
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        return new RenderedOp(scaled);
    }

    /**
     * "filestore": writes the image to the given path in the given format at once.
     *
     * @param operationName "filestore"
     * @param image the image to write
     * @param path the file path
     * @param format the format name, such as "png" or "jpeg"
     * @param unused ignored
     * @return the image
     * @throws IOException if the file can't be written or no writer takes the format
     */
    public static RenderedOp create(String operationName, RenderedOp image, Object path, Object format,
        Object unused) throws IOException {
        if (!ImageIO.write(image.getRendering(), (String) format, new File((String) path))) {
            throw new IOException("No writer for format: " + format);
        }
        return image;
    }
}
