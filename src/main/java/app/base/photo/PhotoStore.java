package app.base.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.belvalin.hs.g.fdm.common.entity.AlbumModel;
import com.belvalin.hs.g.fdm.common.entity.PhotoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from the media store, newest first. An album is a media-store bucket
 * and is named by its display name.
 */
public class PhotoStore {

    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    private static final String ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    private final ContentResolver resolver;

    public PhotoStore(Context context) {
        resolver = context.getContentResolver();
    }

    public List<PhotoModel> getPhotos() {
        return query(null, null);
    }

    public List<PhotoModel> getAlbumPhotos(String albumName) {
        return query(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{albumName});
    }

    /**
     * Each album with its photo count and newest photo.
     */
    public List<AlbumModel> getAlbums() {
        Map<String, List<String>> buckets = new LinkedHashMap<>();
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, ORDER)) {
            while (c != null && c.moveToNext()) {
                String name = c.getString(1);
                if (!buckets.containsKey(name)) buckets.put(name, new ArrayList<String>());
                buckets.get(name).add(c.getString(0));
            }
        }
        List<AlbumModel> albums = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : buckets.entrySet()) {
            albums.add(new AlbumModel(e.getKey(), e.getValue().size(), e.getValue().get(0)));
        }
        return albums;
    }

    private List<PhotoModel> query(String selection, String[] args) {
        List<PhotoModel> photos = new ArrayList<>();
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, selection, args, ORDER)) {
            while (c != null && c.moveToNext()) {
                PhotoModel photo = new PhotoModel();
                photo.setType(1);
                photo.setOriginalPath(c.getString(0));
                photos.add(photo);
            }
        }
        return photos;
    }
}
