/*
 * Rotates an image by 90, 180 or 270 degrees into a new image sized for the turned picture. It
 * uses a bilinear affine transform about a pivot chosen so the result lands at the origin.
 */
package image;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class Rotate extends Converter {
    public BufferedImage convert(BufferedImage input, String[] args) {
        // Any other angle left after the modulo reaches the default case and throws. This includes
        // 0 and negatives such as -90.
        int degree = parseArgs(args)%360;

        int width = input.getWidth();
        int height = input.getHeight();
        int newWidth, newHeight;
        int centerWidth, centerHeight;
        switch (degree) {
         case  90:
            newWidth = height; newHeight = width;
            centerWidth = width/2;
            centerHeight = height/2;
            // This effectively pivots on (height/2, height/2). For a 400x300 image, x moves from
            // 200 to 150, which sends corner (0,0) to (300,0) and corner (400,300) to (0,400).
            centerWidth -= (width - height)/2;
            break;
         case 180:
            newWidth = width; newHeight = height;
            centerWidth = width/2;
            centerHeight = height/2;
            break;
         case 270:
            newWidth = height; newHeight = width;
            centerWidth = width/2;
            centerHeight = height/2;
            // The pivot becomes (width/2, width/2). For 400x300 that is (200,200), which places
            // the turned 300x400 picture at the origin.
            centerHeight += (width - height)/2;
            break;
         default:
            throw new IllegalArgumentException("Not supported angle.");
        }

        BufferedImage resized = new BufferedImage(newWidth, newHeight, input.getType());
        AffineTransform rotation = new AffineTransform();
        rotation.rotate(Math.toRadians(degree), centerWidth, centerHeight);
        AffineTransformOp affine = new AffineTransformOp(rotation, AffineTransformOp.TYPE_BILINEAR);
        affine.filter(input, resized);
        return resized;
    }

    /**
     * A missing angle gives 0. When a third word is present, args[1] is read only if that word
     * ends in deg, degree, rad or radian, and otherwise 0 is returned.
     */
    private int parseArgs(String[] args) {
        int degree = 0;
        if (args.length < 2) degree = 0;
        else if (args.length == 2) degree = Integer.parseInt(args[1]);
        else if (args.length >= 3)
            if (args[2].endsWith("deg") || args[2].endsWith("degree"))
                degree = Integer.parseInt(args[1]);
            else if (args[2].endsWith("rad") || args[2].endsWith("radian"))
                degree = Integer.parseInt(args[1]);

        return degree;
    }

    public static void main(String[] args) {
        new Rotate().parseArgs("resize 90".split(" "));
        new Rotate().parseArgs("resize 90 deg".split(" "));
        new Rotate().parseArgs("resize 90 rad".split(" "));
    }
}
