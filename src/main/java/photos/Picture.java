package photos;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;

/**
 * One picture file of a gallery; its path is exactly the one it was made with.
 */
public class Picture extends File implements Photo {
    private final Gallery gallery;
    /**
     * Set by vanish only; from then on getAction reports remove.
     */
    private boolean deleted;

    public Picture(Gallery gallery, String path) {
        super(path);
        this.gallery = gallery;
    }

    /**
     * The command words that made this picture: its gallery's action, {"original"} without a
     * gallery and {"remove"} once vanished.
     */
    public String[] getAction() {
        if (deleted) return new String[] {"remove"};
        // The gallery's own array is returned, not a copy.
        return gallery == null ? Gallery.original : gallery.action;
    }

    /**
     * The actions from the root gallery down to this picture, root first.
     */
    public String[][] getActionHistory() {
        LinkedList<String[]> history = new LinkedList<String[]>();
        history.add(getAction());
        // Walks up to the root, putting each action in front; a picture in a root gallery gets
        // just its own action.
        for (Gallery g = gallery == null ? null : gallery.parent; g != null; g = g.parent) {
            history.addFirst(g.action);
        }
        return history.toArray(new String[history.size()][]);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void vanish() {
        delete();
        deleted = true;
    }

    public String[] getInfo() {
        // File.length and lastModified give 0 for a missing file, so a vanished picture shows size
        // 0 and the epoch.
        return new String[] {
            "Name: " + getName(),
            "Folder: " + getAbsoluteFile().getParent(),
            "Size: " + length() + " bytes",
            "Last modified: " + new Date(lastModified()),
            "Action: " + String.join(" ", getAction())
        };
    }

    /**
     * The tree labels a picture with its file name.
     */
    public String toString() {
        return getName();
    }
}
