package image;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Copies the input file's bytes to the output path.
 */
public class Copy implements Operation {
    public void operate(String input, String output, String[] args) throws IOException {
        // Files.copy without options fails when the output already exists instead of overwriting
        // it.
        Files.copy(new File(input).toPath(), new File(output).toPath());
    }
}
