package com.galvonor.image.size;

/**
 * An unsupported format exception.
 * <p>(for the JAI implementation this exception is used as a wrapper for any JAI-specific exceptions, which we
 * encounter when trying to deal with unsupported (for our library) formats  (i.e. SVG)</p>
 */
public class UnsupportedFormatException extends ImageException {

    /**
     * Default constructor.
     *
     */
    public UnsupportedFormatException() {
    }

    /**
     * Creates UnsupportedFormatException with given error message.
     *
     * @param text the Exception message
     */
    public UnsupportedFormatException(String text) {
        // As a subclass it can be caught as ImageException, and ImageResizer rethrows it unchanged
        // so callers can tell the two apart.
        super(text);
    }
}
