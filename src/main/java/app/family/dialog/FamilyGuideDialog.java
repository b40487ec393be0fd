/*
 * A full-screen dialog that steps through three family guide images, one per tap, and closes after
 * the last one. `onCreate` makes the window match its parent with no decor padding, fills a list
 * with the three image resources, and creates an iterator over it. The first image is loaded at
 * once, and each tap on the image view either loads the next image through Glide or, when none is
 * left, dismisses the dialog.
 */
package app.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FamilyGuideDialog extends Dialog {

    /**
     * Images are added in display order; the iterator below walks them in that order.
     */
    private List<Integer> guideImages = new ArrayList<>();
    /**
     * Shared cursor between the first load in `onCreate` and the click handler, so each image is
     * shown exactly once.
     */
    private Iterator<Integer> guideIterator;

    private ImageView guideImageView;

    public FamilyGuideDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if(window != null){
            View contentView = window.getDecorView();
            // Removes the decor view's default padding so the image can reach the screen edges.
            contentView.setPadding(0,0,0,0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        setContentView(R.layout.dialog_family_guide);

        guideImages.add(R.mipmap.bg_family_guide_1);
        guideImages.add(R.mipmap.bg_family_guide_2);
        guideImages.add(R.mipmap.bg_family_guide_3);
        guideIterator = guideImages.iterator();

        guideImageView = findViewById(R.id.iv_guide_1);

        // Calls `next()` here, so the first tap shows the second image.
        GlideApp.with(getContext()).load(guideIterator.next()).dontAnimate().into(guideImageView);
        guideImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the first tap shows image 2, the second shows image 3, and the third
                // finds no next image and dismisses.
                if(guideIterator.hasNext()){
                    GlideApp.with(getContext()).load(guideIterator.next()).dontAnimate().into(guideImageView);
                }else{
                    dismiss();
                }
            }
        });
    }
}
