// Stand-in for Matisse 0.5 (com.zhihu.matisse): grid of the device's images (MediaStore); tap to pick up to the maximum, confirm to return them.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CustomItem;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a grid over MediaStore images with a confirm button; unlike Matisse, there is no album
 * list, preview page or camera cell, so capture, captureStrategy and showSingleMediaType are never
 * read.
 */
public class MatisseActivity extends Activity {
    private final List<Uri> uris = new ArrayList<>();
    private final List<CustomItem> items = new ArrayList<>();
    private final ArrayList<CustomItem> picked = new ArrayList<>();
    private SelectionSpec spec;
    private TextView apply;
    private CheckBox original;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionSpec.getInstance();
        if (spec.orientation != -1) {
            setRequestedOrientation(spec.orientation);
        }
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(spec.spanCount);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        original = new CheckBox(this);
        original.setText("原图");
        original.setChecked(spec.originalSelected);
        original.setVisibility(spec.originalable ? View.VISIBLE : View.GONE);
        bottom.addView(original);
        bottom.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        apply = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        apply.setPadding(padding, padding, padding, padding);
        apply.setOnClickListener(v -> confirm());
        bottom.addView(apply);
        root.addView(bottom);
        setContentView(root);
        updateApply();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = cursor.getString(2);
                if (!accepted(mimeType)) {
                    continue;
                }
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                String format = mimeType.substring(mimeType.indexOf('/') + 1);
                items.add(new CustomItem(cursor.getString(1), "gif".equals(format) ? CustomItem.TYPE_GIF : CustomItem.TYPE_IMAGE, format));
            }
        }
    }

    private boolean accepted(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        if (spec.mimeTypeSet == null) {
            return true;
        }
        for (MimeType type : spec.mimeTypeSet) {
            if (type.getMimeTypeName().equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    private void toggle(int position) {
        CustomItem item = items.get(position);
        if (!picked.remove(item)) {
            // A pick past the maximum is dropped silently here; Matisse shows a message that the
            // limit is reached.
            if (picked.size() >= spec.maxSelectable) {
                return;
            }
            picked.add(item);
        }
        adapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        apply.setText("确定(" + picked.size() + "/" + spec.maxSelectable + ")");
        apply.setEnabled(!picked.isEmpty());
    }

    private void confirm() {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked);
        // The switch state is sent as it stands; originalMaxSize is never checked here, while
        // Matisse warns when picked originals exceed that size.
        result.putExtra(Matisse.EXTRA_RESULT_ORIGINAL_ENABLE, original.isChecked());
        result.putExtra(Matisse.EXTRA_RESULT_MIME_TYPE, "image");
        setResult(RESULT_OK, result);
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / spec.spanCount : 240;
            FrameLayout cell = new FrameLayout(MatisseActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView image = new ImageView(MatisseActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, size, null, image, uris.get(position));
            } else {
                image.setImageURI(uris.get(position));
            }
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            int index = picked.indexOf(items.get(position));
            if (index >= 0) {
                TextView mark = new TextView(MatisseActivity.this);
                mark.setText(spec.countable ? String.valueOf(index + 1) : "✓");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF1E8AE8);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
