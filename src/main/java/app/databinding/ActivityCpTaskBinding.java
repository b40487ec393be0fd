/*
 * Holds the views of the CP task screen, found by id. There are no variables or expressions, so
 * binding only maps views: mapBindings fills an array by the slot numbers below, and the
 * constructor casts each slot into its field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.melnerio.app.R;

/**
 * Data binding of activity_cp_task (made by the app's DataBinderMapperImpl): the views by id.
 */
public class ActivityCpTaskBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is left for the root.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.title_bar, 1);
        VIEWS_WITH_IDS.put(R.id.iv_avatar, 2);
        VIEWS_WITH_IDS.put(R.id.tv_cp_level, 3);
        VIEWS_WITH_IDS.put(R.id.iv_cp_avatar, 4);
        VIEWS_WITH_IDS.put(R.id.progress_bar, 5);
        VIEWS_WITH_IDS.put(R.id.tv_secret_val, 6);
        VIEWS_WITH_IDS.put(R.id.damp_view, 7);
        VIEWS_WITH_IDS.put(R.id.magic_indicator, 8);
        VIEWS_WITH_IDS.put(R.id.view_pager, 9);
        VIEWS_WITH_IDS.put(R.id.introduce_container, 10);
    }

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.ImageView ivAvatar;

    @NonNull
    public final android.widget.TextView tvCpLevel;

    @NonNull
    public final android.widget.ImageView ivCpAvatar;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final android.widget.TextView tvSecretVal;

    @NonNull
    public final android.widget.TextView dampView;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    @NonNull
    public final android.widget.LinearLayout introduceContainer;
//VARFIELDS

    public ActivityCpTaskBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEWS_WITH_IDS));
    }

    private ActivityCpTaskBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        titleBar = (com.melnerio.app.base.TitleBar) bindings[1];
        ivAvatar = (android.widget.ImageView) bindings[2];
        tvCpLevel = (android.widget.TextView) bindings[3];
        ivCpAvatar = (android.widget.ImageView) bindings[4];
        progressBar = (android.widget.ProgressBar) bindings[5];
        tvSecretVal = (android.widget.TextView) bindings[6];
        dampView = (android.widget.TextView) bindings[7];
        magicIndicator = (com.melnerio.app.ui.widget.magicindicator.MagicIndicator) bindings[8];
        viewPager = (androidx.viewpager.widget.ViewPager) bindings[9];
        introduceContainer = (android.widget.LinearLayout) bindings[10];
        // Clears the tag the root carried, so the tag no longer marks this view.
        root.setTag(null);
        setRootTag(root);
        // Binding starts with a rebind request, although there is nothing to bind.
        invalidateAll();
    }
//VARMETHODS

    @Override
    public void invalidateAll() {
        // No dirty flags are kept; this only schedules a call to the empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because there is never anything to bind.
        return false;
    }

    /**
     * Rejects every variable: this layout declares none.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Empty: views are mapped once in the constructor and nothing is ever bound.
     */
    @Override
    protected void executeBindings() {
    }
}
