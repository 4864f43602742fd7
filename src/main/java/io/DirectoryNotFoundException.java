/*
 * Checked FileNotFoundException subtype for a missing directory; both constructors only delegate
 * upward.
 */
package io;

import java.io.FileNotFoundException;

public class DirectoryNotFoundException extends FileNotFoundException {
    
    public DirectoryNotFoundException() {
        super();
    }
    
    public DirectoryNotFoundException(String s) {
        super(s);
    }
    
}
