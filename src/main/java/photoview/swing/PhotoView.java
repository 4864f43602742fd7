/*
 * A panel with the photo tree on the left and tabs on the right. Clicking a tree node records it
 * in clickedNode and passes it to photoDisplay. That method fills the image tab with the node's
 * getImage component and, for a picture, fills the icon tab with the picture scaled to that tab's
 * viewport. Popup-trigger events on the tree or on a gallery's icon list store the current
 * selection in selectedNode, which getSelectedNode returns, and show the optional popup menu.
 * photoRedisplay shows the last clicked node again while keeping the scroll position.
 */
package photoview.swing;

import io.ViewOperation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import photoview.PhotoViewApp;

public class PhotoView extends JPanel {
	private JScrollPane iconScrollPane;
	private JScrollPane imageScrollPane;
	private JScrollPane infoScrollPane;
	private JSplitPane mainSplitPane;
	private JTabbedPane photoTabbedPane;
	public JTree photoTree;
	private JScrollPane treeScrollPane;

	public ViewOperation imageCache;
	/**
	 * Null until the first click on a tree row.
	 */
	private PhotoTreeNode clickedNode;
	/**
	 * Replaced on each popup trigger. It is null when the tree selection mixes node classes or
	 * when nothing lies under the mouse.
	 */
	private PhotoTreeNode[] selectedNode;
	private JPopupMenu popupMenu;

	public PhotoView() {
		this(new ThumbnailedCache(), null);
	}

	public PhotoView(ViewOperation imageCache){
		this(imageCache, null);
	}

	/**
	 * menu may be null. In that case popup triggers still record the selection but show nothing.
	 */
	public PhotoView(ViewOperation imageCache, JPopupMenu menu){
		this.imageCache = imageCache;
		this.popupMenu = menu;
		initComponents();
		PhotoTreeCellRenderer cellRenderer = new PhotoTreeCellRenderer(imageCache);
		photoTree.setCellRenderer(cellRenderer);
		// The info tab is removed from view, but photoDisplay still sets infoScrollPane's content.
		photoTabbedPane.remove(infoScrollPane);
	}

	private void initComponents() {
		mainSplitPane = new JSplitPane();
		treeScrollPane = new JScrollPane();
		// The tree starts with no root; PhotoTree.setRoot supplies one later.
		photoTree = new PhotoTree(null);
		photoTabbedPane = new JTabbedPane();
		imageScrollPane = new JScrollPane();
		iconScrollPane = new JScrollPane();
		infoScrollPane = new JScrollPane();

		setName("Form");

		mainSplitPane.setName("mainSplitPane");

		treeScrollPane.setName("treeScrollPane");

		photoTree.setName("photoTree");
		photoTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				photoTreeMouseClicked(evt);
			}
			public void mousePressed(MouseEvent evt) {
				photoTreeMousePressed(evt);
			}
			public void mouseReleased(MouseEvent evt) {
				photoTreeMouseReleased(evt);
			}});

			treeScrollPane.setViewportView(photoTree);

			mainSplitPane.setLeftComponent(treeScrollPane);

			photoTabbedPane.setName("photoTabbedPane");

			imageScrollPane.setName("imageScrollPane");

			// The tab titles are looked up in the Swing Application Framework resource map for
			// PhotoView, under the PhotoViewApp application.
			ResourceMap resourceMap = Application.getInstance(PhotoViewApp.class).getContext().getResourceMap(PhotoView.class);
			photoTabbedPane.addTab(resourceMap.getString("imageScrollPane.TabConstraints.tabTitle"), imageScrollPane);

			iconScrollPane.setName("iconScrollPane");
			photoTabbedPane.addTab(resourceMap.getString("iconScrollPane.TabConstraints.tabTitle"), iconScrollPane);

			infoScrollPane.setName("infoScrollPane");
			photoTabbedPane.addTab(resourceMap.getString("infoScrollPane.TabConstraints.tabTitle"), infoScrollPane);

			mainSplitPane.setRightComponent(photoTabbedPane);

			org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
			this.setLayout(layout);
			layout.setHorizontalGroup(
					layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(0, 400, Short.MAX_VALUE)
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
									.addContainerGap()
									.add(mainSplitPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
									.addContainerGap()))
			);
			layout.setVerticalGroup(
					layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(0, 300, Short.MAX_VALUE)
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
									.addContainerGap()
									.add(mainSplitPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
									.addContainerGap()))
			);
	}

	/**
	 * Clicks that do not land on a row are ignored. The cast assumes every node in the tree
	 * implements PhotoTreeNode.
	 */
	private void photoTreeMouseClicked(MouseEvent evt) {
		TreePath selPath = photoTree.getPathForLocation(evt.getX(), evt.getY());
		if(selPath == null)return;
		clickedNode = (PhotoTreeNode)selPath.getLastPathComponent();
		tryPopupMenu(evt);
		photoDisplay(clickedNode);
	}

	/**
	 * isPopupTrigger is true on press on some platforms and on release on others. The tree checks
	 * press and click, while the image listener checks press and release.
	 */
	private void photoTreeMousePressed(MouseEvent evt) {
		tryPopupMenu(evt);
	}

	private void photoTreeMouseReleased(MouseEvent evt) {
	}

	/**
	 * Saves and restores the vertical scroll value so that redrawing the same node does not reset
	 * the image pane to the top.
	 */
	public void photoRedisplay(){
		int position = imageScrollPane.getVerticalScrollBar().getValue();
		photoDisplay(clickedNode);
		imageScrollPane.getVerticalScrollBar().setValue(position);
	}

	/**
	 * A new listener is attached to each fresh component that getImage returns. Double-clicking an
	 * item in a gallery's icon list shows that picture in place, without changing clickedNode.
	 */
	private void photoDisplay(PhotoTreeNode node){
		Component image = node.getImage(imageCache);
		image.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if(!(evt.getSource() instanceof JList)) return;
				// Uses the selected value rather than the item under the pointer; index is only
				// printed.
				if (evt.getClickCount() >= 2) {
					JList list = (JList) evt.getSource();
					int index = list.locationToIndex(evt.getPoint());
					PictureTreeNode node = (PictureTreeNode)list.getSelectedValue();
					if(node == null) return;
					System.out.println(index + node.toString());
					photoDisplay(node);
				}
			}
			public void mousePressed(MouseEvent evt) {
				tryPopupMenu(evt);
			}
			public void mouseReleased(MouseEvent evt) {
				tryPopupMenu(evt);
			}
		});
		imageScrollPane.setViewportView(image);
		infoScrollPane.setViewportView(node.getInfo());

		// The viewport size is read before the new label is set, so the picture is scaled to the
		// space the icon tab currently shows.
		Dimension size = iconScrollPane.getViewport().getSize();
		if(node instanceof PictureTreeNode)
			iconScrollPane.setViewportView(new JLabel(imageCache.getImageIcon(((PictureTreeNode)node).getPicture(),
					size.width, size.height)));

		// Scrolling moves by one icon pane's height or width per step.
		Dimension viewSize = iconScrollPane.getSize();
		imageScrollPane.getVerticalScrollBar().setUnitIncrement(viewSize.height);
		imageScrollPane.getHorizontalScrollBar().setUnitIncrement(viewSize.width);
	}

	private void popMenu(MouseEvent evt, PhotoTreeNode[] selected){
		if(popupMenu != null) popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	/**
	 * Events that are not popup triggers return early, so selectedNode changes only when a popup
	 * is requested.
	 */
	private void tryPopupMenu(MouseEvent evt) {
		if (!evt.isPopupTrigger()) return;
		selectedNode = mouseOn(evt);
		popMenu(evt, getSelectedNode());
	}

	/**
	 * Dispatches on the event source: a JList means the gallery icon list, and any other source is
	 * treated as the tree.
	 */
	private PhotoTreeNode[] mouseOn(MouseEvent evt){
		Object source = evt.getSource();
		if(source instanceof JList){
			return mouseOnList(evt);
		} else {
			return mouseOnTree(evt);
		}
	}

	/**
	 * Every selected list value must be a PictureTreeNode, which is what getIcons puts in the
	 * list. When nothing is selected, the result is an empty array, not null.
	 */
	private PhotoTreeNode[] mouseOnList(MouseEvent evt){
		JList list = (JList)evt.getSource();
		Object[] o = list.getSelectedValues();
		PhotoTreeNode[] nodes = new PhotoTreeNode[o.length];
		for(int i = 0 ; i < o.length ; i ++){
			nodes[i] = (PictureTreeNode)o[i];
		}
		return nodes;
	}

	/**
	 * With no tree selection, this falls back to the row under the mouse. It returns null when
	 * neither exists, when the selected nodes are of different classes (for example a gallery and
	 * a picture), or when the first node is not a PhotoTreeNode. Otherwise it returns one entry
	 * per selected path.
	 */
	private PhotoTreeNode[] mouseOnTree(MouseEvent evt){
		TreePath[] items = photoTree.getSelectionPaths();
		if(items == null){
			TreePath path = photoTree.getPathForLocation(evt.getX(), evt.getY());
			if (path == null) return null;
			items = new TreePath[]{path};
		}
		PhotoTreeNode[] nodes = new PhotoTreeNode[items.length];
		Object obj = items[0].getLastPathComponent();
		for(int i = 0 ; i < items.length; i ++){
			Object o = items[i].getLastPathComponent();
			if(obj.getClass().equals(o.getClass())){
				nodes[i] = (PhotoTreeNode)o;
			}else{
				return null;
			}
		}
		if(obj instanceof PhotoTreeNode){
			return nodes;
		}else{
			return null;
		}
	}

	/**
	 * Builds the standalone frame on the event dispatch thread; its tree starts with no root.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Photo View");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(new PhotoView(new ThumbnailedCache(), null));
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	/**
	 * Returns the array captured at the last popup trigger, not the tree's live selection.
	 */
	public PhotoTreeNode[] getSelectedNode() {
		return selectedNode;
	}
}
