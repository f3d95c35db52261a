package com.galvonor.image.size;

/**
 * Wrapper-exception for any problems that occur in JAI. Any JAI-related exception can be wrapped by ImageException
 * and rethrown to the client. It is also used if we are working with file that is not an image (i.e. it does not exist).
 */
public class ImageException extends Exception {
    /**
     * Default constructor.
     *
     */
    public ImageException() {
    }


    /**
     * Construct exception with message
     *
     * @param text message text
     */
    public ImageException(String text) {
        // The message is the only detail kept; ImageResizer wraps other exceptions by passing
        // their message, not the exception itself.
        super(text);
    }


}
