/*
 * Hand-written data binding for one gift cell. setVariable takes a GiftItemViewModel and
 * invalidates, and executeBindings copies the gift picture, name, price and count into the views
 * and sets the root's selected state. It watches two observables, selectedState and countText,
 * through registration slots 0 and 1. A change to either one marks the cell dirty and triggers
 * another executeBindings. A single boolean flag replaces the usual bit word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

import app.image.ImageLoader;
import app.radish.gift.GiftItemViewModel;

/**
 * One cell of the gift panel's grid (list_item_dialog_gift): the gift's picture, name, price and
 * count, selected while its model's selectedState is set.
 */
public class ListItemDialogGiftBinding extends ViewDataBinding {

    /**
     * Maps view ids to array slots from mapBindings; slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_gift, 1);
        viewIdMap.put(R.id.tv_gift_name, 2);
        viewIdMap.put(R.id.tv_gift_price, 3);
        viewIdMap.put(R.id.tv_gift_count, 4);
    }

    private final View root;
    private final ImageView giftImage;
    private final TextView nameText;
    private final TextView priceText;
    private final TextView countText;
    private GiftItemViewModel item;
    /**
     * Starts true, so hasPendingBindings reports pending work before the first bind.
     */
    private boolean dirty = true;

    public ListItemDialogGiftBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The count 5 covers the root plus the four mapped views, and no included layouts are
        // passed.
        this(component, root, mapBindings(component, root, 5, null, viewIdMap));
    }

    private ListItemDialogGiftBinding(DataBindingComponent component, View root, Object[] views) {
        // Two local fields give the registration slots 0 and 1 that executeBindings fills.
        super(component, root, 2);
        this.root = (View) views[0];
        giftImage = (ImageView) views[1];
        nameText = (TextView) views[2];
        priceText = (TextView) views[3];
        countText = (TextView) views[4];
        this.root.setTag(null);
        // No rebind is scheduled here. The first bind waits for setVariable or invalidateAll.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other type, including null, is rejected with false and the previous item stays
        // bound. For that reason the variable id is never checked.
        if (!(variable instanceof GiftItemViewModel)) {
            return false;
        }
        item = (GiftItemViewModel) variable;
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable changes. Returning true makes the base class
        // schedule a rebind.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before reading the item, so a change during binding sets it
            // again for the next pass.
            dirty = false;
        }
        // With no item, the views keep whatever they showed before.
        if (item == null) {
            return;
        }
        // Registering again with the current item's observables moves the watch from any previous
        // item. Only selectedState and countText are watched, so a later change to priceText shows
        // only on the next rebind.
        updateRegistration(0, item.selectedState);
        updateRegistration(1, item.countText);
        ImageLoader.loadImage(giftImage, item.getGift().getGiftUrl());
        nameText.setText(item.getGift().getGiftName());
        priceText.setText(item.priceText.get());
        countText.setText(item.countText.get());
        // Setting the root's selected state lets a selector background on the cell follow
        // selectedState.
        root.setSelected(item.selectedState.get());
    }
}
