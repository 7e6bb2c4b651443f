/*
 * Loads albums and photos from a PhotoStore and builds scaled thumbnail files. Each job runs on a
 * new background thread and returns its result to a listener on the main looper through handler.
 * Every loader method and ThumbnailThread lock on the static LOCK, so store queries and thumbnail
 * runs happen one at a time across all instances.
 */
package app.net.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;

import app.base.photo.PhotoStore;
import com.belvalin.hs.g.fdm.common.entity.AlbumModel;
import com.belvalin.hs.g.fdm.common.entity.PhotoModel;
import com.belvalin.hs.fdm.common.util.FileUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.common.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoLoader {

	/**
	 * Static and shared with ThumbnailThread, so the lock holds across every PhotoLoader instance.
	 */
	static Object LOCK = new Object();
	/**
	 * Package-visible because ThumbnailThread posts its completion through it.
	 */
	Handler handler;
	private PhotoStore photoStore;
	private Context context;

	public PhotoLoader(Context context) {
		photoStore = new PhotoStore(context);
		handler = new Handler(context.getMainLooper());
		this.context = context;
	}

	/**
	 * Returns the input unchanged if the file is missing or its EXIF can't be read. Only the 90,
	 * 180 and 270 orientations rotate the image; other orientations, such as flips, don't. When it
	 * rotates, the input is recycled, so callers must use the returned bitmap. For example, a
	 * 400x300 bitmap tagged ROTATE_90 comes back 300x400.
	 */
	private synchronized Bitmap applyExifRotation(String path, Bitmap bmp) {
		File f = new File(path);
		if (f.exists()) {
			ExifInterface exif;
			try {
				exif = new ExifInterface(f.getPath());
			} catch (Throwable e) {
				return bmp;
			}
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			int rotate = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}
			if (rotate != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotate);
				Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				bmp.recycle();
				bmp = bmp2;
			}
		}
		return bmp;
	}

	/**
	 * Returns null if the image can't be decoded. The output is named from the source's path, file
	 * name and requested size in the temp directory, and the bitmap is recycled once saved.
	 */
	final String scaleToCache(String path, int width, int height) {
		Bitmap bmp = new ImageLoader(context).loadBitmap(path, width, height);
		if (bmp == null)
			return null;
		bmp = applyExifRotation(path, bmp);
		File dir = new File(StoragePaths.tempPath);
		if (!dir.exists())
			dir.mkdirs();
		// The hex hash of the path and the requested size keep files apart when two folders hold
		// the same file name, or when one source is scaled to two sizes. An existing file with the
		// same name is written over.
		File f = new File(dir, Integer.toHexString(path.hashCode()) + "_" + width + "x" + height + "_"
				+ new File(path).getName());
		// The save result isn't checked, so the path is returned even if writing failed.
		FileUtils.saveBitmap(bmp, f.getAbsolutePath());
		if (bmp != null && !bmp.isRecycled())
			bmp.recycle();
		return f.getAbsolutePath();
	}

	public void loadAlbums(final AlbumListener listener) {
		new Thread() {
			@Override
			public void run() {
				synchronized (LOCK) {
					final List<AlbumModel> ab = photoStore.getAlbums();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onAlbumsLoaded(ab);
						}
					});
				}
			}
		}.start();
	}

	public void loadPhotos(final PhotoListener listener) {
		new Thread() {
			@Override
			public void run() {
				synchronized (LOCK) {
					final List<PhotoModel> pht = new ArrayList<PhotoModel>();
					// A type-0 placeholder model goes at index 0, so the list holds one more entry
					// than the store returned.
					PhotoModel photoModel = new PhotoModel();
					photoModel.setType(0);
					pht.add(photoModel);
					pht.addAll(photoStore.getPhotos());
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onPhotosLoaded(pht);
						}
					});
				}
			}
		}.start();
	}

	public void loadAlbumPhotos(final String albumId, final PhotoListener listener) {
		new Thread() {
			@Override
			public void run() {
				synchronized (LOCK) {
					final List<PhotoModel> pht = photoStore.getAlbumPhotos(albumId);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onPhotosLoaded(pht);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * The thumbnail path is set on the given models themselves, and the listener receives that
	 * same list.
	 */
	public void generateThumbnails(List<PhotoModel> media, int width, int height, PhotoListener listener) {
		new ThumbnailThread(this, media, width, height, listener).start();
	}

	public static interface AlbumListener {

		public void onAlbumsLoaded(List<AlbumModel> albums);
	}

	public static interface PhotoListener {

		public void onPhotosLoaded(List<PhotoModel> photos);
	}
}
