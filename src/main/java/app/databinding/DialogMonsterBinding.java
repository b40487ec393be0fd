/*
 * Declares the dialog_monster layout's views, including four separate digit text views for minutes
 * and seconds, and a MonsterProtocol bean variable for a data binding subclass. inflate and bind
 * go through DataBindingUtil, and setBean is abstract. The subclass shows the bean's picture and
 * message, while the digit views and close button are left for callers to drive.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The monster banner: background, message, close button and the mm:ss countdown digits.
 */
public abstract class DialogMonsterBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout countdownView;

    @NonNull
    public final android.widget.ImageView ivBg;

    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final android.widget.TextView tvMinuteOnes;

    @NonNull
    public final android.widget.TextView tvMinuteTens;

    @NonNull
    public final android.widget.TextView tvMsg;

    @NonNull
    public final android.widget.TextView tvSecondOnes;

    @NonNull
    public final android.widget.TextView tvSecondTens;

    /**
     * Written by the subclass's setBean; executeBindings there reads it for the picture and
     * message.
     */
    @Bindable
    protected com.melnerio.core.monsterhunting.bean.MonsterProtocol.DataBean mBean;

    /**
     * Arguments come in the alphabetical order of the layout ids, which the subclass's slot
     * numbering follows. Swapping two TextView arguments would still compile but put digits in the
     * wrong places.
     */
    protected DialogMonsterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout countdownView, android.widget.ImageView ivBg, android.widget.ImageView ivClose, android.widget.TextView tvMinuteOnes, android.widget.TextView tvMinuteTens, android.widget.TextView tvMsg, android.widget.TextView tvSecondOnes, android.widget.TextView tvSecondTens) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countdownView = countdownView;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.tvMinuteOnes = tvMinuteOnes;
        this.tvMinuteTens = tvMinuteTens;
        this.tvMsg = tvMsg;
        this.tvSecondOnes = tvSecondOnes;
        this.tvSecondTens = tvSecondTens;
    }

    public abstract void setBean(@Nullable com.melnerio.core.monsterhunting.bean.MonsterProtocol.DataBean bean);

    @NonNull
    public static DialogMonsterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_monster, root, attachToRoot);
    }

    @Nullable
    public static DialogMonsterBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
