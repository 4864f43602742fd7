package io;

import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import photos.Picture;

/**
 * Names and describes the fitted thumbnail of a picture; suffix and operation are derived from
 * fittedSize and rebuilt whenever it is set.
 */
public class PictureThumbnail implements Serializable {
    
    private static final long serialVersionUID = "io/PictureThumbnail".hashCode();
    
    // parameter
    private Dimension fittedSize;
    
    // working area
    private transient String suffix;
    private transient String[] operation;
    
    public PictureThumbnail() {
        setSmallSize(new Dimension(100, 100));
    }
    
    public void setSmallSize(Dimension size) {
        fittedSize = size;
        // For a 100x100 size the suffix is "-100x100" and the operation is fit 100 100.
        suffix = "-" + size.width + "x" + size.height;
        operation = new String[] {"fit", Integer.toString(size.width), Integer.toString(size.height)};
    }
    
    public Dimension getSmallSize() {
        return fittedSize;
    }
    
    public String resolvePath(Picture pict) {
        return pict.getAbsolutePath() + resolveSuffix(pict);
    }
    
    public String resolveSuffix(Picture pict) {
        // XXX: this is not good way. move it some place else.
        String[] action = pict.getAction();
        // Assumes getAction returns at least one element; an empty array throws here.
        if ("cross".equals(action[0])) {
            return suffix + "+cross";
        }
        return suffix;
    }
    
    /**
     * Step 0 fits the original into the cache; for a "cross" picture step 1 applies cross to that
     * fitted copy, writing to the "+cross" path, so index order is execution order.
     */
    public String[][][] resolveOperation(Picture pict, DiskCache cache) {
        // XXX: this is not good way. move it some place else.
        // if image has more than 2 action, return appropriate array of operation.
        boolean multi = "cross".equals(pict.getAction()[0]);
        int count = multi ? 2 : 1;
        String[][][] reslv = new String[count][][];
        for (int i = 0; i < count; i++) {
            reslv[i] = new String[3][];
        }
        if (multi) {
            reslv[1][0] = new String[] {cache.resolveCachedPath(pict.getAbsolutePath() + suffix)};
            reslv[1][1] = new String[] {cache.resolveCachedPath(resolvePath(pict))};
            reslv[1][2] = new String[] {"cross"};
        }
        reslv[0][0] = new String[] {pict.getAbsolutePath()};
        reslv[0][1] = new String[] {cache.resolveCachedPath(pict.getAbsolutePath() + suffix)};
        reslv[0][2] = operation;
        return reslv;
    }
    
    // XXX: better to write some code to get macimam size of working space.
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(0); // version
        // version 0
        out.writeObject(fittedSize);
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        switch (in.readInt()) {
            case 0:
            // version 0
            setSmallSize((Dimension) in.readObject());
            break;
        }
    }
    
}
