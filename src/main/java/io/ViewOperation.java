/*
 * Contract for an image source used by views: icons for a Picture at full size, fitted to a
 * requested box, or at two configurable thumbnail sizes, small and micro, plus path-based refresh
 * and a shared placeholder icon.
 */
package io;

import java.awt.Dimension;

import javax.swing.ImageIcon;

import photos.Picture;

public interface ViewOperation {
    
    public ImageIcon refreshImageIcon(String path);
    
    public ImageIcon noImageIcon();
    
    public void prepareIcon(Picture pict);
    public ImageIcon getImageIcon(Picture pict);
    public ImageIcon getImageIcon(Picture pict, int width, int height); // XXX: ViewOperationの利用可否？
    public ImageIcon getSmallIcon(Picture pict);
    public ImageIcon getMicroIcon(Picture pict);
    
    public void setSmallIconSize(int width, int height);
    public Dimension getSmallIconSize();
    public void setMicroIconSize(int width, int height);
    public Dimension getMicroIconSize();
    
}
