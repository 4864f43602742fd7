/*
 * Contract for running a named image command on an input path and an output path, either now or
 * queued.
 */
package image;

import java.io.IOException;

public interface Engine {
    public void convert(String input, String output, String[] args) throws IOException;
    public void queue(String input, String output, String[] args) throws IOException;
    public int getThreads();
}
