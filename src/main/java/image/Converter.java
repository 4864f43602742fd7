/*
 * Base for operations that read an image file, change it in memory and write the result.
 * Subclasses supply only convert, and operate does the file reading and writing around it.
 */
package image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

public abstract class Converter implements Operation {
    public abstract BufferedImage convert(BufferedImage input, String[] args);

    public void operate(String input, String output, String[] args) throws IOException {
        BufferedImage orig = ImageIO.read(new File(input));
        // ImageIO.read returns null when no registered reader accepts the file, so the operation
        // reports this and writes nothing.
        if (orig == null) { System.err.println(input+" is not an appropate image file."); return; }
        BufferedImage converted = convert(orig, args);
        // The output is always encoded as JPEG, whatever extension the output name has.
        ImageIO.write(converted, "jpeg", new File(output));
    }

    /**
     * Splits on whitespace, so a blank line gives an empty array.
     */
    public static String[] split(String line) {
        StringTokenizer st = new StringTokenizer(line);
        String[] string = new String[st.countTokens()];
        for (int i=0; st.hasMoreElements(); ++i) {
            string[i] = st.nextToken();
        }
        return string;
    }
}
