/*
 * Deletes the output file if it exists and prints a notice. The input path and the arguments are
 * ignored.
 */
package image;

import java.io.File;

public class Remove implements Operation {
    public void operate(String input, String output, String[] args) {
        File f = new File(output);
        if (f.exists()) {
            System.out.println("removing "+output);
            f.delete();
        }
    }
}
