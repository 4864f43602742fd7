/*
 * Checks that the engine's "copy" command gives an output file with exactly the input's four
 * bytes.
 */
package image;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyCommandCopiesTheInputBytes() throws Exception {
        File input = tmp.newFile("in.jpg");
        Files.write(input.toPath(), new byte[] {1, 2, 3, 4});
        // The test never creates the "out" folder, so the convert call has to produce the output
        // there itself.
        File output = new File(tmp.getRoot(), "out/in.jpg");
        new MonolithicEngine().convert(input.getPath(), output.getPath(), new String[] {"copy"});
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(output.toPath()));
    }
}
