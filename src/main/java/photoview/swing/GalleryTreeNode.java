/*
 * Wraps a Gallery as a Swing tree node whose children are PictureTreeNode and GalleryTreeNode
 * objects built from the gallery's pictures and sub-galleries. addGallery, propagate and refresh
 * copy changes in the Gallery into child nodes. getIcons turns the picture children into a
 * wrapping JList of thumbnails drawn by PictureCellRenderer. getActions pairs each pending action
 * in the gallery with the picture child that has the same path, which works because
 * PictureTreeNode.equals compares paths.
 */
package photoview.swing;

import io.Directory;
import io.ViewOperation;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import photos.Gallery;
import photos.Photo;
import photos.Picture;

public class GalleryTreeNode extends DefaultMutableTreeNode implements PhotoTreeNode {

	public Gallery getGallery(){ return (Gallery)getUserObject(); }

	public GalleryTreeNode(String path, String[] action){
		this(new Gallery(new Directory(path), action));
	}

	public GalleryTreeNode(Gallery gallery){
		super(gallery);
	}

	// adds a Picture directly, wrapped in a PictureTreeNode.
	public void add(Picture pict){
		super.add(new PictureTreeNode(pict));
	}

	/**
	 * Creates the sub-gallery in the model first, then attaches its node and fills it with one
	 * PictureTreeNode per picture. An IOException from the gallery leaves the tree unchanged.
	 */
	public TreeNode addGallery(String name, String[] action) throws IOException {
		Gallery newGallery = getGallery().addGallery(name, action);
		GalleryTreeNode node = new GalleryTreeNode(newGallery);
		add(node);
		for(Picture p : newGallery.getPictures().values()) node.add(p);
		return node;
	}

	/**
	 * Adds a child node for each picture that Gallery.propagate returns, then returns this node.
	 */
	public TreeNode propagate() throws IOException {
		for(Picture pict : getGallery().propagate()) add(pict);
		return this;
	}

	public Map<PictureTreeNode, String[]> getActions(){
		Gallery gallery = getGallery();
		Map<String, String[]> actions = gallery.getActions();
		Map<PictureTreeNode, String[]> map = new TreeMap<PictureTreeNode, String[]>();
		for(String path : actions.keySet()){
			String[] action = actions.get(path);
			// A temporary PictureTreeNode that holds only the path is enough for indexOf, because
			// PictureTreeNode.equals compares picture paths.
			int index = children == null ? -1 : children.indexOf(new PictureTreeNode(new Picture(null, path)));
			System.out.println(path + " " + action[0] + " " + index + " sz " + getChildCount());
			// Entries whose action is "remove" are left out. The TreeMap orders its keys with
			// PictureTreeNode.compareTo, that is, by path.
			if(!"remove".equals(action[0])) map.put((PictureTreeNode)children.get(index), action);
		}
		return map;
	}

	/**
	 * Appends nodes without removing existing ones, then recurses into every gallery child,
	 * including gallery nodes added earlier in this same call.
	 */
	public void refresh(){
		for(String name : getGallery().getPictures().keySet()){
			add(getGallery().getPictures().get(name));
		}
		for(Gallery g : getGallery().getChildren()){
			add(new GalleryTreeNode(g));
		}
		for(int i = 0 ; i < getChildCount() ; i ++){
			if(getChildAt(i) instanceof GalleryTreeNode){
				GalleryTreeNode node = (GalleryTreeNode)getChildAt(i);
				node.refresh();
			}
		}
	}

	/**
	 * A gallery with no children yields an empty JLabel. Otherwise only the picture children are
	 * listed, and sub-gallery nodes are skipped.
	 */
	public JComponent getIcons(ViewOperation cache){
		JComponent comp;
		if(children == null || children.size() == 0){
			comp = new JLabel();
		} else {
			JList panel = new JList();
			panel.setLayoutOrientation(JList.HORIZONTAL_WRAP);
			// A visible row count of -1 combined with HORIZONTAL_WRAP lets the list wrap its items
			// into as many rows as the width requires.
			panel.setVisibleRowCount(-1);
			panel.setCellRenderer(new PictureCellRenderer(cache));
			ArrayList list = new ArrayList(children.size());
			for(Object o : children){
				if(o instanceof PictureTreeNode){
					list.add(o);
				}
			}
			panel.setListData(list.toArray(new PictureTreeNode[list.size()]));
			comp = panel;
		}
		return comp;
	}
	
	public Photo getPhoto(){
		return getGallery();
	}
	public void deletePhoto(){
		getGallery().vanish();
	}
	public Component getImage(ViewOperation cache){
		return getIcons(cache);
	}
	public Component refreshImage(ViewOperation cache){
		return getIcons(cache);
	}
	public Component getInfo(){
		return new JList(getGallery().getInfo());
	}
	/**
	 * Returns the parent captured before removeFromParent clears it, so the caller still has a
	 * node to work from after the deletion.
	 */
	public TreeNode delete() throws IOException {
		TreeNode node = getParent();
		getGallery().vanish();
		removeFromParent();
		return node;
	}
}
