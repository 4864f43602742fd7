/*
 * File filter that accepts directories, and files whose path ends in a dot followed by any format
 * name ImageIO can write.
 */
package image;

import java.io.File;
import java.io.FileFilter;

import javax.imageio.ImageIO;

public class FormatFilter implements FileFilter {
    private static final String[] formats = ImageIO.getWriterFormatNames();
    private static final String[] suffixes = new String[formats.length];

    static {
        for (int i = 0; i < formats.length; ++i) suffixes[i] = "."+formats[i];
    }

    public boolean accept(File pathname) {
        if (pathname.isDirectory()) return true;
        // endsWith is case-sensitive, so an upper-case extension passes only if ImageIO lists that
        // exact spelling.
        for (String suffix: suffixes) if (pathname.getPath().endsWith(suffix)) return true;
        return false;
    }
}
