/*
 * Shows each picked photo as a zoomable page: convert builds a URL sized to the screen width from
 * the item's path, loads it with Glide and wires tap, delete and long-press handlers. A long press
 * opens a one-option dialog whose choice flows through saveImage into saveToGallery, which fetches
 * the same sized URL as a bitmap, writes it to DCIM and asks the media scanner to index it. Tap
 * and delete clicks are only registered here; the hosting screen handles them through the
 * adapter's child-click listener.
 */
package com.melnerio.app.community.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.community.widget.ZoomImageView;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.library.utils.file.MediaFileUtils;
import com.zhihu.matisse.internal.entity.CustomItem;

import app.image.ImageSizer;

import app.dialog3.CommonDialog;

import com.quaratra.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<CustomItem, BaseViewHolder> {
    private Context context;
    private int screenWidth;
    /**
     * When true, convert shows the delete button on every item; when false the button keeps
     * whatever visibility the item layout gives it.
     */
    private boolean deletable;

    public PhotoAdapter(int layoutResId, @Nullable List<CustomItem> data, Context context, boolean deletable) {
        super(layoutResId, data);
        this.context = context;
        this.deletable = deletable;
        // Read once here; every URL built in convert is sized to this width.
        screenWidth = DensityUtils.getScreenWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomItem item) {
        // Holders are not reused, so a view never carries over another item's image or listeners.
        helper.setIsRecyclable(false);
        helper.addOnClickListener(R.id.iv_photo).addOnClickListener(R.id.tv_delete);
        ZoomImageView imageView = helper.getView(R.id.iv_photo);
        // The long-press save uses this same URL, so the saved file is the sized image shown on
        // screen rather than the raw path.
        String realUrl = ImageSizer.buildSizedUrlWithMode(item.getPath(), false, screenWidth);
        imageView.setOnLongClickListener(v -> showSaveMenu(imageView, realUrl, v));
        GlideApp.with(context).load(realUrl).dontAnimate().into(imageView);
        if (deletable) {
            helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        }
    }

    private boolean showSaveMenu(ZoomImageView imageView, String realUrl, View v) {
        CommonDialog commonDialog = new CommonDialog(context);
        List<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton("保存到手机", () -> saveImage(imageView, realUrl)));
        commonDialog.showPopupListFlagged(buttons, "取消", false);
        // Returning true consumes the long press, so the view does not also treat it as a plain
        // click.
        return true;
    }

    private void saveImage(ZoomImageView imageView, String realUrl) {
        saveToGallery(imageView, realUrl);
    }


    /**
     * 保存到相册
     */
    private void saveToGallery(ZoomImageView imageView, String realUrl) {
        GlideApp.with(imageView)
                .asBitmap()
                .load(realUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            String rsFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + System.currentTimeMillis() + ".jpg";
                            MediaFileUtils.saveBitmapAsJpeg(resource, rsFile);
                            // 最后通知图库更新
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(rsFile)));
                            context.sendBroadcast(intent);
                            ToastUtils.showToast("已保存");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast("保存图片失败");
                        }
                    }
                });
    }

}
