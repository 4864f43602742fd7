package io;

/**
 * Maps a source path to its location inside a disk cache.
 */
public interface DiskCache {
    
    // XXX: Find the really appropriate name of these methods.
    public String resolveCachedPath(String path);
    
}
