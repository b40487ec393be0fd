/*
 * Supplies ViewPager pages that each show one photo in a new ImageView, loaded by URL without
 * animation. Pages are added to the container when instantiated and removed when destroyed. The
 * ImageView itself is returned as the page key, which is why isViewFromObject compares identity. A
 * tap on any page is forwarded to the single listener set through setClickListener.
 */
package com.melnerio.app.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.melnerio.core.user.bean.UserPhoto;

import java.util.ArrayList;

import app.image.ImageLoader2;

public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<UserPhoto> photos;

    public PhotoPagerAdapter(Context context,ArrayList<UserPhoto> photos){
        this.context = context;
        this.photos = photos;
    }

    // 创建每个页面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        String photoUrl = photos.get(position).getPhotoUrl();
        ImageLoader2.loadUrlNoAnimation(context,photoUrl,imageView);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it has to be set before any page is tapped.
                clickListener.onClick();
            }
        });
        return imageView;
    }

    // 销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 获取当前窗体界面数
    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    private PhotoClickListener clickListener;

    public void setClickListener(PhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PhotoClickListener{
        void onClick();
    }
}
