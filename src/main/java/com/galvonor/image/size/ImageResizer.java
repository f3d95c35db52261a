package com.galvonor.image.size;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.SeekableStream;

import java.io.File;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.RenderedOp;

/**
 * A class that provides functionality to resize images to different sizes.
 * <p><b>Thread Safety:</b> This class is mutable and not thread safe.</p>
 */
public class ImageResizer {

    /**
     * Source original image file to work with.
     */
    private File originalFile = null;

    /**
     * String identifier of original image format.
     */
    private String imageFormat = null;

    /**
     * Rendered operator for this original image.
     */
    private RenderedOp image = null;

    /**
     * Image information structure for original image file.
     */
    private ImageInfo imageInfo = null;

    /**
     * Holds the Interpolation object used during rescaling.
     */
    private Interpolation interpolation;

    /**
     * Construct the image resizer, using the given file as the original image.
     * By default, Interpolation method is set to BILINEAR.
     * The known interpolation types are:
     * <ul>
     * <li> Interpolation.INTERP_BICUBIC</li>
     * <li> Interpolation.INTERP_BILINEAR</li>
     * <li> Interpolation.INTERP_NEAREST</li>
     * </ul>
     *
     * @param f the original image file.
     * @throws IllegalArgumentException if the original file is null.
     */
    public ImageResizer(File f) {

        // Rejecting null here lets every later method use originalFile without a check; whether
        // the file exists is only checked on the first getImageInfo call.
        if (f == null) {
            throw new IllegalArgumentException("Original file is null.");
        }

        originalFile = f;

        // Every resize uses this interpolation; nothing else in the class changes it after
        // construction.
        setInterpolation(Interpolation.INTERP_BILINEAR);
    }

    /**
     * Generates a scaled image that is smaller or larger than the original image.
     *
     * @param scaledTarget The output file.
     * @param scaleFactor the factor used to generated the scaled image.
     * Any value greater than 1 will produce a larger image. Values less than one will produce smaller images.
     * @throws IllegalArgumentException if scaleFactor is less than or equal to 0.
     * @throws IllegalArgumentException if scaledTarget is null.
     * @throws ImageException if any error occurs during scaling image
     */
    public void scale(File scaledTarget, double scaleFactor) throws ImageException {

        if (scaledTarget == null) {
            throw new IllegalArgumentException("Scaled argument is null!");
        }

        if (scaleFactor <= 0) {
            throw new IllegalArgumentException("scaleFactor must be positive!");
        }

        // This loads and caches the image, and sets imageFormat, before the dimensions are read;
        // any load failure is thrown from here.
        getImageInfo();

        // Truncation can reach 0 for small results, for example a 3-pixel side times 0.2 gives 0,
        // and resize then throws IllegalArgumentException.
        int newWidth = (int) (imageInfo.getWidth() * scaleFactor);
        int newHeight = (int) (imageInfo.getHeight() * scaleFactor);

        resize(scaledTarget, newWidth, newHeight);
    }

    /**
     * Generates a scaled image with specified width. The height is adjusted based on the scale factor proportionate
     * to the original width.
     *
     * @param scaledTarget The output file.
     * @param newWidth the desired new width to scale the image to
     * @throws IllegalArgumentException if newWidth is less than or equal to 0.
     * @throws IllegalArgumentException if scaledTarget is null.
     * @throws ImageException if any error occurs during scaling image
     */
    public void scaleToWidth(File scaledTarget, int newWidth) throws ImageException {

        if (scaledTarget == null) {
            throw new IllegalArgumentException("Scaled argument is null!");
        }

        if (newWidth <= 0) {
            throw new IllegalArgumentException("newWidth must be positive!");
        }
        getImageInfo();

        // For example, a 300 x 200 image at width 100 gives 0.33333334f and height (int) 66.67 =
        // 66. A very flat image can truncate to 0, which resize rejects.
        float scaleFactor = (float) newWidth / imageInfo.getWidth();
        int newHeight = (int)(imageInfo.getHeight() * scaleFactor);

        resize(scaledTarget, newWidth, newHeight);
    }

    /**
     * Generate a scaled image with specified height. The width is adjusted based on the scale factor proportionate to
     * the original height.
     *
     * @param scaledTarget The output file.
     * @param newHeight the desired new height to scale the image to
     * @throws IllegalArgumentException if newHeight is less than or equal to 0.
     * @throws IllegalArgumentException if scaledTarget is null.
     * @throws ImageException if any error occurs during scaling image
     */
    public void scaleToHeight(File scaledTarget, int newHeight) throws ImageException {

        if (scaledTarget == null) {
            throw new IllegalArgumentException("Scaled argument is null!");
        }

        if (newHeight <= 0) {
            throw new IllegalArgumentException("newHeight must be positive!");
        }
        getImageInfo();

        // For example, a 400 x 300 image at height 150 gives 0.5 and width 200.
        float scaleFactor = (float) newHeight / imageInfo.getHeight();
        int newWidth = (int)(imageInfo.getWidth() * scaleFactor);

        resize(scaledTarget, newWidth, newHeight);
    }

    /**
     * Generate a scaled image with specified width and height.
     * <p><b>Note:</b>The aspect ratio may be lost if the width and height are changed independently.
     * i.e. An original image that is 200 x 140 (x:y ratio of 1.42) if scaled to 180 x 180 (1.0 ratio)
     * will probably not look like the original image but squished Keep this in mind when using this method.
     * </p>
     *
     * @param scaledTarget The output file.
     * @param newWidth the desired new width to scale the image to
     * @param newHeight the desired new height to scale the image to
     * @throws IllegalArgumentException if newWidth is less than or equal to 0.
     * @throws IllegalArgumentException if newHeight is less than or equal to 0.
     * @throws IllegalArgumentException if scaledTarget is null.
     * @throws ImageException if any error occurs during scaling image
     */
    public void resize(File scaledTarget, int newWidth, int newHeight) throws ImageException {

        if (scaledTarget == null) {
            throw new IllegalArgumentException("Resized file is null!");
        }

        if (newWidth <= 0) {
            throw new IllegalArgumentException("New width is < 0");
        }

        if (newHeight <= 0) {
            throw new IllegalArgumentException("New height is < 0");
        }

        try {
            getImageInfo();

            // Scale factors are relative to the original size, so every call starts from the
            // source image, not from an earlier result.
            float xScaleFactor = (float) newWidth / imageInfo.getWidth();
            float yScaleFactor = (float) newHeight / imageInfo.getHeight();

            ParameterBlockJAI pb = new ParameterBlockJAI("scale");
            pb.addSource(image);
            pb.setParameter("xScale", xScaleFactor);
            pb.setParameter("yScale", yScaleFactor);
            pb.setParameter("interpolation", interpolation);

            RenderedOp imageOp = JAI.create("scale", pb, null);

            // The output is always encoded in the source's detected format, whatever extension
            // scaledTarget has.
            JAI.create("filestore", imageOp, scaledTarget.getAbsolutePath(), imageFormat, null);
        }
        catch (ImageException e) {
            // Rethrown as is so UnsupportedFormatException from getImageInfo keeps its type
            // instead of being wrapped by the generic catch below.
            throw e;
        }
        catch (Exception e) {
            // Only the message of the JAI or I/O exception is kept.
            throw new ImageException(e.getMessage());
        }
    }

    /**
     * Returns information about the original image, namely its width and height.
     * This method must determine whether the original file is an image. If the file is in an image format not supported,
     * then this method will throw an UnsupportedFormatException. The image is loaded lazily on the first call.
     *
     * @return ImageInfo object containing information about the image
     * @throws ImageException if any error occurs while reading the image
     * @throws UnsupportedFormatException if original image format is not supported or the file does not exist
     */
    public ImageInfo getImageInfo() throws ImageException {

        // After one success the result is never reloaded, so later changes to the file are not
        // seen. A failed load leaves imageInfo null, so the next call tries again.
        if (imageInfo != null) {
            return imageInfo;
        }

        try {

            try {
                if (!originalFile.exists()) {
                    // The catch below turns this into an UnsupportedFormatException, so a missing
                    // file is reported as an unsupported format.
                    throw new ImageException("File does not exist!");
                }

                image = JAI.create("fileload", originalFile.getAbsolutePath());

                // forces the image to be decoded, so unsupported formats fail here
                image.getProperty("formatname");
            }
            catch (Exception e) {
                // most likely a
                // com.sun.media.jai.codec.FileCacheSeekableStream: java.io.IOException: Unsupported format
                // cause it's a currently unsupported format (i.e. SVG) or a missing file
                throw new UnsupportedFormatException(e.getMessage());
            }

            // The format is probed with a separate stream from the one JAI uses for decoding.
            imageFormat = getImageFormat();

            int width;
            int height;

            // A missing property or a non-Integer value both fail this instanceof check.
            Object obj = image.getProperty("image_width");
            if (obj instanceof Integer) {
                width = (Integer) obj;
            }
            else {
                throw new ImageException("Unable to retrieve width!");
            }

            obj = image.getProperty("image_height");
            if (obj instanceof Integer) {
                height = (Integer) obj;
            }
            else {
                throw new ImageException("Unable to retrieve height!");
            }

            // Set last, so the cache is filled only when width and height are both known.
            imageInfo = new ImageInfo(width, height);

            return imageInfo;
        }
        catch (UnsupportedFormatException e) {
            // This catch must stay before the ImageException catch to keep the subtype.
            throw e; // a wrapper for ImageException
        }
        catch (ImageException e) {
            throw e;
        }
        catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    /**
     * {@code setInterpolation} sets the Interpolation method to be used to generate
     * the scaled image. At present, 3 interpolation types are supported:
     * BICUBIC, BILINEAR and NEAREST.
     *
     * @param interpolationType - interpolation type
     */
    private void setInterpolation(int interpolationType) {
        this.interpolation = Interpolation.getInstance(interpolationType);
    }

    /**
     * Retrieve original image format for current image file.
     *
     * @return image format
     */
    private String getImageFormat() {

        String format = "";

        String path = originalFile.getAbsolutePath();
        SeekableStream stream = null;
        try {
            stream = new FileSeekableStream(path);
        }
        catch (Exception e) {
            // can't read file, so return by extension name
            return getImageFormatByExtension();
        }

        //
        //Retrieve an array of the names of the registered decoders
        //which might be able to decode the contents of the stream.
        //If no decoders are registered, null will be returned.
        //Otherwise, at least one String will be returned.
        //
        String[] decoders = ImageCodec.getDecoderNames(stream);
        // This early return skips the stream close below.
        if (decoders == null) {
            // no decoder available, try to retrieve by file extension
            return getImageFormatByExtension();
        }

        for (int i = 0; i < decoders.length; i++) {
            ImageCodec codec = ImageCodec.getCodec(decoders[i]);
            int hdrBytes = codec.getNumHeaderBytes();
            // Each codec declares its own header length, so the buffer is sized per decoder.
            byte[] bytes = new byte[hdrBytes];
            try {
                // A file shorter than the header makes readFully throw, which ends probing and
                // leads to the extension fallback.
                stream.readFully(bytes);

                if (codec.isFormatRecognized(bytes)) {
                    // best match
                    format = decoders[i];
                    break;
                }

                // Rewind so the next decoder reads its header from the first byte.
                stream.seek(0);
            }
            catch (Exception e) {
                // stop probing on read errors
                break;
            }
        }

        try {
            stream.close();
        }
        catch (Exception e) {
            // continue
        }

        // Empty means no decoder recognized the header.
        if (format.length() > 0) {
            return format;
        }

        // Fall back on the file's extension.
        return getImageFormatByExtension();
    }

    /**
     * Retrieve original image format by file extension.
     *
     * @return image format
     */
    private String getImageFormatByExtension() {
        String format = "";

        if (format.length() == 0) {
            // get image extension
            String fileName = originalFile.getAbsolutePath();

            //In the event that there is no DOT to cause earlier stop we start at the name end
            for (int i = fileName.length() - 1; i >= 0 && fileName.charAt(i) != '.'; i--) {
                // Characters are collected backwards up to the last dot, so "/img/photo.JPG" gives
                // "jpg".
                format = fileName.charAt(i) + format;
            }
        }

        // return lowercase extension
        return format.toLowerCase();
    }
}
