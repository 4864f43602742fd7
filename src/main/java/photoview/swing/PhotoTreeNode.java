/*
 * The contract for tree nodes that PhotoView displays: each node exposes its Photo, can delete it,
 * and supplies its main view, a refreshed view and an info list as components.
 */
package photoview.swing;

import io.ViewOperation;

import java.awt.Component;

import javax.swing.tree.MutableTreeNode;

import photos.Photo;

public interface PhotoTreeNode extends MutableTreeNode {
	Photo getPhoto();
	void deletePhoto();
	Component getImage(ViewOperation cache);
	Component refreshImage(ViewOperation cache);
	Component getInfo();
}
