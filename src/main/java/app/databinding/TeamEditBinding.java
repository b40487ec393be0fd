/*
 * Binds a team creation or editing form and applies one click listener to five of its views. The
 * form holds icon, name, member and switch rows, six member avatars, a name field and a confirm
 * button. setClickListener records bit 0x1 and requests a rebind, while invalidateAll sets bit
 * 0x2. executeBindings takes and clears the flags under the lock, and if either bit is set it
 * attaches the same listener to the confirm button, the three row layouts and the switch. Slots 1
 * to 5 come from binding tags, 6 to 16 from the listed ids, and 0 is the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class TeamEditBinding extends CreateTeamMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 6 because slots 1 to 5 are taken by the tagged views; the highest slot
        // is 16, so mapBindings is sized 17.
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.iv_team_icon, 7);
        sViewsWithIds.put(R.id.iv_team_icon_more, 8);
        sViewsWithIds.put(R.id.et_team_name, 9);
        sViewsWithIds.put(R.id.tv_select_member, 10);
        sViewsWithIds.put(R.id.iv_select_member_1, 11);
        sViewsWithIds.put(R.id.iv_select_member_2, 12);
        sViewsWithIds.put(R.id.iv_select_member_3, 13);
        sViewsWithIds.put(R.id.iv_select_member_4, 14);
        sViewsWithIds.put(R.id.iv_select_member_5, 15);
        sViewsWithIds.put(R.id.iv_select_member_6, 16);
    }

    private long dirtyFlags = -1L;

    public TeamEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View fragmentView) {
        this(bindingComponent, fragmentView,
                ViewDataBinding.mapBindings(bindingComponent, fragmentView, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The field is written before the flag, so the next executeBindings reads the new
        // listener.
        this.mClickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        // Several setter calls made before the pass runs only OR into the same flags and are
        // applied together.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // listener changed or a full rebind was requested
        if ((dirtyFlags & 0x3L) != 0) {
            // One listener serves all five views, so it receives clicks from each of them and has
            // to tell them apart by the View it is given.
            this.confirmButton.setOnClickListener(clickListener);
            this.memberLayout.setOnClickListener(clickListener);
            this.nameLayout.setOnClickListener(clickListener);
            this.iconLayout.setOnClickListener(clickListener);
            this.switchView.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Example: construction leaves 0x2, and executeBindings sees 0x2 & 0x3 = 0x2, which is
            // nonzero. The current listener, null if none was set yet, is therefore applied and
            // the flags are 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the same property id that setClickListener notifies.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private TeamEditBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The four RelativeLayout arguments come from slots 0, 4, 2 and 1 in that order. Because
        // they share a type, a swap would still compile but attach the wrong view to a base field.
        super(bindingComponent, view, 0
                , (android.widget.Button) bindings[5]
                , (android.widget.EditText) bindings[9]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[11]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[12]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[13]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[14]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[15]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[16]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.RelativeLayout) bindings[1]
                , (com.melnerio.library.widget.IOSSwitchView) bindings[3]
                , (com.melnerio.app.base.TitleBar) bindings[6]
                , (android.widget.TextView) bindings[10]
        );
        // Each view that mapBindings found by tag, plus the root, has its tag cleared before
        // setRootTag attaches this binding to the root.
        this.confirmButton.setTag(null);
        this.rootLayout.setTag(null);
        this.memberLayout.setTag(null);
        this.nameLayout.setTag(null);
        this.iconLayout.setTag(null);
        this.switchView.setTag(null);
        setRootTag(view);
        // Requested last, after every tag is cleared and every field is set, so the first pass
        // sees a fully built binding.
        invalidateAll();
    }

}
