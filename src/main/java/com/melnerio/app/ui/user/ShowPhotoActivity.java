/*
 * Shows a full-screen pager of photos passed in through the intent, starting at a given page, with
 * a counter of the form current/total. onCreate looks up the views, then initData reads the extras
 * and builds the adapter, and then setListener attaches the page listener and the tap-to-close
 * listener. setListener depends on initData having run first, since the tap listener is attached
 * only when an adapter was created.
 */
package com.melnerio.app.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.user.bean.UserPhoto;

import io.realm.RealmList;

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity {

    private ViewPager viewPager;
    private ArrayList<UserPhoto> photos;
    private ShowPhotoActivity hostActivity;
    private TextView countText;
    //相册适配器
    private PhotoPagerAdapter photoAdapter;
    private int position;
    private RealmList<UserPhoto> realmPhotos = new RealmList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        hostActivity = this;
        initView();
        initData();
        setListener();
    }

    private void setListener() {
         viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

             }

             @Override
             public void onPageSelected(int position) {
                 if (position == 0) {
                     countText.setText(position+1+"/"+photoAdapter.getCount());
                 }
                 // The page index is 0-based and evaluation runs left to right, so position+1 is
                 // added as numbers before the string join; selecting index 2 of 5 shows "3/5".
                 countText.setText(position+1+"/"+photoAdapter.getCount());
             }

             @Override
             public void onPageScrollStateChanged(int state) {

             }
         });
        if (photoAdapter != null) {
            // Tapping any photo closes the preview.
            photoAdapter.setClickListener(() -> finishPreview());
        }
    }

    private void initData() {
        // Used as a 0-based page index and defaults to 0 when the extra is absent. The counter
        // shows it 1-based, for example position 0 of 5 photos gives "1/5".
        position = getIntent().getIntExtra("position",0);
        System.out.println("position==="+position);
        // The list must arrive as a serializable ArrayList under "photoList". When it is absent,
        // no adapter is set and the counter keeps its layout text.
        photos = (ArrayList<UserPhoto>) getIntent().getSerializableExtra("photoList");
        if (photos != null) {
            photoAdapter = new PhotoPagerAdapter(hostActivity,photos);
            viewPager.setAdapter(photoAdapter);
            viewPager.setCurrentItem(position);
            countText.setText(position+1+"/"+photoAdapter.getCount());
        }

    }

    private void initView() {
        countText = findViewById(R.id.tv_count);
        viewPager = findViewById(R.id.viewpager);
    }

    private void finishPreview() {
      finish();
    }

    @Override
    protected boolean needSteepStateBar() {
    return true;
    }
}
