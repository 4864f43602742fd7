package photos;

import image.Converter;
import image.Engine;
import image.FormatFilter;
import image.MonolithicEngine;
import io.Directory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A folder of pictures; action is the command line that makes its pictures from its parent
 * gallery's, stored in the folder so that it comes back after a restart.
 */
public class Gallery implements Photo {
    private static final String actionFile = ".action";
    /**
     * One shared array is returned to callers, so changing its contents affects every picture
     * without a gallery.
     */
    static final String[] original = new String[] {"original"};
    private static final Engine engine = new MonolithicEngine();

    final Gallery parent;
    final String[] action;
    private final Directory dir;
    // kept so that each picture stays one object, vanished ones included
    private final Map<String, Picture> pictures = new TreeMap<String, Picture>();

    public Gallery(Directory dir, String[] action) {
        this(null, dir, action);
    }

    private Gallery(Gallery parent, Directory dir, String[] action) {
        this.parent = parent;
        this.dir = dir;
        this.action = action;
    }

    public String getName() {
        return dir.getName();
    }

    /**
     * The image files directly in the folder, by file name, read from disk once.
     */
    public Map<String, Picture> getPictures() {
        // An empty map triggers a rescan, so a gallery without pictures rereads its folder on
        // every call.
        return pictures.isEmpty() ? scan() : pictures;
    }

    /**
     * Adds the image files that appeared in the folder since the last scan.
     */
    private Map<String, Picture> scan() {
        File[] files = dir.listFiles(new FormatFilter());
        if (files != null) {
            for (File f : files) {
                // Entries are only ever added, so a file removed outside the program keeps its
                // Picture.
                if (f.isFile() && !pictures.containsKey(f.getName())) {
                    pictures.put(f.getName(), new Picture(this, f.getPath()));
                }
            }
        }
        return pictures;
    }

    public List<Gallery> getChildren() {
        List<Gallery> children = new ArrayList<Gallery>();
        File[] files = dir.listFiles();
        if (files == null) return children;
        // Sorted by path so the children come in the same order each time.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) children.add(new Gallery(this, new Directory(f), readAction(f)));
        }
        return children;
    }

    private static String[] readAction(File folder) {
        try {
            // Any read failure, a missing file included, gives the original action. The bytes use
            // the platform charset, as addGallery writes them.
            return Converter.split(new String(Files.readAllBytes(new File(folder, actionFile).toPath())));
        } catch (IOException e) {
            return original; // none stored
        }
    }

    /**
     * Runs the action over each of this gallery's pictures into the sub-folder, then stores the
     * action in it.
     */
    public Gallery addGallery(String name, String[] action) throws IOException {
        Directory sub = new Directory(new File(dir, name));
        Gallery gallery = new Gallery(this, sub, action);
        // an unknown command raises before anything is written
        gallery.propagate();
        sub.mkdir();
        // Stored as the words joined by single spaces; readAction reads it back when the parent
        // lists its children.
        Files.write(new File(sub, actionFile).toPath(), String.join(" ", action).getBytes());
        return gallery;
    }

    /**
     * Runs the action for each picture of the parent gallery that this one does not have yet;
     * returns the pictures it made.
     */
    public List<Picture> propagate() throws IOException {
        List<Picture> added = new ArrayList<Picture>();
        // A root gallery has no parent pictures to draw from.
        if (parent == null) return added;
        // The names are copied first because scan adds the new pictures to the same map.
        Set<String> known = new HashSet<String>(scan().keySet());
        // parent.scan also picks up pictures added to the parent since its last scan.
        for (Picture pict : parent.scan().values()) {
            if (!known.contains(pict.getName())) {
                // The output keeps the source file name, inside this gallery's folder.
                engine.convert(pict.getPath(), new File(dir, pict.getName()).getPath(), action);
            }
        }
        // Rescanning finds what the conversions made; only names new since the first scan are
        // returned.
        for (Picture pict : scan().values()) {
            if (!known.contains(pict.getName())) added.add(pict);
        }
        return added;
    }

    /**
     * Each picture's path with its action, vanished ones as {"remove"}.
     */
    public Map<String, String[]> getActions() {
        Map<String, String[]> actions = new TreeMap<String, String[]>();
        for (Picture pict : getPictures().values()) actions.put(pict.getPath(), pict.getAction());
        return actions;
    }

    public String[] getInfo() {
        return new String[] {
            "Name: " + getName(),
            "Folder: " + dir.getAbsolutePath(),
            "Pictures: " + getPictures().size(),
            "Action: " + String.join(" ", action)
        };
    }

    public void vanish() {
        // Removes the folder and everything in it; this object and its picture map stay as they
        // were.
        dir.deleteAll();
    }
}
