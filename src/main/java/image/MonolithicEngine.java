/*
 * Runs commands synchronously. The first word picks an operation from a static table, and that
 * operation runs only when the output is missing or older than the input.
 */
package image;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class MonolithicEngine implements Engine, Serializable {
    private static final long serialVersionUID = "image/MonolithicEngine".hashCode();
    /**
     * Static and shared, so every engine and every thread uses the same operation instances.
     */
    private static final Map<String, Operation> commands = new Hashtable<String, Operation>();

    static {
        commands.put("original", new Original());
        commands.put("copy", new Copy());
        commands.put("remove", new Remove());
        commands.put("rename", new Rename());
        commands.put("resize", new Resize());
        commands.put("fit", new Fit());
        commands.put("rotate", new Rotate());
        commands.put("cross", new Cross());
    }

    public void convert(String input, String output, String[] args) throws IOException {
        // args must hold at least the command word. An empty array throws
        // ArrayIndexOutOfBoundsException.
        Operation op = commands.get(args[0]);
        if (op == null) throw new RuntimeException(args[0]+" is not a valid command.");

        File in = new File(input);
        File out = new File(output);
        // A missing input makes the call do nothing, and no error is raised.
        if (in.exists()) {
            File parent = out.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs())
                throw new RuntimeException(parent.getAbsolutePath()+" directory cannot be created.");
            // A stale output is deleted first. If the deletion fails, the operation is skipped and
            // the old output stays.
            if (!out.exists()) op.operate(input, output, args);
            else if (out.lastModified() < in.lastModified() && out.delete()) op.operate(input, output, args);
        }
    }

    public void queue(String input, String output, String[] args) throws IOException {
        convert(input, output, args);
    }

    public int getThreads() { return 0; }

    public static void main(String[] args) throws Exception {
        String path = "pict/min.jpg";
        new MonolithicEngine().convert(path, "/tmp/x3.jpg", "cross".split(" "));
    }
}
