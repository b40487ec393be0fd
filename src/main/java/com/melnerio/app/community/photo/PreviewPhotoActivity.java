/*
 * Full-screen viewer that shows one photo at a time from a list passed in through intent extras,
 * optionally letting the user delete entries. Back, a tap on a photo, and deleting the last photo
 * each go through finishWithResult. That method returns the possibly shortened list under the same
 * "imgUrlList" key with RESULT_OK, so the caller can read back what remains.
 */
package com.melnerio.app.community.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;

public class PreviewPhotoActivity extends BaseActivity {
    /**
     * Holds the list from the extras; deletions remove from it directly, and it is what gets
     * returned to the caller.
     */
    private ArrayList<CustomItem> photoList;

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);
        photoList = getIntent().getParcelableArrayListExtra("imgUrlList");
        int currentPosition = getIntent().getIntExtra("currentPosition", 0);
        boolean showDelete = getIntent().getBooleanExtra("delete", false);
        RecyclerView rvPhoto = findViewById(R.id.rv_photo);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // PagerSnapHelper settles scrolling on exactly one item, so the horizontal list behaves
        // like a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        rvPhoto.setLayoutManager(manager);
        snapHelper.attachToRecyclerView(rvPhoto);
        LogUtil.print(photoList);
        PhotoAdapter adapter = new PhotoAdapter(R.layout.item_preview_photo, photoList, context, showDelete);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter, adapter1, view, position));
        rvPhoto.setAdapter(adapter);
        // Jumps to the tapped photo without animation; position 0 is used when the extra is
        // absent.
        rvPhoto.scrollToPosition(currentPosition);
    }

    private void onItemChildClick(PhotoAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (view.getId() == R.id.iv_photo) {
            finishWithResult();
        } else if (view.getId() == R.id.tv_delete) {
            // Deleting the only remaining photo closes the screen; otherwise the whole list is
            // redrawn and later photos shift down, e.g. removing position 1 of 3 leaves 2 items
            // and the former third photo becomes position 1.
            photoList.remove(position);
            if (photoList.isEmpty()) {
                finishWithResult();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("imgUrlList", photoList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
