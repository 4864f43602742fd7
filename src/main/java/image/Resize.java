/*
 * Scales an image either by a factor or to an exact width and height, drawing a scaled copy into a
 * new image.
 */
package image;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class Resize extends Converter {
    protected BufferedImage convert(BufferedImage input, int width, int height) {
        Image scaled = input.getScaledInstance(width, height, input.getType());
        BufferedImage resized = new BufferedImage(
            width, height, (input.getType()==BufferedImage.TYPE_CUSTOM)?BufferedImage.TYPE_INT_RGB:input.getType());
        resized.getGraphics().drawImage(scaled, 0, 0, width, height, null);
        return resized;
    }

    public BufferedImage convert(BufferedImage input, String[] args) {
        Object option = parseArgs(args);
        int width, height;
        if (option instanceof Double) {
            double factor = (Double) option;
            // The factor multiplies each side and the result is truncated. A factor of 2 on a
            // 401x300 image gives 802x600, and 0.5 gives 200x150.
            width = (int) (factor * input.getWidth());
            height = (int) (factor * input.getHeight());
        } else if (option instanceof Integer[]) {
            width = ((Integer[]) option)[0];
            height = ((Integer[]) option)[1];
        }
        else { throw new RuntimeException(); }
        return convert(input, width, height);
    }

    /**
     * Two words give a factor. Three or more words give a factor when the third ends in % or
     * percent, and a width and height otherwise. Fewer than two words throw.
     */
    private Object parseArgs(String[] args) {
        if (args.length < 2) throw new IllegalArgumentException("No new size specified.");
        else if (args.length == 2) return new Double(args[1]);
        else if (args.length >= 3)
            if (args[2].endsWith("%") || args[2].endsWith("percent")) return new Double(args[1]);
            else return new Integer[]{new Integer(args[1]), new Integer(args[2])};
        else throw new IllegalArgumentException("Too many arguments given.");
    }

    public static void main(String[] args) {
        new Resize().parseArgs("resize 80".split(" "));
        new Resize().parseArgs("resize 90 %".split(" "));
        new Resize().parseArgs("resize 120 percent".split(" "));
    }
}
