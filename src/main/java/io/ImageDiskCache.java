/*
 * Adds an on-disk cache directory to the RAM image cache, mapping source paths into it and owning
 * a ThreadedEngine whose thread count it keeps in step. Construction points the directory at a
 * folder under java.io.tmpdir. Custom serialization writes a version tag, then the path, engine
 * and thread count; readObject reapplies the count through setThreads so the engine matches.
 */
package io;

import image.ThreadedEngine;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class ImageDiskCache extends ImageRAMCache implements DiskCache {
    
    private static final long serialVersionUID = "io/ImageDiskCache".hashCode();
    
    public ThreadedEngine engine = new ThreadedEngine();
    
    private static final String defaultCachePath = System.getProperties().getProperty("java.io.tmpdir")
        + File.separator + "ImageDiskCache";
    protected String cachePath; // default is a folder of its own in the system temporary directory
    /**
     * Maps each filesystem root to the prefix that replaces it: a one-character root such as "/"
     * maps to empty, a three-character root such as "C:\" maps to "C\" (characters 0 and 2). Roots
     * of other lengths get no entry.
     */
    private static final HashMap<String, String> roots;
    static {
        File[] list = File.listRoots();
        roots = new HashMap<String, String>(list.length);
        for (File f : list) {
        	String path = f.getAbsolutePath();
        	switch (path.length()) {
        	case 1:
                roots.put(path, "");
                break;
        	case 3:
        	    roots.put(path, new String(new char [] {path.charAt(0), path.charAt(2)}));
        		break;
        	}
        }
    }
    private int threads = 1;
    
    public ImageDiskCache() {
        // cachePath is never set before this point, so construction always starts at its folder in
        // the system temp directory.
        if (cachePath == null) {
            setCachePath(defaultCachePath);
        }
        setThreads(threads);
    }
    
    public String getCachePath() {
        return cachePath;
    }
    
    public String resolveCachedPath(String path) {
        // cf. PictureThumbnail#resolveOperation()
        for (String prefix : roots.keySet()) {
        	if (path.startsWith(prefix)) {
        		path = roots.get(prefix) + path.substring(prefix.length());
        		break;
        	}
        }
        return cachePath + path;
    }
    
    public void setCachePath(String path) {
        // Guarantees a trailing separator so resolveCachedPath can concatenate directly.
        if (path.endsWith(File.separator)) {
            cachePath = path;
        } else {
            cachePath = path + File.separator;
        }
    }
    
    public void cleanCacheDir() {
        Directory dir = new Directory(cachePath);
        dir.deleteAll();
        // mkdir recreates only the top folder; a missing parent is not created.
        dir.mkdir();
    }
    
    public void setThreads(int n) {
        // False when engine is null; the count is still recorded in threads.
        if (engine instanceof ThreadedEngine) {
            engine.setThreads(n);
        }
        threads = n;
    }
    
    // XXX: 起動時にスレッド数などサービス開始の設定ができるようにしたい
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(0); // version
        // version 0
        out.writeObject(cachePath);
        out.writeObject(engine);
        out.writeInt(threads);
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Any other version number reads nothing further.
        switch (in.readInt()) {
            case 0:
            // version 0
            cachePath = (String) in.readObject();
            engine = (ThreadedEngine) in.readObject();
            setThreads(in.readInt());
            break;
        }
    }
    
}
