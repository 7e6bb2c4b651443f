/*
 * Posted to PhotoLoader's main-looper handler by ThumbnailThread; it gives the updated photo list
 * to the listener.
 */
package app.net.callback;

class ThumbnailDoneRunnable implements Runnable {

	final ThumbnailThread thread;

	ThumbnailDoneRunnable(ThumbnailThread owner) {
		thread = owner;
	}

	@Override
	public void run() {
		thread.listener.onPhotosLoaded(thread.photos);
	}
}
