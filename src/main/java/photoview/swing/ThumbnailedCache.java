/*
 * Extends the disk image cache to serve small and micro thumbnails for pictures. getSmallIcon
 * returns the cached small image when its file exists; otherwise it queues conversions on the
 * engine and returns the placeholder. getMicroIcon fits the small image to the micro size and
 * centres it on a transparent canvas. prepareIcon runs any missing conversions directly instead of
 * queueing them. The cache directory sits under the user's home, and serialization writes a
 * version number followed by the thumbnail resolver and the micro size.
 */
package photoview.swing;

import image.Fit;

import io.ImageDiskCache;
import io.PictureThumbnail;
import io.ViewOperation;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ImageIcon;

import photos.Picture;

public class ThumbnailedCache extends ImageDiskCache implements ViewOperation {
	/**
	 * The UID is the hash of a fixed string, so it changes only if that string is edited.
	 */
	private static final long serialVersionUID = "photoview/swing/ThumbnailCache".hashCode();
	private Dimension microSize;
	private PictureThumbnail resolv;

	public ThumbnailedCache(){
		super();
		String home = System.getProperty("user.home");
		// Falls back to the ImageDiskCache default path when user.home is unset.
		home = home != null ? home + File.separator + ".photoview" : super.cachePath;
		super.setCachePath(home);
		resolv = new PictureThumbnail();
		setMicroIconSize(50, 50);
	}

	public void setSmallIconSize(int width, int height){
		resolv.setSmallSize(new Dimension(width, height));
	}
	public Dimension getSmallIconSize(){
		return resolv.getSmallSize();
	}
	public void setMicroIconSize(int width, int height){
		microSize = new Dimension(width, height);
	}
	public Dimension getMicroIconSize(){
		return microSize;
	}
	public ImageIcon getImageIcon(Picture pict){
		return getImageIcon(pict.getAbsolutePath());
	}
	public ImageIcon getImageIcon(Picture pict, int width, int height){
		return getImageIcon(pict.getAbsolutePath(), width, height);
	}

	public void prepareIcon(Picture pict){
		try{
			// In each conversion, conv[i][0][0] is the source, conv[i][1][0] the target file and
			// conv[i][2] the engine arguments. Only conversions whose target file is missing run.
			// An IOException silently skips the remaining conversions.
			String[][][] conv = resolv.resolveOperation(pict, this);
			for(int i = 0 ; i < conv.length ; i ++){
				if(!new File(conv[i][1][0]).exists()){
					engine.convert(conv[i][0][0], conv[i][1][0], conv[i][2]);
				}
			}
		}catch(IOException e){
		}
	}

	public ImageIcon getSmallIcon(Picture pict){
		String path = resolveCachedPath(resolv.resolvePath(pict));
		File file = new File(path);
		if(file.exists()) return new ImageIcon(path);
		// Creates the target's directory so the queued conversions below can write into it.
		if(!file.getParentFile().exists()) file.getParentFile().mkdirs();
		// not cached yet: queue the conversions and show the placeholder meanwhile
		try{
			String[][][] conv = resolv.resolveOperation(pict, this);
			for(int i = 0 ; i < conv.length ; i ++){
				engine.queue(conv[i][0][0], conv[i][1][0], conv[i][2]);
			}
		}catch(IOException e){
		}
		return noImageIcon;
	}

	public ImageIcon getMicroIcon(Picture pict){
		ImageIcon icon = getSmallIcon(pict);
		// The comparison is by identity, so only the shared placeholder skips scaling.
		if(icon == noImageIcon) return icon;
		Dimension size = Fit.calcurateFittedSize(
				new Dimension(icon.getIconWidth(), icon.getIconHeight()), microSize);
		// TYPE_4BYTE_ABGR starts fully transparent, so the margins around the centred image stay
		// clear.
		BufferedImage image = new BufferedImage(microSize.width, microSize.height, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics graph = image.getGraphics();
		icon = new ImageIcon(icon.getImage().getScaledInstance(size.width, size.height, java.awt.Image.SCALE_SMOOTH));
		// Draws the fitted image centred on the canvas. For example, a 50x25 fitted image on a
		// 50x50 canvas gets offsets 0 and 12.
		graph.drawImage(icon.getImage(),
				(microSize.width - icon.getIconWidth())/2,
				(microSize.height - icon.getIconHeight())/2,
				icon.getImageObserver());
		// The returned icon holds the canvas, so its size is always microSize.
		icon.setImage(image);
		return icon;
	}
	/**
	 * Stretches the full image to exactly d without keeping its aspect ratio. The placeholder is
	 * returned unscaled.
	 */
	public ImageIcon getScaledIcon(Picture pict, Dimension d){
		ImageIcon icon = getImageIcon(pict.getAbsolutePath());
		if(icon == noImageIcon) return icon;
		return new ImageIcon(icon.getImage().getScaledInstance(d.width, d.height, java.awt.Image.SCALE_SMOOTH));
	}

	private void writeObject(ObjectOutputStream out)
			throws IOException {
		// A version number leads the custom fields so readObject can choose which to read.
		int version = 0;
		out.defaultWriteObject();
		out.writeInt(version);
		switch(version){
		case 0:
			out.writeObject(resolv);
			out.writeObject(microSize);
		}
	}

	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// An unknown version reads nothing, leaving resolv and microSize null.
		switch(in.readInt()){
		case 0:
			resolv = (PictureThumbnail)in.readObject();
			microSize = (Dimension)in.readObject();
		}
	}
}
