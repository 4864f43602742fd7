/*
 * Treats a path as a directory that can be deleted recursively or walked to collect every nested
 * file and subdirectory. deleteAll recurses through new Directory instances, emptying each child
 * directory before removing it and finally itself. Each of the two getters reruns traverse, which
 * rebuilds the shared dirs and files vectors from scratch, so a list returned earlier is replaced
 * rather than updated by the next call.
 */
package io;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

public class Directory extends File {
    
    private transient Vector<File> dirs;
    private transient Vector<File> files;
    /**
     * Accepts everything by default; traverse passes it to listFiles, so a filter that rejects a
     * directory also skips its whole subtree.
     */
    public transient FileFilter filter = new FileFilter() {
        public boolean accept(File pathname) {
            return true;
        }
    };
    
    public Directory(String path) {
        super(path);
    }
    
    public Directory(File file) {
        super(file.getAbsolutePath());
    }
    
    public void deleteAll() {
        if (!isDirectory()) {
            System.err.println("XXX: Fix this!!!");
            return;
        }
        // listFiles returns null if the directory vanished or cannot be read; nothing is listed then.
        File[] list = listFiles();
        if (list == null) list = new File[0];
        for (File f : list) {
            // Children are emptied first because File.delete only removes empty directories; a
            // link is deleted itself, not what it points to.
            if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
                new Directory(f.getAbsolutePath()).deleteAll();
            }
            f.delete();
        }
        // File.delete returns false instead of throwing, so if any child survived, this directory
        // silently stays.
        delete();
    }
    
    public List<File> getAllSubDirectories() {
        traverse();
        return dirs;
    }
    
    public List<File> getAllFiles() {
        traverse();
        return files;
    }
    
    private void traverse() {
        // Fresh vectors on every call keep repeated calls from accumulating duplicates.
        files = new Vector<File>();
        dirs = new Vector<File>();
        traverse(this);
    } 
    
    private Vector<File> traverse(File parent){
        Vector<File> localFiles = new Vector<File>();
        File[] list = parent.listFiles(filter);
        if (list == null) return localFiles; // missing or unreadable
        for (File file : list) {
            if (file.isFile()) {
                files.add(file);
            } else if (file.isDirectory()) {
                dirs.add(file);
                localFiles.addAll(traverse(file));
            } else {
                // Entries that are neither file nor directory, such as broken links, are printed
                // and skipped.
                System.err.println(file.toString());
            }
        }
        return localFiles;
    }
    
    public static void main(String[] args) throws Exception {
        String path = null;
        if (args.length < 1) {
            path = "/export/home/sample/NetBeansProjects";
        } else {
            path = args[0];
        }
        Directory d = new Directory(path);
        
        // Each getter walks the tree again, so this prints two separate traversals.
        System.out.println(d.getAllSubDirectories());
        System.out.println(d.getAllFiles());
    }
    
}
