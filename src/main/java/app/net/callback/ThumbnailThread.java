/*
 * A background thread that sets each PhotoModel's thumbnail path to a scaled cache file from
 * PhotoLoader.scaleToCache. It holds PhotoLoader.LOCK for the whole pass, then posts a
 * ThumbnailDoneRunnable so the listener gets the list on the main thread.
 */
package app.net.callback;

import com.belvalin.hs.g.fdm.common.entity.PhotoModel;

import java.util.Iterator;
import java.util.List;

class ThumbnailThread extends Thread {

	final PhotoLoader loader;
	final List photos;
	final int width;
	final int height;
	final PhotoLoader.PhotoListener listener;

	ThumbnailThread(PhotoLoader loader, List list, int width, int height, PhotoLoader.PhotoListener photolistener) {
		this.loader = loader;
		photos = list;
		this.width = width;
		this.height = height;
		listener = photolistener;
	}

	@Override
	public void run() {
		synchronized (PhotoLoader.LOCK) {
			Iterator iterator = photos.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				PhotoModel photo = (PhotoModel) iterator.next();
				String s = photo.getOriginalPath();
				// A source that can't be decoded gets a null thumbnail path.
				photo.setThumbPath(loader.scaleToCache(s, width, height));
			} while (true);
			loader.handler.post(new ThumbnailDoneRunnable(this));
		}
	}
}
