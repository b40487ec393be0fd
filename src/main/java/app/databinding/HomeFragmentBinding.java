/*
 * Binding for fragment_home built on PlainDataBinding. It finds four views by id in its
 * constructor and holds a single click listener. setClick assigns that one listener to the search
 * text, ranking icon and my-room icon.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.melnerio.app.R;
import databinding.PlainDataBinding;

/**
 * Binding of fragment_home: the views the screen uses, by id.
 */
public class HomeFragmentBinding extends PlainDataBinding {

    @NonNull
    public final android.widget.TextView tvSearch;

    @NonNull
    public final android.widget.ImageView ivRanking;

    @NonNull
    public final android.widget.ImageView ivMyRoom;

    @NonNull
    public final android.widget.FrameLayout fragmentContainerView;

    @Nullable
    private android.view.View.OnClickListener click;

    public HomeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // Clears the root's tag.
        root.setTag(null);
        tvSearch = root.findViewById(R.id.tv_search);
        ivRanking = root.findViewById(R.id.iv_ranking);
        ivMyRoom = root.findViewById(R.id.iv_my_room);
        fragmentContainerView = root.findViewById(R.id.fragment_container_view);
    }

    /**
     * The same listener goes to all three views, so the listener must tell them apart by view id.
     * Passing null removes click handling from all three.
     */
    public void setClick(@Nullable android.view.View.OnClickListener click) {
        this.click = click;
        tvSearch.setOnClickListener(click);
        ivRanking.setOnClickListener(click);
        ivMyRoom.setOnClickListener(click);
    }

    @Nullable
    public android.view.View.OnClickListener getClick() {
        return click;
    }
}
