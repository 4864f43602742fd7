/*
 * A mouse listener for a JList of PictureTreeNode items. On a double click it reads the selected
 * node and prints it, with the index under the pointer, to standard output.
 */
package photoview.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class PictureMouseAdapter extends MouseAdapter {
	JList list;

	public PictureMouseAdapter(JList list){
		this.list = list;
	}

	public void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() >= 2) {
			int index = list.locationToIndex(evt.getPoint());
			System.out.println("click !" + evt.getClickCount());
			PictureTreeNode node = (PictureTreeNode)list.getSelectedValue();
			if (node == null) return; // nothing is selected
			System.out.println(index + node.toString());
		}
	}
}
