package com.galvonor.image.size;

/**
 * Information about an image, namely its width and height.
 */
public class ImageInfo {
    /**
     * Image width in pixels.
     */
    private final int width;

    /**
     * Image height in pixels.
     */
    private final int height;

    /**
     * Construct image information with given size.
     *
     * @param width image width in pixels
     * @param height image height in pixels
     */
    public ImageInfo(int width, int height) {
        // Sizes are kept exactly as given, with no check for zero or negative values, and never
        // change afterwards.
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the image width.
     *
     * @return width in pixels
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns the image height.
     *
     * @return height in pixels
     */
    public int getHeight() {
        return height;
    }
}
