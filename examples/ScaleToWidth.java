import com.galvonor.image.size.ImageInfo;
import com.galvonor.image.size.ImageResizer;

import java.io.File;

/**
 * Prints an image's width and height and writes a copy of it scaled to the given width.
 * Usage: java -cp target/classes examples/ScaleToWidth.java ORIGINAL COPY WIDTH
 */
public class ScaleToWidth {

    /**
     * Runs the example.
     *
     * @param args original file, copy file and new width
     * @throws Exception if the image can't be read or written
     */
    public static void main(String[] args) throws Exception {
        // Three arguments are needed; with fewer, this throws ArrayIndexOutOfBoundsException.
        ImageResizer resizer = new ImageResizer(new File(args[0]));
        ImageInfo info = resizer.getImageInfo();
        System.out.println(info.getWidth() + " x " + info.getHeight());
        // args[2] must parse as an int, and a width of zero is rejected with
        // IllegalArgumentException.
        resizer.scaleToWidth(new File(args[1]), Integer.parseInt(args[2]));
    }
}
