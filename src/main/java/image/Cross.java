/*
 * Draws a red X from corner to corner onto the image and returns that same image object, now
 * altered.
 */
package image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class Cross extends Converter {
    public BufferedImage convert(BufferedImage input, String[] args) {
        Graphics graphics = input.getGraphics();
        graphics.setColor(Color.red);
        // The six offsets from -3 to 2 shift each diagonal sideways, which makes both strokes six
        // pixels wide.
        for (int i = -3; i < 3; ++i) {
            graphics.drawLine(i, 0, input.getWidth()+i, input.getHeight());
            graphics.drawLine(input.getWidth()+i, 0, i, input.getHeight());
        }
        return input;
    }

    private Object parseArgs(String[] args) {
        return null;
    }

    public static void main(String[] args) {
        new Cross().parseArgs("cross".split(" "));
    }
}
