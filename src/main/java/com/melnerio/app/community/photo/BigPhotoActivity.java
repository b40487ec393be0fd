/*
 * Full-screen pager that shows a list of photos passed in an intent and lets the user swipe
 * between them. After a long press the user can save a photo to the album, and when the option
 * allows, delete photos. Callers start it through the static start methods, which pack the items,
 * start position and PagerOption into the intent. onCreate unpacks them and defers building the
 * pager until it has been laid out. Deletions edit the items list and rebuild the adapter, and
 * finish always returns the remaining list as the result.
 */
package com.melnerio.app.community.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.app.ui.widget.OnPageChangeListenerAdapter;
import com.melnerio.library.common.util.AlbumUtils;
import com.melnerio.library.common.util.ThreadPoolManager;
import com.melnerio.library.utils.ResUtils;
import com.zhihu.matisse.internal.entity.CustomItem;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.photo.BigPhotoFragment;
import app.photo.BigPhotoPagerAdapter;
import app.photo.OnPhotoActionListener;
import app.photo.PhotoDeleteListener;

import kotlin.jvm.functions.Function1;

public class BigPhotoActivity extends BaseActivity implements OnPhotoActionListener {

    private static final String KEY_IMG_URL = "key_img_url";
    @BindView(R.id.pager)
    PreviewViewPager pager;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Index of the page currently shown, used to reset the page being left; it starts at 0.
     */
    private int currentIndex;
    private BigPhotoPagerAdapter pagerAdapter;

    private static final String KEY_DATA = "key_data";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_OPTION = "key_option";

    private ArrayList<CustomItem> items;
    private PagerOption option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        ButterKnife.bind(this);
        if (getIntent() == null) return;
        initTitleBar("");
        items = getIntent().getParcelableArrayListExtra(KEY_DATA);
        option = (PagerOption) getIntent().getSerializableExtra(KEY_OPTION);
        if (items == null) {
            items = new ArrayList<>();
        }
        // Posting delays setup until the pager has been measured, so setupPager reads a real
        // height instead of 0.
        pager.post(this::initPagerFromIntent);

        pager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
                // Leaving a page calls resetView on that page's fragment before currentIndex moves
                // to the new page.
                if (currentIndex != -1 && currentIndex != position && pagerAdapter != null) {
                    BigPhotoFragment preFragment = (BigPhotoFragment) pagerAdapter.instantiateItem(pager, currentIndex);
                    preFragment.resetView();
                }
                currentIndex = position;
            }
        });

        // The delete button appears only when the option allows deleting.
        if (!option.isDelete()) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(this::onDeleteClicked);
        }

    }

    private void initPagerFromIntent() {
        Intent data = getIntent();
        setupPager(data.getIntExtra(KEY_POSITION, 0));
    }

    private void setupPager(final int pos) {
        // A new adapter is built on every call and carries the pager's current height in the
        // option. That lets this method serve both the first setup and the rebuild after a delete.
        pagerAdapter = new BigPhotoPagerAdapter(getSupportFragmentManager(), option.setLayoutHeight(pager.getHeight()));
        LogUtil.print("开始:", items);
        pagerAdapter.addAll(items);
        pager.setAdapter(pagerAdapter);
        updateTitle(0);
        int count = pagerAdapter.getCount();
        // Out-of-range positions leave the pager on its first page.
        if (pos >= 0 && pos < count) {
            pager.setCurrentItem(pos, false);
        }
    }

    private void removeItem(int position) {
        // Deleting the last remaining photo closes the screen. Otherwise the pager is rebuilt at
        // the same index or at the new last one: deleting index 2 of 3 photos leaves 2 and reopens
        // at index 1.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
        if (items.isEmpty()) {
            finish();
            return;
        }
        currentIndex--;
        setupPager(Math.min(position, items.size() - 1));
        toast("已删除");
    }

    private void onDeleteClicked(View v) {
        int index = pager.getCurrentItem();
        confirmDelete(index);

    }

    public static void start(Activity activity, ArrayList<CustomItem> items, int position, PagerOption option) {
        startWithOptions(activity, items, position, option, false, 0);
    }

    public static void startWithOptions(Activity activity, ArrayList<CustomItem> items, int position, PagerOption option, boolean forResult, int requestCode) {
        Intent intent = new Intent(activity, BigPhotoActivity.class);
        intent.putParcelableArrayListExtra(KEY_DATA, items);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_OPTION, option);
        if (forResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startForResult(Activity activity, ArrayList<CustomItem> items, int position, PagerOption option) {
        // Results come back under request code 20.
        startWithOptions(activity, items, position, option, true, 20);
    }

    private void updateTitle(int position) {
        if (mTitleBar != null) {
            // The title shows the 1-based page and the total, so position 2 of 5 photos gives
            // "3/5".
            mTitleBar.setTitle((position + 1) + "/" + items.size());
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onItemLongClick(int currentIndex) {
        // A long press offers saving only when the option enables it.
        if (!option.isSave()) return;
        List<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton("保存到相册", () -> requestSave(currentIndex)));
        getDialogManager().showPopupList(buttons, "取消");
    }

    private void requestSave(int currentIndex) {
        CustomItem item = items.get(currentIndex);
        if (item == null) return;
        // Saving needs write storage permission. Once it is granted, the save runs on the shared
        // thread pool; a refusal shows a toast asking for the permission.
        checkPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE).compose(bindToLifecycle()).subscribe(isPermission -> {
            if (isPermission){
                ThreadPoolManager.getInstance().execute(() -> saveImage(item));
            }else{
                toast(ResUtils.getString(R.string.give_application_storage_permission));
            }
        });
    }

    private void saveImage(CustomItem url) {
        AlbumUtils.INSTANCE.addUrlToAlbum(context, url.getPath(), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                if (aBoolean) toast("保存成功");
                return null;
            }
        });
    }

    private void confirmDelete(int position) {
        getDialogManager().showOkCancelDefault("确认删除吗？", new PhotoDeleteListener(this, position));
    }

    /**
     * Static entry that lets code outside this class reach the private removeItem.
     */
    public static void deleteAt(BigPhotoActivity activity, int position) {
        activity.removeItem(position);
    }

    @Override
    public void onClick(int position) {
        finish();
    }


    @Override
    public void finish() {
        // Every exit, including the one after the last delete, returns RESULT_OK with the current
        // items list.
        Intent data = new Intent();
        data.putParcelableArrayListExtra(KEY_IMG_URL, items);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
