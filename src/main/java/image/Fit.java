/*
 * Scales an image to the largest size that fits inside a requested box while keeping its aspect
 * ratio, then uses Resize to draw the scaled copy.
 */
package image;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class Fit extends Resize {
    public BufferedImage convert(BufferedImage input, String[] args) {
        Object option = parseArgs(args);
        if (option instanceof Integer[]) {
            int width = ((Integer[]) option)[0];
            int height = ((Integer[]) option)[1];
            Dimension size = calcurateFittedSize(new Dimension(input.getWidth(), input.getHeight()),
                                                 new Dimension(width, height));
            return super.convert(input, size.width, size.height);
        }
        else { throw new RuntimeException(); }
    }

    /**
     * Only three or more words yield a size, taken from args[1] and args[2]. Two or fewer words
     * throw IllegalArgumentException.
     */
    private Object parseArgs(String[] args) {
        if (args.length < 2) throw new IllegalArgumentException("No new size specified.");
        else if (args.length >= 3) return new Integer[]{new Integer(args[1]), new Integer(args[2])};
        else throw new IllegalArgumentException("Too many arguments given.");
    }

    public static Dimension calcurateFittedSize(Dimension input, Dimension frame) {
        double wRate = (double) input.width / (double) frame.width;
        double hRate = (double) input.height / (double) frame.height;
        // The larger ratio wins so that both sides fit. A 400x300 image in a 100x100 frame gives
        // ratios 4 and 3, and dividing by 4 yields 100x75.
        if (wRate < hRate) wRate = hRate;
        return new Dimension((int) (input.width / wRate), (int) (input.height / wRate));
    }

    public static void main(String[] args) {
        new Fit().parseArgs("resize 80".split(" "));
        new Fit().parseArgs("resize 90 %".split(" "));
        new Fit().parseArgs("resize 120 percent".split(" "));
    }
}
