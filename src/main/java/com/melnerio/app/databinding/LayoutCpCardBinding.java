/*
 * Holds the cp card's fifteen views and pushes the current relation and click listener into them.
 * Each setter stores its value, raises pending and asks the library to rebind. executeBindings
 * then runs on the library's schedule: it clears pending and applies the listener and, when a
 * relation is set, the names and avatars. The invite page is only stored and read back.
 */
package com.melnerio.app.databinding;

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
 * Data binding of layout_cp_card (made by the app's DataBinderMapperImpl): the views by id.
 */
public class LayoutCpCardBinding extends ViewDataBinding {

    /**
     * Maps each view id in the layout to its slot in the array that mapBindings fills. Slot 0 is
     * not read here, which is why the array has 16 slots for 15 views.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Slot numbers must match the casts in the private constructor. Field names don't follow
        // the ids: mine_avatar fills leftAvatar and other_avatar fills rightAvatar.
        VIEWS_WITH_IDS.put(R.id.mine_avatar, 1);
        VIEWS_WITH_IDS.put(R.id.left_name, 2);
        VIEWS_WITH_IDS.put(R.id.cp_mark, 3);
        VIEWS_WITH_IDS.put(R.id.other_avatar, 4);
        VIEWS_WITH_IDS.put(R.id.right_name, 5);
        VIEWS_WITH_IDS.put(R.id.relation_layout, 6);
        VIEWS_WITH_IDS.put(R.id.relation_text, 7);
        VIEWS_WITH_IDS.put(R.id.unbind_button, 8);
        VIEWS_WITH_IDS.put(R.id.unbind_toggle, 9);
        VIEWS_WITH_IDS.put(R.id.iv_unbind, 10);
        VIEWS_WITH_IDS.put(R.id.tv_recovery_unbind, 11);
        VIEWS_WITH_IDS.put(R.id.cp_card_bottom, 12);
        VIEWS_WITH_IDS.put(R.id.no_cp_icon, 13);
        VIEWS_WITH_IDS.put(R.id.no_cp_tip, 14);
        VIEWS_WITH_IDS.put(R.id.iv_invite, 15);
    }

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView leftAvatar;

    @NonNull
    public final android.widget.TextView leftName;

    @NonNull
    public final android.widget.ImageView cpMark;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView rightAvatar;

    @NonNull
    public final android.widget.TextView rightName;

    @NonNull
    public final android.widget.LinearLayout relationLayout;

    @NonNull
    public final android.widget.TextView relationText;

    @NonNull
    public final android.widget.LinearLayout unbindButton;

    @NonNull
    public final android.widget.ImageView unbindToggle;

    @NonNull
    public final android.widget.TextView ivUnbind;

    /**
     * Filled from tv_recovery_unbind, slot 11.
     */
    @NonNull
    public final android.widget.TextView unbindStateText;

    @NonNull
    public final android.widget.LinearLayout cpCardBottom;

    @NonNull
    public final android.widget.ImageView noCpIcon;

    @NonNull
    public final android.widget.TextView noCpTip;

    /**
     * Filled from iv_invite, slot 15.
     */
    @NonNull
    public final android.widget.TextView noCpAction;

    /**
     * Null leaves the names and avatars showing whatever was bound before, because executeBindings
     * only writes them when this is set.
     */
    @Nullable
    private com.melnerio.core.relation.cp.CpRelation relation;

    @Nullable
    private com.melnerio.core.relation.cp.CpInvitePageEntity invitePage;

    /**
     * One listener receives taps from all five clickable views, with the tapped view as its
     * argument. Null removes their listeners on the next pass.
     */
    @Nullable
    private View.OnClickListener click;
    /** Set by each setter and invalidateAll; executeBindings applies the values and clears it. */
    private boolean pending;

    public LayoutCpCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count of the array that mapBindings returns, indexed by the numbers in
        // VIEWS_WITH_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, VIEWS_WITH_IDS));
    }

    private LayoutCpCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, which is why onFieldChange never has anything to
        // react to.
        super(bindingComponent, root, 0);
        leftAvatar = (com.melnerio.app.common.widget.CircleImageView) bindings[1];
        leftName = (android.widget.TextView) bindings[2];
        cpMark = (android.widget.ImageView) bindings[3];
        rightAvatar = (com.melnerio.app.common.widget.CircleImageView) bindings[4];
        rightName = (android.widget.TextView) bindings[5];
        relationLayout = (android.widget.LinearLayout) bindings[6];
        relationText = (android.widget.TextView) bindings[7];
        unbindButton = (android.widget.LinearLayout) bindings[8];
        unbindToggle = (android.widget.ImageView) bindings[9];
        ivUnbind = (android.widget.TextView) bindings[10];
        unbindStateText = (android.widget.TextView) bindings[11];
        cpCardBottom = (android.widget.LinearLayout) bindings[12];
        noCpIcon = (android.widget.ImageView) bindings[13];
        noCpTip = (android.widget.TextView) bindings[14];
        noCpAction = (android.widget.TextView) bindings[15];
        // Clears the root's tag before setRootTag stores this binding on it, so the root view can
        // be mapped back to this binding.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding pending, so the first pass runs even before any setter is called.
        invalidateAll();
    }


    /** The relation shown: the two users' names and avatars. */
    public void setRelation(@Nullable com.melnerio.core.relation.cp.CpRelation relation) {
        this.relation = relation;
        // Setting pending before requestRebind lets hasPendingBindings report true until the
        // scheduled pass runs.
        pending = true;
        requestRebind();
    }

    /** The invitation the card stands for in the invite dialog. */
    public void setInvitePage(@Nullable com.melnerio.core.relation.cp.CpInvitePageEntity invitePage) {
        this.invitePage = invitePage;
        pending = true;
        requestRebind();
    }

    @Nullable
    public com.melnerio.core.relation.cp.CpInvitePageEntity getInvitePage() {
        // Returns the last value given to setInvitePage, or null until one is given.
        // executeBindings doesn't read it.
        return invitePage;
    }

    /** Taps on the avatars, the unbind and revoke texts and the invite action go to click. */
    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        pending = true;
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        pending = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is handled, so data can only come in through the typed setters above.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared first, so a setter called during this pass marks the binding pending again.
        pending = false;
        // Listeners are set on every pass, whatever changed, so the latest click reaches all five
        // views.
        leftAvatar.setOnClickListener(click);
        rightAvatar.setOnClickListener(click);
        ivUnbind.setOnClickListener(click);
        unbindStateText.setOnClickListener(click);
        noCpAction.setOnClickListener(click);
        // Without a relation, the names and avatars are left untouched. ImageLoader2 loads the two
        // users' avatar urls into the left and right circles.
        if (relation != null) {
            leftName.setText(relation.getNick());
            rightName.setText(relation.getCpNick());
            app.image.ImageLoader2.loadAvatarUrl(relation.getAvatar(), leftAvatar);
            app.image.ImageLoader2.loadAvatarUrl(relation.getCpAvatar(), rightAvatar);
        }
    }
}
