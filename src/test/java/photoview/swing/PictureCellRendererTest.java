/*
 * Renders the first cell of a gallery's icon list and checks that it shows the cache's placeholder
 * until the thumbnail exists. It then checks that the real icon keeps the picture's proportions.
 */
package photoview.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PictureCellRendererTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void showsThePlaceholderUntilTheThumbnailIsMade() throws Exception {
		GalleryTreeNodeTest.picture(tmp.newFolder("pics"), "a.jpg", 400, 200);
		GalleryTreeNode gallery = new GalleryTreeNode(new File(tmp.getRoot(), "pics").getPath(), new String[]{"original"});
		gallery.refresh();
		ThumbnailedCache cache = new ThumbnailedCache();
		cache.setCachePath(tmp.newFolder("cache").getPath());

		JList list = (JList)gallery.getIcons(cache);
		Object node = list.getModel().getElementAt(0);
		JLabel cell = (JLabel)list.getCellRenderer().getListCellRendererComponent(list, node, 0, false, false);
		assertEquals("a.jpg", cell.getText());
		// assertSame, because the renderer knows the placeholder by identity: it compares icons
		// with ==.
		assertSame(cache.noImageIcon(), cell.getIcon());

		// The thumbnail is made later, so the cell is rendered again up to 100 times, 100 ms
		// apart, until the icon is no longer the placeholder.
		for(int i = 0 ; i < 100 && cell.getIcon() == cache.noImageIcon() ; i ++){
			Thread.sleep(100);
			cell = (JLabel)list.getCellRenderer().getListCellRendererComponent(list, node, 0, false, false);
		}
		// The 400 by 200 picture, scaled to a width of 100, gets a height of 200 × 100/400 = 50.
		assertEquals(100, cell.getIcon().getIconWidth());
		assertEquals(50, cell.getIcon().getIconHeight());
	}
}
