/*
 * Serves one BigPhotoFragment per CustomItem, copying the shared delete, save and layout-height
 * settings into a new PagerOption together with that page's position and item. Items are only ever
 * appended through addAll, and the page count is the list size.
 */
package app.photo;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melnerio.app.community.photo.PagerOption;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;
import java.util.List;

public class BigPhotoPagerAdapter extends FragmentStatePagerAdapter {
    private PagerOption option;

    private ArrayList<CustomItem> items = new ArrayList<>();

    public BigPhotoPagerAdapter(FragmentManager fm, PagerOption option) {
        super(fm);
        this.option=option;
    }

    public void addAll(List<CustomItem> result) {
        // Appends only; the pager shows new pages only after the caller notifies it of the change.
        items.addAll(result);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its own new option, so the shared option is read here but never changed.
        return BigPhotoFragment.newInstance(new PagerOption()
                .setDelete(option.isDelete())
                .setSave(option.isSave())
                .setLayoutHeight(option.getLayoutHeight())
                .setPosition(position)
                .setCustomItem(items.get(position)));
    }
}
