/*
 * Displays one zoomable photo inside a pager, loading it with Glide from the PagerOption passed as
 * a serialized argument. The hosting activity must implement OnPhotoActionListener; single taps
 * and long presses are passed to it with the page position. resetView lets the pager restore a
 * page's zoom.
 */
package app.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.community.photo.PagerOption;
import com.melnerio.core.utils.LogUtils;
import com.zhihu.matisse.internal.entity.CustomItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import app.image.ImageSizer;

import com.quaratra.utils.DensityUtils;

public class BigPhotoFragment extends Fragment {
    /**
     * Read from the arguments in onViewCreated and null until then; the tap handlers read the page
     * position from it.
     */
    private PagerOption option;

    private OnPhotoActionListener listener;

    public BigPhotoFragment() {
        // Required empty public constructor
    }

    /**
     * @param text the pager option passed to the fragment as argument.
     * @return A new instance of BigPhotoFragment.
     */
    public static BigPhotoFragment newInstance(PagerOption text) {
        // The option travels in the arguments bundle, which the fragment keeps when it is
        // recreated.
        BigPhotoFragment fragment = new BigPhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable("args_option", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail at once with a
        // RuntimeException.
        if (context instanceof OnPhotoActionListener) {
            listener = (OnPhotoActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentOptionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_photo_item, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so taps that arrive afterwards are dropped.
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments, activity or option leave the inflated layout empty, with no image and
        // no listeners.
        if (getArguments() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        option = (PagerOption) getArguments().getSerializable("args_option");
        if (option == null) {
            return;
        }
        ImageViewTouch imageViewTouch = view.findViewById(R.id.image_view);
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageViewTouch.setSingleTapListener(this::onImageClick);
        imageViewTouch.setOnLongClickListener(this::onImageLongClick);
        int screenWidth = DensityUtils.getScreenWidth(activity);
        int screenHeight =DensityUtils.getScreenHeight(activity);
        LogUtils.print("屏幕高度:"+screenHeight);
        int argsHeight = option.getLayoutHeight();
        LogUtils.print("argsHeight="+argsHeight);
        // Height bound for the load: the option's layout height when positive, else the screen
        // height; e.g. a layout height of 0 on a 1920-pixel-high screen gives 1920.
        int size=argsHeight>0?argsHeight:screenHeight;
        CustomItem item = option.getCustomItem();
        LogUtils.print("path:"+item.getPath());
        String imageUrl =item.getPath();
        // Only items that are both network-hosted and images get a URL sized to the screen width;
        // local files and other items load from their raw path.
        if(item.isNetImage()&&item.isImage()){
            imageUrl= ImageSizer.buildSizedUrl(item.getPath(), screenWidth);
        }
        // Glide scales the image to fit within screen width by the chosen height, showing the
        // default cover while loading and on failure.
        GlideApp.with(imageViewTouch.getContext())
                .load(imageUrl)
                .error(R.drawable.default_cover)
                .placeholder(R.drawable.default_cover)
                .apply(new RequestOptions().override(screenWidth, size).fitCenter())
                .into(imageViewTouch);
    }





    /**
     * 重置图片缩放比例
     */
    public void resetView() {
        // Does nothing while the fragment has no view.
        if (getView() != null) {
            ImageViewTouch imageViewTouch = getView().findViewById(R.id.image_view);
            imageViewTouch.resetMatrix();
        }
    }

    private void onImageClick() {
        if (listener != null) {
            listener.onClick(option.getPosition());
        }
    }

    private boolean onImageLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(option.getPosition());
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
