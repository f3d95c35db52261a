/*
 * Stand-in for Java Advanced Imaging (JAI), which no registry serves: an interpolation type,
 * carried out by Java 2D's matching rendering hint.
 */
package javax.media.jai;

import java.awt.RenderingHints;

/**
 * An interpolation method used when scaling an image.
 */
public class Interpolation {
    /**
     * Nearest neighbour interpolation.
     */
    public static final int INTERP_NEAREST = 0;

    /**
     * Bilinear interpolation.
     */
    public static final int INTERP_BILINEAR = 1;

    /**
     * Bicubic interpolation.
     */
    public static final int INTERP_BICUBIC = 2;

    /**
     * Java 2D interpolation hints, indexed by interpolation type.
     */
    private static final Object[] HINTS = {RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR,
        RenderingHints.VALUE_INTERPOLATION_BILINEAR, RenderingHints.VALUE_INTERPOLATION_BICUBIC};

    /**
     * Java 2D interpolation hint of this method.
     */
    private final Object renderingHint;

    private Interpolation(Object renderingHint) {
        this.renderingHint = renderingHint;
    }

    /**
     * Returns the interpolation of the given type.
     *
     * @param type one of INTERP_NEAREST, INTERP_BILINEAR, INTERP_BICUBIC
     * @return the interpolation
     */
    public static Interpolation getInstance(int type) {
        // An unknown type throws ArrayIndexOutOfBoundsException here, whereas JAI throws
        // IllegalArgumentException.
        return new Interpolation(HINTS[type]);
    }

    Object getRenderingHint() {
        return renderingHint;
    }
}
