/*
 * Checks that the album started by AlbumBuilder lists only the media types the builder allows and
 * stops selection at its count. Three files are added to MediaStoreRows, which is registered under
 * the media store authority. A host activity starts the album, and the test builds
 * EasyPhotosActivity from the captured intent, lays out its grid, clicks two items and presses
 * done.
 */
package com.melnerio.library.easyphoto.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.library.common.glide.GlideEngine;
import com.melnerio.library.easyphoto.builder.AlbumBuilder;
import com.melnerio.library.easyphoto.models.album.entity.Photo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/** The album offers what its builder allows and stops picking at its count. */
@RunWith(RobolectricTestRunner.class)
public class EasyPhotosActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a non-empty file in the temporary folder; the three bytes only give it a size.
     */
    private File file(String name) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void gifsStayOutWhenNotAskedForAndPicksStopAtTheCount() throws IOException {
        // MediaStoreRows keeps its rows in static lists, so they are cleared before this test's
        // three rows are added.
        MediaStoreRows.files.clear();
        MediaStoreRows.types.clear();
        MediaStoreRows.add(file("a.jpg"), "image/jpeg");
        MediaStoreRows.add(file("b.gif"), "image/gif");
        MediaStoreRows.add(file("c.png"), "image/png");
        Robolectric.buildContentProvider(MediaStoreRows.class).create(MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Count 1 and gifs off; the host records the start request rather than launching the
        // album.
        AlbumBuilder.createAlbum(host, false, new GlideEngine()).setCount(1).setGif(false).start(5);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity album = Robolectric.buildActivity(EasyPhotosActivity.class, open).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_photos);
        // Measure and layout are done by hand so the RecyclerView creates view holders for
        // positions 0 and 1.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        first.performClick();
        // The second click would exceed the count of 1, so it shows the max-reached toast instead
        // of selecting.
        second.performClick();
        album.findViewById(R.id.tv_done).performClick();

        // Two items are shown, because the gif is left out of the three rows.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(album.getString(R.string.easy_photos_selector_reached_max, 1), ShadowToast.getTextOfLatestToast());
        ArrayList<Photo> picked = shadowOf(album).getResultIntent().getParcelableArrayListExtra(AlbumBuilder.RESULT_PHOTOS);
        assertEquals(1, picked.size());
        // Only the first click took effect, so the result holds a.jpg alone.
        assertEquals("a.jpg", picked.get(0).name);
    }
}
