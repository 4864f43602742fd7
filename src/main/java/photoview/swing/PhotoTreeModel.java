/*
 * A DefaultTreeModel whose root may start null. Passing asksAllowsChildren as false makes leaf
 * status depend on the child count alone.
 */
package photoview.swing;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class PhotoTreeModel extends DefaultTreeModel {
	public PhotoTreeModel(){
		super(null);
	}

	public PhotoTreeModel(TreeNode node){
		super(node, false);
	}
}
