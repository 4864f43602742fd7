/*
 * A JTree over a PhotoTreeModel that labels gallery nodes with the gallery's name and deleted
 * pictures with "deleted". Its root can be replaced after construction.
 */
package photoview.swing;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class PhotoTree extends JTree {
	public PhotoTree(TreeNode root){
		super(new PhotoTreeModel(root));
	}

	public String convertValueToText(Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus){
		String label;
		if(value instanceof GalleryTreeNode){
			label = ((GalleryTreeNode)value).getGallery().getName();
		} else if(value instanceof PictureTreeNode && ((PictureTreeNode)value).getPicture().isDeleted()){
			label =  "deleted";
		} else {
			label = super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
		}
		return label;
	}

	/**
	 * DefaultTreeModel.setRoot fires a structure-changed event, so the tree redraws from the new
	 * root.
	 */
	public void setRoot(TreeNode node){
		((DefaultTreeModel)getModel()).setRoot(node);
	}
}
