/*
 * A leaf tree node that wraps one Picture and supplies its full image, a refreshed image and an
 * info list. Equality and ordering are both by picture path, which lets GalleryTreeNode find
 * children by path and use nodes as TreeMap keys.
 */
package photoview.swing;

import io.ViewOperation;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;

import photos.Photo;
import photos.Picture;

public class PictureTreeNode extends DefaultMutableTreeNode implements PhotoTreeNode, Comparable {
	
	public Picture getPicture(){ return (Picture)userObject; }
	public PictureTreeNode(Picture pict){
		// Passing false disallows children, so the node can never hold child nodes.
		super(pict, false);
	}
	
	public Photo getPhoto(){
		return getPicture();
	}
	public void deletePhoto(){
		getPicture().vanish();
	}
	public Component getImage(ViewOperation cache){
		// A deleted picture shows the cache's placeholder icon instead of loading its file.
		if(getPicture().isDeleted()){
			return new JLabel(cache.noImageIcon());
		}
		return new JLabel(cache.getImageIcon(getPicture()));
	}
	public Component refreshImage(ViewOperation cache){
		return new JLabel(cache.refreshImageIcon(getPicture().getAbsolutePath()));
	}
	public Component getInfo(){
		return new JList(getPicture().getInfo());
	}

	public boolean equals(Object o){
		if(o instanceof PictureTreeNode){
			PictureTreeNode pict = (PictureTreeNode) o;
			return getPicture().getPath().equals(pict.getPicture().getPath());
		}else{
			return super.equals(o);
		}
	}

	public int compareTo(Object o){
		// Compared with any object that is not a PictureTreeNode, this node always counts as
		// smaller.
		if(!(o instanceof PictureTreeNode)){
			return -1;
		}else{
			return getPicture().getPath().compareTo(((PictureTreeNode)o).getPicture().getPath());
		}
	}
}
