/*
 * A single action that an engine runs on an input path, an output path and the command words.
 */
package image;

import java.io.IOException;

public interface Operation {
    public void operate(String input, String output, String[] args) throws IOException;
}
