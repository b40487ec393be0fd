// Stand-in for XRadioGroup (me.shihao.library): a LinearLayout whose RadioButtons, at any depth, check one at a time.
package me.shihao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Keeps at most one RadioButton among the group's descendants checked: each added child is
 * searched for RadioButtons, which share one listener. setCheckedId unchecks the previous button
 * and notifies only when the id changes, while protectFromCheckedChange stops its own setChecked
 * calls re-entering.
 */
public class XRadioGroup extends LinearLayout {
    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        setCheckedId(button.getId());
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        watch(child);
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
            if (((RadioButton) view).isChecked()) {
                setCheckedId(view.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (id != View.NO_ID) {
            View view = findViewById(id);
            if (view instanceof RadioButton) {
                protectFromCheckedChange = true;
                ((RadioButton) view).setChecked(true);
                protectFromCheckedChange = false;
            }
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        int previous = checkedId;
        checkedId = id;
        if (previous != View.NO_ID && previous != id) {
            View view = findViewById(previous);
            if (view instanceof RadioButton) {
                protectFromCheckedChange = true;
                ((RadioButton) view).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        if (onCheckedChangeListener != null && previous != id) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
