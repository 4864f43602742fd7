/*
 * Renders tree rows, giving picture nodes a micro thumbnail from the ViewOperation and other
 * leaves the default leaf icon. Every row is sized to the larger of the label and the micro icon
 * size, plus one pixel.
 */
package photoview.swing;

import io.ViewOperation;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PhotoTreeCellRenderer extends DefaultTreeCellRenderer {
	private ViewOperation manager;
	private static final int space = 1;

	public PhotoTreeCellRenderer(ViewOperation manager){
		this.manager = manager;
	}
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		if(value instanceof PictureTreeNode){
			PictureTreeNode node = (PictureTreeNode)value;
			// DefaultTreeCellRenderer reuses one component for every row, so the leaf icon is set
			// on each call. The else branch restores the default so that a picture's thumbnail
			// does not carry over to a later leaf.
			setLeafIcon(manager.getMicroIcon(node.getPicture()));
		} else {
			if(value instanceof GalleryTreeNode){
			}
			if(leaf) setLeafIcon(getDefaultLeafIcon());
		}

		return super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
	}
	public Dimension getPreferredSize() {
		Dimension prefSize = super.getPreferredSize();
		Dimension iconSize = manager.getMicroIconSize();
		int width, height;
		// Each dimension takes the larger value and adds one pixel of space. For example, a 50x50
		// micro icon and an 80x16 label give 81x51.
		if(iconSize.width > prefSize.width){
			width = iconSize.width + space;
		}else{
			width = prefSize.width + space;
		}
		if(iconSize.height > prefSize.height){
			height = iconSize.height + space;
		}else{
			height = prefSize.height + space;
		}
		return new Dimension(width, height);
	}
}
