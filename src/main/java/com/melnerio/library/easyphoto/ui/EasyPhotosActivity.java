/*
 * Queries the media store for pictures and, when allowed, videos, newest modified first. It drops
 * those outside the size, gif, video length, video type and keyword limits and shows the rest in a
 * four-column grid. Picks live in the static MediaSelectionState.selectedPhotos, so they outlast
 * this screen, and the grid shows each pick's order number. In camera-only mode no layout is set
 * and tvDone stays null, which is how the camera paths tell the two modes apart. A shot is written
 * to the file named in the capture intent and handed back as a one-item result.
 */
package com.melnerio.library.easyphoto.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.library.easyphoto.builder.AlbumBuilder;
import com.melnerio.library.easyphoto.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.media.selection.MediaSelectionState;

/**
 * The album screen: every picture (and, when asked, video) of the media store, newest first, in a
 * grid. Tapping an item picks it or puts it back, up to MediaSelectionState.maxCount; Done hands
 * the picks back under AlbumBuilder.RESULT_PHOTOS. Opened for the camera only, it takes one shot
 * and hands that back.
 */
public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_ONLY_CAMERA = "easyPhotosOnlyCamera";
    public static final String EXTRA_USE_WIDTH = "easyPhotosUseWidth";
    public static final String EXTRA_VIDEO_TYPE = "easyPhotosVideoType";
    public static final String EXTRA_MIN_SIZE = "easyPhotosMinSize";
    public static final String EXTRA_MAX_SIZE = "easyPhotosMaxSize";
    public static final String EXTRA_AUTHORITY = "easyPhotosAuthority";
    private static final int REQUEST_CAMERA = 11;
    private static final String STATE_CAMERA_FILE = "cameraFile";

    private final List<Photo> photos = new ArrayList<>();
    private TextView tvDone;
    private PhotoAdapter adapter;
    /**
     * The file the camera writes to; it is kept across recreation through the saved state, so a
     * result that arrives after a restart still finds it.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }
        if (getIntent().getBooleanExtra(EXTRA_ONLY_CAMERA, false)) {
            // A saved state means an earlier instance already opened the camera, so it is not
            // opened a second time.
            if (savedInstanceState == null) {
                openCamera();
            }
            // Camera-only mode skips the grid, leaving tvDone and adapter null.
            return;
        }
        setContentView(R.layout.activity_easy_photos);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        View camera = findViewById(R.id.tv_camera);
        camera.setVisibility(MediaSelectionState.showCamera ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(v -> openCamera());
        tvDone = findViewById(R.id.tv_done);
        // Hands back a copy, so later changes to the shared list do not touch the result.
        tvDone.setOnClickListener(v -> done(new ArrayList<>(MediaSelectionState.selectedPhotos)));
        RecyclerView rvPhotos = findViewById(R.id.rv_photos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PhotoAdapter();
        rvPhotos.setAdapter(adapter);
        photos.addAll(loadPhotos());
        adapter.notifyDataSetChanged();
        updateDone();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    private List<Photo> loadPhotos() {
        Intent intent = getIntent();
        boolean useWidth = intent.getBooleanExtra(EXTRA_USE_WIDTH, false);
        String videoType = intent.getStringExtra(EXTRA_VIDEO_TYPE);
        long minSize = intent.getLongExtra(EXTRA_MIN_SIZE, 0);
        // With no limits given, every positive size passes.
        long maxSize = intent.getLongExtra(EXTRA_MAX_SIZE, Long.MAX_VALUE);
        boolean videoOnly = MediaSelectionState.isVideoOnly();
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        // The first arg is video only when isVideoOnly holds, and the second is video whenever
        // allowVideo holds. For example, isVideoOnly together with allowVideo gives video OR
        // video, so only videos match, while allowVideo alone gives image OR video.
        String[] args = {
                String.valueOf(videoOnly ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaSelectionState.allowVideo ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION};
        Uri contentUri = MediaStore.Files.getContentUri("external");
        List<Photo> list = new ArrayList<>();
        try (Cursor c = getContentResolver().query(contentUri, projection, selection, args,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            // A null cursor yields an empty list.
            while (c != null && c.moveToNext()) {
                // The mime type is lower-cased and null columns become empty strings, so the
                // checks below can call string methods on them.
                String type = c.getString(4) == null ? "" : c.getString(4).toLowerCase(Locale.ROOT);
                String name = c.getString(2) == null ? "" : c.getString(2);
                long size = c.getLong(7);
                long duration = c.getLong(8);
                boolean video = type.startsWith("video");
                // Skips items with an empty or out-of-range size, gifs when showGif is off, and
                // videos longer than maxDuration or whose type lacks videoType (mp4 matches
                // video/mp4). When keywords are set, it also skips items whose type and name both
                // miss every keyword.
                if (size <= 0 || size < minSize || size > maxSize
                        || (!MediaSelectionState.showGif && type.endsWith("gif"))
                        || (video && (duration > MediaSelectionState.maxDuration || (videoType != null && !type.contains(videoType))))
                        || (!MediaSelectionState.videoKeywords.isEmpty() && !MediaSelectionState.matchesVideoKeyword(type)
                        && !MediaSelectionState.matchesVideoKeyword(name))) {
                    continue;
                }
                String path = c.getString(1);
                int width = c.getInt(5);
                int height = c.getInt(6);
                // For pictures the store gave no size, only the file header is decoded to read
                // one; videos keep what the store gave.
                if (useWidth && !video && (width <= 0 || height <= 0) && path != null) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, bounds);
                    width = bounds.outWidth;
                    height = bounds.outHeight;
                }
                // The item's content Uri is its _ID appended to the video or image collection.
                Uri uri = Uri.withAppendedPath(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0)));
                // DATE_MODIFIED is in seconds, hence the times 1000 for ms.
                list.add(new Photo(name, uri, path, c.getLong(3) * 1000, width, height, size, duration, type));
            }
        }
        return list;
    }

    private void toggle(Photo photo) {
        List<Photo> selected = MediaSelectionState.selectedPhotos;
        // contains and remove go by Photo.equals, that is by path, so a pick still matches a
        // reloaded item with the same path.
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() >= MediaSelectionState.maxCount) {
            Toast.makeText(this, getString(R.string.easy_photos_selector_reached_max, MediaSelectionState.maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(photo);
        }
        // The whole grid is redrawn because removing a pick changes the order numbers of the picks
        // after it.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        int count = MediaSelectionState.selectedPhotos.size();
        // Done can only be clicked with at least one pick.
        tvDone.setEnabled(count > 0);
        tvDone.setText(getString(R.string.easy_photos_done, count, MediaSelectionState.maxCount));
    }

    private void openCamera() {
        String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
        File dir = getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // Falls back to internal storage when there is no external files dir; the timestamp keeps
        // file names apart.
        cameraFile = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // Without an authority a file Uri is used. With one, FileProvider builds a content
            // Uri, which fails with IllegalArgumentException when the file lies outside its
            // configured paths.
            Uri output = authority == null ? Uri.fromFile(cameraFile) : FileProvider.getUriForFile(this, authority, cameraFile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAMERA);
        } catch (ActivityNotFoundException | IllegalArgumentException | android.os.FileUriExposedException e) {
            Toast.makeText(this, R.string.easy_photos_no_camera, Toast.LENGTH_SHORT).show();
            // Camera-only mode has nothing else to show, so it closes.
            if (tvDone == null) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A zero-length file means the camera wrote nothing, so it is handled like a cancel.
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // A header-only decode fills outWidth and outHeight without loading the pixels.
            BitmapFactory.decodeFile(cameraFile.getPath(), bounds);
            ArrayList<Photo> shot = new ArrayList<>();
            shot.add(new Photo(cameraFile.getName(), Uri.fromFile(cameraFile), cameraFile.getPath(), cameraFile.lastModified(),
                    bounds.outWidth, bounds.outHeight, cameraFile.length(), 0, "image/jpeg"));
            done(shot);
        } else if (tvDone == null) {
            finish();
        }
    }

    private void done(ArrayList<Photo> result) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(AlbumBuilder.RESULT_PHOTOS, result));
        finish();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_easy_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            Photo photo = photos.get(position);
            if (MediaSelectionState.callback != null) {
                // Gifs go to loadGif and everything else to loadPhoto; with no callback set,
                // thumbnails are not loaded.
                if (photo.type.endsWith("gif")) {
                    MediaSelectionState.callback.loadGif(holder.itemView.getContext(), photo.uri, holder.ivPhoto);
                } else {
                    MediaSelectionState.callback.loadPhoto(holder.itemView.getContext(), photo.uri, holder.ivPhoto);
                }
            }
            int index = MediaSelectionState.selectedPhotos.indexOf(photo);
            // Shows the 1-based pick order, blank when the item is not picked.
            holder.tvSelector.setText(index < 0 ? "" : String.valueOf(index + 1));
            holder.tvSelector.setSelected(index >= 0);
            holder.tvDuration.setVisibility(photo.isVideo() ? View.VISIBLE : View.GONE);
            // Formats the duration as m:ss; e.g. 125000 ms gives 125 s, shown as 2:05.
            long seconds = photo.duration / 1000;
            holder.tvDuration.setText(String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
            // The listener is set again on each bind so it points at the item now at this
            // position.
            holder.itemView.setOnClickListener(v -> toggle(photo));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final TextView tvSelector;
        final TextView tvDuration;

        PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvSelector = itemView.findViewById(R.id.tv_selector);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
