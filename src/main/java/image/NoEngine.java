/*
 * Engine whose convert and queue calls do nothing, so any work handed to it is dropped. It reports
 * zero worker threads.
 */
package image;

import java.io.IOException;
import java.io.Serializable;

public class NoEngine implements Engine, Serializable {
    private static final long serialVersionUID = "image/NoEngine".hashCode();

    public void convert(String input, String output, String[] args) throws IOException {
    }

    public void queue(String input, String output, String[] args) throws IOException {
    }

    public int getThreads() { return 0; }
}
