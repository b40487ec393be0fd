/*
 * Tracks text and bitmap stickers placed on a layout and renders them to an image file.
 * addTextSticker confirms the previous unconfirmed text sticker, adds a new one centred in the
 * area and makes it current. The new sticker's click callbacks reorder, edit, select or drop it
 * from textStickers. exportImage clears every sticker's in-use state, draws the whole area to a
 * bitmap, crops it to the frame view's bounds, scales it down when it exceeds the target size and
 * passes it to PhotoAlbumHelper.processBitmap.
 */
package app.sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.melnerio.library.easyphoto.models.sticker.entity.TextStickerData;
import com.melnerio.library.easyphoto.models.sticker.view.BitmapSticker;
import com.melnerio.library.easyphoto.models.sticker.view.TextEditorFragment;
import com.melnerio.library.easyphoto.models.sticker.view.TextSticker;

import com.melnerio.library.easyphoto.models.sticker.listener.OnStickerClickListener;
import app.image.save.ImageSaver;
import app.image.save.SaveImageCallback;
import photoalbum.PhotoAlbumHelper;

import java.util.ArrayList;
import java.util.List;

public class StickerManager {

    public List<BitmapSticker> bitmapStickers = new ArrayList<>();
    public List<TextSticker> textStickers = new ArrayList<>();
    public static final ArrayList<TextStickerData> textStickerCache = new ArrayList<>();
    /**
     * The sticker last made current; addTextSticker clears the in-use state of
     * currentBitmapSticker, and exportImage clears both current stickers.
     */
    public BitmapSticker currentBitmapSticker;
    public TextSticker currentTextSticker;

    public void addTextSticker(final Context context, final FragmentManager fragmentManager, String text, final ViewGroup stickerAreaLayout) {
        // Only the most recently added text sticker is checked; earlier ones are left as they are.
        if (textStickers.size() > 0) {
            if (!textStickers.get(textStickers.size() - 1).isConfirmed) {
                textStickers.get(textStickers.size() - 1).confirm();
            }
        }

        // The centre is half the area size at call time: a 1080 by 1920 area gives 540, 960, and a
        // layout not yet measured reports 0 and places it at 0, 0.
        final TextSticker sticker = new TextSticker(context, text, stickerAreaLayout.getWidth() / 2, stickerAreaLayout.getHeight() / 2);
        sticker.setOnStickerClickListener(new OnStickerClickListener() {
            @Override
            public void onTop() {
                // Moving the sticker to the list end makes it the entry that the confirm check
                // above looks at next time.
                textStickers.remove(sticker);
                textStickers.add(sticker);
            }

            @Override
            public void onEdit() {
                TextEditorFragment.showEditor(fragmentManager, sticker);
            }

            @Override
            public void onSelected() {
                // The current sticker is switched only when one already exists and differs; if
                // currentTextSticker is null it stays null.
                if (currentTextSticker != null && currentTextSticker != sticker) {
                    currentTextSticker.setUsing(false);
                    currentTextSticker = sticker;
                }
            }

            @Override
            public void onDelete() {
                // Only the list entry is removed here.
                textStickers.remove(sticker);
            }
        });

        if (currentBitmapSticker != null) {
            currentBitmapSticker.setUsing(false);
        }


        stickerAreaLayout.addView(sticker);
        // The list keeps insertion order, except where onTop moves a sticker to the end.
        currentTextSticker = sticker;
        textStickers.add(sticker);
    }


    public void exportImage(Activity activity, ViewGroup stickerAreaLayout, View frame, int targetWidth, int targetHeight, String fileName, String displayName, boolean shouldRemove, SaveImageCallback saveImageCallback) {

        // Every sticker is set not in use before drawing, so the draw below renders them in that
        // state.
        if (currentBitmapSticker != null && currentBitmapSticker.isUsing()) {
            currentBitmapSticker.setUsing(false);
        }

        if (currentTextSticker != null && currentTextSticker.isUsing()) {
            currentTextSticker.setUsing(false);
        }

        for (BitmapSticker sticker : bitmapStickers) {
            if (sticker.isUsing()) {
                sticker.setUsing(false);
            }
        }
        for (TextSticker sticker : textStickers) {
            if (sticker.isUsing()) {
                sticker.setUsing(false);
            }
        }

        // Full-area bitmap at ARGB_8888, four bytes per pixel: a 1080 by 1920 area takes about 8.3
        // MB.
        Bitmap largeBitmap = Bitmap.createBitmap(stickerAreaLayout.getWidth(),
                stickerAreaLayout.getHeight(),
                Bitmap.Config.ARGB_8888);

        stickerAreaLayout.draw(new Canvas(largeBitmap));

        // The frame's left and top are relative to its parent and must line up with
        // stickerAreaLayout's coordinates; a rectangle outside the bitmap makes createBitmap throw
        // IllegalArgumentException.
        Bitmap smallBitmap = Bitmap.createBitmap(largeBitmap,
                frame.getLeft(),
                frame.getTop(),
                frame.getWidth(),
                frame.getHeight());

        // The full bitmap is released once the crop exists.
        ImageSaver.recycleBitmap(largeBitmap);

        //如果生成的图片超过设置的尺寸，则进行缩放
        if (frame.getWidth() > targetWidth || frame.getHeight() > targetHeight) {
            // Scaling uses the exact target size, so the aspect ratio is not kept: a 900 by 600
            // frame with target 600 by 600 becomes 600 by 600.
            largeBitmap = Bitmap.createScaledBitmap(smallBitmap, targetWidth, targetHeight, true);

            ImageSaver.recycleBitmap(smallBitmap);
        } else {
            // Within the target size, the crop is passed on unscaled.
            largeBitmap = smallBitmap;
        }

        // The final bitmap is handed over with the file name, display name, removal flag and
        // callback.
        PhotoAlbumHelper.processBitmap(activity, fileName, displayName, largeBitmap, shouldRemove, saveImageCallback);

    }


}
