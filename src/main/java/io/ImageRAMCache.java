/*
 * Caches decoded images in memory keyed by file path, evicting entries by count and by JVM heap
 * headroom before each load. getImageIcon serves from the map or reads the whole file into bytes
 * to build an ImageIcon, retrying once after clearing the map if memory runs out. The largest file
 * read so far feeds the headroom check. run prints statistics every two seconds until interrupted;
 * serialization stores only the enabled flag and count limit after a version tag.
 */
package io;

import image.Fit;

import java.awt.Dimension;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TreeMap;

import javax.swing.ImageIcon;

public class ImageRAMCache implements Runnable, Serializable {
    
    private static final long serialVersionUID = "io/ImageRAMCache".hashCode();
    
    // attribute
    boolean isEnabled = true;
    
    // working area
    private transient TreeMap<String, ImageIcon> images = new TreeMap<String, ImageIcon>();
    /**
     * Eviction runs before a load and the new icon is put afterwards, so the map can hold maxCount
     * + 1 entries.
     */
    private int maxCount = 10;
    private static transient Runtime runtime = Runtime.getRuntime();
    /**
     * Largest byte count read so far; starts at 0 and only grows.
     */
    private int maxFileSize;
    
    public static final ImageIcon noImageIcon = new ImageIcon();
    
    public void printStats() {
        System.out.println("Cache size:" + images.size()
                + " max:" + runtime.maxMemory()
                + " total:" + runtime.totalMemory()
                + " free:" + runtime.freeMemory()
                + " avil:" + availableMemory()
                + " file:" + maxFileSize
                + " free%:" + ((double) runtime.freeMemory() / runtime.maxMemory()));
    }
    
    public void run() {
        try {
            while (true) {
                Thread.sleep(2000);
                printStats();
            }
        } catch (InterruptedException e) {
            System.out.println("Interrupted.");
        }
    }
    
    private long availableMemory() {
        // Heap still usable: unallocated growth room plus free space already allocated. Example:
        // max 1000, total 600, free 100 gives 500.
        return runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
    }
    
    private boolean needsFree() {
        if (images.size() > maxCount) {
            return true;
        }
        // Example: with a 1000 MB maximum, under 200 MB available triggers eviction; after a 30 MB
        // file, under 300 MB also triggers it via the next check.
        if ((double) availableMemory() / runtime.maxMemory() < 0.2) {
            return true;
        }
        if (availableMemory() < 10 * maxFileSize) {
            return true;
        }
        return false;
    }
    
    private void adjustCache() {
        while (images.size() > 0 & needsFree()) {
            // TreeMap's first key is the lexicographically smallest path, so eviction follows path
            // order, not age or use.
            images.remove(images.firstKey());
            // Collecting after each removal lets the next needsFree see the reclaimed memory.
            runtime.gc();
        }
    }
    
    private ImageIcon createIcon(String path) {
        adjustCache();
        try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(path))) {
            // Presized to the largest file seen; 0 on the first load is a valid capacity.
            ByteArrayOutputStream output = new ByteArrayOutputStream(maxFileSize);
            byte[] buffer = new byte[1024 * 1024];
            int size;
            while ((size = input.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
            buffer = output.toByteArray();
            if (maxFileSize < buffer.length) {
                maxFileSize = buffer.length;
            }
            return new ImageIcon(buffer);
        } catch (IOException e) {
            // A missing or unreadable file surfaces as an unchecked exception and nothing is
            // cached.
            throw new RuntimeException(e);
        }
    }
    
    public ImageIcon getImageIcon(String path) {
        if (!isEnabled) {
            // When disabled, every call reads the file again and the map is left untouched.
            return createIcon(path);
        }
        ImageIcon icon = images.get(path);
        if (icon != null) {
            return icon;
        }
        try {
            icon = createIcon(path);
            images.put(path, icon);
            return icon;
        } catch (OutOfMemoryError e) {
            images.clear();
            System.gc();
            icon = createIcon(path);
            images.put(path, icon);
            return icon;
        }
    }
    
    public ImageIcon getImageIcon(String path, int width, int height) {
        ImageIcon icon = getImageIcon(path);
        if (icon == noImageIcon) {
            return icon;
        }
        Dimension d = Fit.calcurateFittedSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()), new Dimension(width, height));
        // The scaled icon is built anew on each call and never cached; only the full-size icon is.
        return new ImageIcon(icon.getImage().getScaledInstance(d.width, d.height, Image.SCALE_SMOOTH));
    }
    
    public ImageIcon refreshImageIcon(String path) {
        if (!isEnabled) {
            return createIcon(path);
        }
        // Rereads the file and replaces any cached entry for the same path.
        ImageIcon icon = createIcon(path);
        images.put(path, icon);
        return icon;
    }
    
    public void clearImageIcon(String path) {
        images.remove(path);
    }
    
    public ImageIcon noImageIcon() {
        return noImageIcon;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(0);
        out.writeBoolean(isEnabled);
        out.writeInt(maxCount);
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        switch (in.readInt()) {
        case 0:
            // images is transient and so null after default reading; it must be recreated before
            // getImageIcon uses it.
            images = new TreeMap<String, ImageIcon>();
            isEnabled = in.readBoolean();
            maxCount = in.readInt();
            break;
        }
    }
    
}
