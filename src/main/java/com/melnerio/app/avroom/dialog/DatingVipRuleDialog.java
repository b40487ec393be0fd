/*
 * Dialog that shows a rule text and closes when a bound view is clicked. The dialog itself is
 * passed to the binding as the click handler.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import databinding.DialogDatingVipRuleBinding;

import com.melnerio.app.R;

import annotation.TypeId;
import app.dialog2.BaseBindingDialog;

@TypeId(R.layout.dialog_dating_vip_rule)
public class DatingVipRuleDialog extends BaseBindingDialog<DialogDatingVipRuleBinding>  implements View.OnClickListener {


    public DatingVipRuleDialog(Context context) {
        super(context, R.style.DialogFragment);
    }

    public static DatingVipRuleDialog newInstance(Context context) {
        return new DatingVipRuleDialog(context);
    }


    @Override
    protected void init() {
        binding.setClickHandler(this);
        // With a ScrollingMovementMethod, rule text longer than the TextView scrolls inside it
        // instead of being cut off.
        binding.tvRule.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // Every view wired to clickHandler in the layout ends up here, so any of them closes the
        // dialog.
        dismissSafely();
    }
}
