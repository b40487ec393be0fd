/*
 * Shows the first-run guide pages in a ViewPager. From the last page, an enter button clears the
 * first-user preference and leads into MainActivity.
 */
package com.melnerio.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.PreferencesUtils;

import app.banner.BannerPagerAdapter;

public class UserGuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageView enterHomeButton;
    private BannerPagerAdapter guideAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_page);
        enterHomeButton = (ImageView) findViewById(R.id.enter_home);
        guideAdapter = new BannerPagerAdapter(this);
        // The pager shows a second BannerPagerAdapter, and guideAdapter serves only the page count
        // below, so the last-page test holds only while both report the same count.
        viewPager.setAdapter(new BannerPagerAdapter(this));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With three pages, selecting index 2 shows the enter button, and swiping back to
                // index 1 hides it again.
                if (i == guideAdapter.getCount() - 1) {
                    enterHomeButton.setVisibility(View.VISIBLE);
                } else {
                    enterHomeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        enterHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first-user flag is cleared before MainActivity starts and this screen
                // finishes.
                PreferencesUtils.setFristUser(false);
                MainActivity.start(UserGuideActivity.this);
                finish();
            }
        });
    }
}
