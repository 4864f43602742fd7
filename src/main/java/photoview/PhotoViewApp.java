/*
 * Runs a picture browser on the Swing Application Framework. The framework calls initialize, then
 * startup, then shutdown on exit. startup loads the thumbnail cache, runs it on its own thread,
 * and builds the view with a right-click menu over a tree rooted at a gallery whose action is
 * {"original"}. Each menu item acts on the selected tree nodes and then tells the tree model which
 * node changed, so the tree redraws that part.
 */
package photoview;

import image.Converter;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import photoview.swing.DialogBox;
import photoview.swing.GalleryTreeNode;
import photoview.swing.PhotoTree;
import photoview.swing.PhotoTreeNode;
import photoview.swing.PhotoView;
import photoview.swing.ThumbnailedCache;

/**
 * Starts Photo View on the folder given as first argument, or asked for; the thumbnail cache is
 * kept in the framework's local storage between runs.
 */
public class PhotoViewApp extends SingleFrameApplication {
	private static final String cacheFile = "ThumbnailedCache.ser";
	private String folder;
	ThumbnailedCache cache;
	PhotoView view;

	protected void initialize(String[] args){
		// Runs before startup, so folder is set by the time the root gallery is built.
		folder = args.length > 0 ? args[0] : askFolder();
	}

	protected void startup(){
		cache = loadCache();
		// The cache is itself the Runnable. As a daemon thread it does not keep the JVM running
		// once the frame is gone.
		Thread monitor = new Thread(cache);
		monitor.setDaemon(true);
		monitor.start();
		view = new PhotoView(cache, createPopupMenu());
		GalleryTreeNode root = new GalleryTreeNode(folder, new String[]{"original"});
		// Refreshed before it is set as root, so the tree shows its pictures and sub-galleries
		// straight away.
		root.refresh();
		((PhotoTree)view.photoTree).setRoot(root);
		show(view);
	}

	protected void shutdown(){
		// Saved before super.shutdown, while the application context and its local storage can
		// still be used.
		saveCache();
		super.shutdown();
	}

	void saveCache(){
		// A write failure is only printed, so closing the application goes on.
		try(ObjectOutputStream out = new ObjectOutputStream(getContext().getLocalStorage().openOutputFile(cacheFile))){
			out.writeObject(cache);
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	ThumbnailedCache loadCache(){
		try(ObjectInputStream in = new ObjectInputStream(getContext().getLocalStorage().openInputFile(cacheFile))){
			return (ThumbnailedCache)in.readObject();
		}catch(IOException | ClassNotFoundException e){
			// Any read, format or missing-class error gives an empty cache instead of stopping
			// startup.
			return new ThumbnailedCache(); // none saved yet
		}
	}

	/**
	 * One text field holding the working directory; a click chooses another folder, closing the
	 * dialog goes on with the field's folder.
	 */
	private String askFolder(){
		final DialogBox dialog = new DialogBox(null, true);
		// Starts with the process working directory, 40 columns wide. The text returned is
		// whatever the field holds once setVisible returns.
		final JTextField field = new JTextField(System.getProperty("user.dir"), 40);
		field.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				String dir = dialog.dirChoose(evt);
				if(dir != null) field.setText(dir);
			}
		});
		dialog.setTitle("Photo folder");
		dialog.getContentPane().add(field);
		dialog.pack();
		dialog.setVisible(true);
		return field.getText();
	}

	private JPopupMenu createPopupMenu(){
		JPopupMenu menu = new JPopupMenu();
		menu.add(new MenuAction("New gallery\u2026") {
			void act(PhotoTreeNode[] nodes) throws IOException {
				// Acts only when exactly one gallery node is selected. Otherwise it silently does
				// nothing.
				if(nodes == null || nodes.length != 1 || !(nodes[0] instanceof GalleryTreeNode)) return;
				String name = JOptionPane.showInputDialog(getMainFrame(), "Name");
				// Cancelling the name prompt skips the action prompt. The action prompt suggests
				// "fit 100 100".
				String line = name == null ? null : JOptionPane.showInputDialog(getMainFrame(), "Action", "fit 100 100");
				if(line != null) newGallery((GalleryTreeNode)nodes[0], name, line);
			}
		});
		menu.add(new MenuAction("Propagate") {
			void act(PhotoTreeNode[] nodes) throws IOException {
				propagate(nodes);
			}
		});
		menu.add(new MenuAction("Delete") {
			void act(PhotoTreeNode[] nodes) throws IOException {
				delete(nodes);
			}
		});
		return menu;
	}

	/**
	 * Acts on the nodes the popup menu was opened on; a user's mistake is shown, and the view is
	 * rebuilt.
	 */
	private abstract class MenuAction extends AbstractAction {
		MenuAction(String name){
			super(name);
		}

		abstract void act(PhotoTreeNode[] nodes) throws IOException;

		public void actionPerformed(ActionEvent evt){
			try{
				act(view.getSelectedNode());
			}catch(IOException | RuntimeException e){
				JOptionPane.showMessageDialog(getMainFrame(), e.getMessage());
			}
			view.photoRedisplay();
		}
	}

	void newGallery(GalleryTreeNode node, String name, String line) throws IOException {
		node.addGallery(name, Converter.split(line));
		changed(node);
	}

	void propagate(PhotoTreeNode[] nodes) throws IOException {
		if(nodes == null) return;
		for(PhotoTreeNode node : nodes){
			// Uses the node that propagate returns, not necessarily the selected one, as the
			// changed node.
			if(node instanceof GalleryTreeNode) changed(((GalleryTreeNode)node).propagate());
		}
	}

	void delete(PhotoTreeNode[] nodes) throws IOException {
		if(nodes == null) return;
		for(PhotoTreeNode node : nodes){
			if(node instanceof GalleryTreeNode){
				// A gallery's delete returns the node to refresh, which the tests show is its
				// parent. A picture node is marked changed itself.
				changed(((GalleryTreeNode)node).delete());
			}else{
				node.deletePhoto();
				changed(node);
			}
		}
	}

	/**
	 * nodeStructureChanged makes the tree reload every child under the node, not only the node
	 * itself.
	 */
	private void changed(TreeNode node){
		((DefaultTreeModel)view.photoTree.getModel()).nodeStructureChanged(node);
	}

	public static void main(String[] args){
		Application.launch(PhotoViewApp.class, args);
	}
}
