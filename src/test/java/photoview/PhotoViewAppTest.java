/*
 * Drives the application's menu helpers and cache save and load directly, without showing a
 * window. setUp fills the shared application instance with its own local storage, cache folder and
 * view. That view is rooted at a gallery holding one 400 by 200 picture.
 */
package photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.jdesktop.application.Application;

import photos.Picture;
import photoview.swing.GalleryTreeNode;
import photoview.swing.GalleryTreeNodeTest;
import photoview.swing.PhotoTree;
import photoview.swing.PhotoTreeNode;
import photoview.swing.PhotoView;
import photoview.swing.PictureTreeNode;
import photoview.swing.ThumbnailedCache;

public class PhotoViewAppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private PhotoViewApp app;
	private File pics;
	private GalleryTreeNode root;

	@Before
	public void setUp() throws Exception {
		pics = tmp.newFolder("pics");
		GalleryTreeNodeTest.picture(pics, "a.jpg", 400, 200);
		app = Application.getInstance(PhotoViewApp.class);
		// Local storage is pointed at a temporary folder, so saving the cache writes nothing
		// outside the test.
		app.getContext().getLocalStorage().setDirectory(tmp.newFolder("storage"));
		app.cache = new ThumbnailedCache();
		app.cache.setCachePath(tmp.newFolder("cache").getPath());
		// No popup menu is needed, because the tests call the helper methods directly.
		app.view = new PhotoView(app.cache, null);
		root = new GalleryTreeNode(pics.getPath(), new String[]{"original"});
		root.refresh();
		((PhotoTree)app.view.photoTree).setRoot(root);
	}

	@Test
	public void menuActionsChangeTheTreeAndTheDisk() throws Exception {
		app.newGallery(root, "small", "fit 120 120");
		// Index 1, because a gallery's pictures come before its sub-galleries: a.jpg is 0 and
		// small is 1.
		GalleryTreeNode small = (GalleryTreeNode)app.view.photoTree.getModel().getChild(root, 1);
		assertTrue(new File(pics, "small/a.jpg").isFile());

		GalleryTreeNodeTest.picture(pics, "b.jpg", 10, 10);
		// b.jpg reached the parent after small was made, so propagating converts it and small ends
		// with two pictures.
		app.propagate(new PhotoTreeNode[]{small});
		assertEquals(2, app.view.photoTree.getModel().getChildCount(small));

		PictureTreeNode a = (PictureTreeNode)root.getChildAt(0);
		app.delete(new PhotoTreeNode[]{a});
		assertFalse(a.getPicture().exists());
		app.delete(new PhotoTreeNode[]{small});
		assertFalse(new File(pics, "small").exists());
		assertEquals(1, app.view.photoTree.getModel().getChildCount(root));
	}

	@Test
	public void aSavedAndRestoredCacheStillMakesThumbnails() throws Exception {
		app.saveCache();
		ThumbnailedCache restored = app.loadCache();
		assertEquals(app.cache.getCachePath(), restored.getCachePath());

		// With no gallery, the picture's action is {"original"}.
		Picture b = new Picture(null, GalleryTreeNodeTest.picture(tmp.getRoot(), "b.jpg", 10, 10).getPath());
		restored.getSmallIcon(b);
		File thumbnail = new File(restored.resolveCachedPath(b.getAbsolutePath() + "-100x100"));
		// The thumbnail file may not exist yet when getSmallIcon returns, so the test polls up to
		// 100 times, 100 ms apart, about ten seconds in all.
		for(int i = 0 ; i < 100 && !thumbnail.exists() ; i ++) Thread.sleep(100);
		assertTrue(thumbnail.exists());
	}
}
