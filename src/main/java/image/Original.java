/*
 * The original command does nothing, so the output file is left as it is.
 */
package image;

import java.io.IOException;

public class Original implements Operation {
    public void operate(String input, String output, String[] args) throws IOException {}
}
