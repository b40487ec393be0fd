/*
 * Abstract data-binding base for an item layout with one selectable image, ivSelect, and one skill
 * bean. The subclass implements setSkill; getSkill returns whatever that subclass stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * The generated base of LiveSkillItemBinding:
 * its views and variables; LiveSkillItemBinding fills them.
 */
public abstract class ImageItemBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivSelect;

    /**
     * Set by the subclass's setSkill; null means no skill is bound.
     */
    @Nullable
    protected com.melnerio.core.user.bean.LiveTagInfo.LiveSkillVoListBean skill;

    protected ImageItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivSelect) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelect = ivSelect;
    }

    /**
     * The subclass is expected to store the bean in skill and schedule a rebind.
     */
    public abstract void setSkill(@Nullable com.melnerio.core.user.bean.LiveTagInfo.LiveSkillVoListBean skill);

    @Nullable
    public com.melnerio.core.user.bean.LiveTagInfo.LiveSkillVoListBean getSkill() {
        return skill;
    }
}
