/*
 * Shows a dialog whose layout comes from the subclass's TypeId annotation and whose data binding
 * exists before the subclass's init hook runs. onCreate inflates and binds the layout and then
 * calls init. onStart then sizes and places the window from the width, height and gravity fields,
 * so subclasses must change those fields before the dialog starts.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import annotation.TypeId;

/**
 * 基础弹框处理类
 *
 */
public abstract class BaseBindingDialog<T extends ViewDataBinding> extends AppCompatDialog {
    protected Context context;
    /**
     * Read in onStart each time the dialog starts; the constructor defaults them to the dialog
     * width from ScreenUtil, wrap-content height and centered gravity.
     */
    protected int width, height, gravity;
    protected T binding;

    public BaseBindingDialog(Context context) {
        // Theme 0 lets the dialog fall back to the default dialog theme taken from the context.
        this(context, 0);
    }

    public BaseBindingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        width = ScreenUtil.getDialogWidth();
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        gravity = Gravity.CENTER;
    }

    /**
     * Any exception from dismiss is printed and swallowed, so callers never see this call fail.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses must carry TypeId with a layout resource; without it the annotation is null
        // and the next line throws a NullPointerException.
        TypeId annotation = getClass().getAnnotation(TypeId.class);
        View contentView = LayoutInflater.from(getContext()).inflate(annotation.value(), null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Bound before init() so subclasses can already use binding there.
        binding = DataBindingUtil.bind(contentView);
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = width;
            attributes.height = height;
            attributes.dimAmount = 0.5f;
            attributes.gravity = gravity;
            // Zero offsets keep the window exactly where gravity places it.
            attributes.x = 0;
            attributes.y = 0;
            window.setAttributes(attributes);
        }
    }

    protected abstract void init();
}
