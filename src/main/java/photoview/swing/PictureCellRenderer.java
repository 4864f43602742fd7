package photoview.swing;

import io.ViewOperation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.Timer;

import photos.Picture;

/**
 * Shows each picture of a gallery's icon view as its small icon above its file name; while a
 * thumbnail is not made yet, the placeholder is shown and the list is painted again later.
 */
public class PictureCellRenderer extends DefaultListCellRenderer {
	private ViewOperation cache;
	private static final int space = 4;
	private JList list;
	/**
	 * One one-shot timer for all cells: each placeholder render restarts it, so the list repaints
	 * 500 ms after the last one and asks the cache again.
	 */
	private Timer repaint = new Timer(500, new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			list.repaint();
		}
	});

	public PictureCellRenderer(ViewOperation cache){
		this.cache = cache;
		repaint.setRepeats(false);
		setVerticalTextPosition(BOTTOM);
		setHorizontalTextPosition(CENTER);
		setHorizontalAlignment(CENTER);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Picture pict = ((PictureTreeNode)value).getPicture();
		ImageIcon icon = cache.getSmallIcon(pict);
		// Identity check against the shared placeholder instance.
		if(icon == cache.noImageIcon()){
			// Only the list seen last is repainted if this renderer serves several lists.
			this.list = list;
			repaint.restart();
		}
		setIcon(icon);
		setText(pict.getName());
		// Every cell keeps room for a small icon, so the list's layout holds once thumbnails come.
		Dimension size = cache.getSmallIconSize();
		FontMetrics metrics = getFontMetrics(getFont());
		// With a 100x100 small size and a narrower name, a cell is 104 wide and 104 plus the font
		// height tall.
		setPreferredSize(new Dimension(Math.max(size.width, metrics.stringWidth(getText())) + space,
				size.height + metrics.getHeight() + space));
		return this;
	}
}
