/*
 * Builds a temporary folder with a.jpg, b.png, notes.txt and a sub folder holding c.jpg, then
 * refreshes a root gallery node over it. Each test changes that tree through the node and checks
 * both the tree and the disk. It covers listing order, conversion into new galleries, the stored
 * action after a restart, propagation, deletion, thumbnail names and error messages.
 */
package photoview.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.EnhancedPictureThumbnail;
import io.PictureThumbnail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import photos.Picture;

public class GalleryTreeNodeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private GalleryTreeNode root;

	public static File picture(File dir, String name, int width, int height) throws IOException {
		File file = new File(dir, name);
		// The image format is the last three letters of the name, so "a.jpg" is written as jpg.
		// Every name passed in needs a three-letter extension.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), file);
		return file;
	}

	@Before
	public void setUp() throws IOException {
		picture(tmp.getRoot(), "b.png", 200, 100);
		picture(tmp.getRoot(), "a.jpg", 400, 300);
		// Not an image, so it must not be listed.
		tmp.newFile("notes.txt");
		picture(tmp.newFolder("sub"), "c.jpg", 10, 10);
		root = new GalleryTreeNode(tmp.getRoot().getPath(), new String[]{"original"});
		root.refresh();
	}

	private Picture pictureAt(GalleryTreeNode node, int index){
		return ((PictureTreeNode)node.getChildAt(index)).getPicture();
	}

	@Test
	public void refreshListsSortedPicturesThenSubGalleries() {
		// Three children: a.jpg and b.png in name order, then sub. notes.txt is left out.
		assertEquals(3, root.getChildCount());
		assertEquals("a.jpg", pictureAt(root, 0).getName());
		assertEquals("b.png", pictureAt(root, 1).getName());
		GalleryTreeNode sub = (GalleryTreeNode)root.getChildAt(2);
		assertEquals("sub", sub.getGallery().getName());
		assertEquals("c.jpg", pictureAt(sub, 0).getName());
	}

	@Test
	public void addGalleryConvertsPicturesAndKeepsItsActionAfterRestart() throws Exception {
		GalleryTreeNode small = (GalleryTreeNode)root.addGallery("small", new String[]{"fit", "100", "100"});
		// Only the root's two pictures are converted; c.jpg in sub is not.
		assertEquals(2, small.getChildCount());
		BufferedImage fitted = ImageIO.read(pictureAt(small, 0));
		// Fitting 400 by 300 into 100 by 100 scales by 100/400 = 0.25, which gives 100 by 75.
		assertEquals(100, fitted.getWidth());
		assertEquals(75, fitted.getHeight());

		// A fresh node over the same folder stands for a restart. It must read small's action back
		// from disk.
		GalleryTreeNode restarted = new GalleryTreeNode(tmp.getRoot().getPath(), new String[]{"original"});
		restarted.refresh();
		// Sub-galleries sort by name, "small" before "sub", so after a.jpg and b.png small is
		// index 2.
		GalleryTreeNode again = (GalleryTreeNode)restarted.getChildAt(2);
		assertEquals("small", again.getGallery().getName());
		assertArrayEquals(new String[]{"fit", "100", "100"}, pictureAt(again, 1).getAction());
	}

	@Test
	public void propagateBringsInPicturesAddedToTheParentLater() throws Exception {
		GalleryTreeNode copies = (GalleryTreeNode)root.addGallery("copies", new String[]{"copy"});
		root.propagate();
		// The root has no parent, so its propagate adds nothing. The four children are a.jpg,
		// b.png, copies and sub.
		assertEquals(4, root.getChildCount());
		picture(tmp.getRoot(), "d.jpg", 20, 20);
		copies.propagate();
		// d.jpg appeared in the parent after copies was made, so propagating adds it as a third
		// picture.
		assertEquals(3, copies.getChildCount());
		assertEquals("d.jpg", pictureAt(copies, 2).getName());
		assertTrue(new File(tmp.getRoot(), "copies/d.jpg").isFile());
		copies.propagate();
		// A second propagate finds nothing new, so the count does not change.
		assertEquals(3, copies.getChildCount());
	}

	@Test
	public void deletedPicturesAndGalleriesVanishFromDisk() throws Exception {
		PictureTreeNode a = (PictureTreeNode)root.getChildAt(0);
		a.deletePhoto();
		assertTrue(a.getPicture().isDeleted());
		assertFalse(a.getPicture().exists());
		Map<String, String[]> actions = root.getGallery().getActions();
		// The vanished picture keeps its entry in the gallery's actions, now mapped to {"remove"}.
		assertArrayEquals(new String[]{"remove"}, actions.get(a.getPicture().getPath()));
		assertEquals(1, root.getActions().size());

		GalleryTreeNode sub = (GalleryTreeNode)root.getChildAt(2);
		// Deleting a gallery node returns its parent, the node whose children changed.
		assertEquals(root, sub.delete());
		assertFalse(new File(tmp.getRoot(), "sub").exists());
		assertEquals(2, root.getChildCount());
	}

	@Test
	public void thumbnailsFollowTheActionsOfTheGalleries() throws Exception {
		GalleryTreeNode half = (GalleryTreeNode)root.addGallery("half", new String[]{"rotate", "180"});
		GalleryTreeNode turned = (GalleryTreeNode)half.addGallery("turned", new String[]{"rotate", "90"});
		// Rotations add up along the galleries: 180 then 90 gives a path ending in a.jpg+270.
		assertTrue(new EnhancedPictureThumbnail().resolvePath(pictureAt(turned, 0)).endsWith("a.jpg+270"));
		GalleryTreeNode crossed = (GalleryTreeNode)root.addGallery("crossed", new String[]{"cross"});
		// The suffix joins the small icon size, -100x100, with the gallery's action, +cross.
		assertEquals("-100x100+cross", new PictureThumbnail().resolveSuffix(pictureAt(crossed, 0)));
	}

	@Test
	public void badActionsRaiseTheEngineAndConverterMessages() {
		// Each bad action is paired by index with the message its exception must carry.
		String[][] actions = {{"bogus"}, {"resize"}, {"rotate", "45"}};
		String[] messages = {"bogus is not a valid command.", "No new size specified.", "Not supported angle."};
		for(int i = 0 ; i < actions.length ; i ++){
			try{
				root.addGallery("bad" + i, actions[i]);
				// fail throws an AssertionError, which catch(Exception) does not catch. So an
				// action that does not throw fails the test.
				fail(messages[i]);
			}catch(Exception e){
				assertEquals(messages[i], e.getMessage());
			}
		}
	}
}
