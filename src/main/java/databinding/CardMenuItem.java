/*
 * Binds activity_skill_home: the constructor finds the title bar, refresh container and list on
 * the root it is given after PlainDataBinding's constructor runs. Both inflate overloads go
 * through DataBindingUtil with that layout, and the parameterized one lets the caller choose a
 * parent and whether to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import databinding.PlainDataBinding;
import com.melnerio.app.R;

/**
 * Binding of activity_skill_home: the views the screen uses, by id.
 */
public class CardMenuItem extends PlainDataBinding {

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Unlike ActivityPermissionGuideBinding and ActivitySplashBinding, this constructor leaves the
     * root's tag unchanged.
     */
    public CardMenuItem(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        titleBar = root.findViewById(R.id.title_bar);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    @NonNull
    public static CardMenuItem inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's XML layout_ attributes are not applied until a
        // container adds it.
        return DataBindingUtil.inflate(inflater, R.layout.activity_skill_home, null, false);
    }

    @NonNull
    public static CardMenuItem inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here DataBindingUtil itself attaches the view when attachToParent is true, rather than
        // the view being added afterwards.
        return DataBindingUtil.inflate(inflater, R.layout.activity_skill_home, parent, attachToParent);
    }
}
