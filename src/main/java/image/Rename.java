/*
 * Moves an existing output file to the path given as the second word, but only when exactly two
 * words are passed.
 */
package image;

import java.io.File;

public class Rename implements Operation {
    public void operate(String input, String output, String[] args) {
        File f = new File(output);
        if (args.length == 2 && f.exists()) {
            System.out.println("renaming "+output+" to "+args[1]);
            f.renameTo(new File(args[1]));
        }
    }
}
