/*
 * Declares the views of the monster layout and a nullable MonsterInfo variable for subclasses to
 * bind. The protected constructor only stores the views it is given. setMonsterInfo is left to a
 * subclass, and getMonsterInfo returns whatever that subclass stored in the protected field, or
 * null before any is set.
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
 * The generated base of MonsterBinding: its views and variables; MonsterBinding fills them.
 */
public abstract class MonsterBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    @NonNull
    public final android.widget.ImageView ivBg;

    @NonNull
    public final android.widget.ImageView ivBlock;

    @NonNull
    public final android.widget.LinearLayout llTime;

    @NonNull
    public final android.widget.TextView tv1;

    @NonNull
    public final android.widget.TextView tv2;

    @NonNull
    public final android.widget.TextView tv3;

    @NonNull
    public final android.widget.TextView tv4;

    @NonNull
    public final android.widget.TextView tvMsg;

    /**
     * Protected so a subclass's setMonsterInfo can store the value that getMonsterInfo returns.
     */
    @Nullable
    protected com.melnerio.core.monsterhunting.bean.MonsterInfo monsterInfo;

    /**
     * Each view argument is stored as given. _localFieldCount goes to ViewDataBinding to size its
     * observable slots.
     */
    protected MonsterBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout rootLayout, android.widget.ImageView ivBg, android.widget.ImageView ivBlock, android.widget.LinearLayout llTime, android.widget.TextView tv1, android.widget.TextView tv2, android.widget.TextView tv3, android.widget.TextView tv4, android.widget.TextView tvMsg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.ivBg = ivBg;
        this.ivBlock = ivBlock;
        this.llTime = llTime;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tvMsg = tvMsg;
    }

    public abstract void setMonsterInfo(@Nullable com.melnerio.core.monsterhunting.bean.MonsterInfo monsterInfo);

    @Nullable
    public com.melnerio.core.monsterhunting.bean.MonsterInfo getMonsterInfo() {
        return monsterInfo;
    }
}
