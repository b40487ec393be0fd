package app.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melnerio.app.R;
import com.melnerio.core.family.bean.FamilyInfo;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.widget.DrawableCenterTextView;

/**
 * Desc : 家族菜单的dialog
 */
public class FamilyMenuDialog extends Dialog {

    /**
     * Kept for converting dp to px and loading drawables in `initViews`.
     */
    private Context context;
    private FamilyInfo familyInfo;
    private MenuListener menuListener;

    /**
     * `parentView` may be null, in which case the window keeps its default x and y offsets.
     */
    public FamilyMenuDialog(@NonNull Context context, FamilyInfo familyInfo, View parentView) {
        super(context, R.style.easy_dialog_style);
        this.context = context;
        this.familyInfo = familyInfo;
        initViews(parentView);
    }

    private void initViews(View parentView){
       Window window = getWindow();
       WindowManager.LayoutParams attributes = window.getAttributes();
       // With `END` gravity, `x` is measured from the right edge of the screen and `y` from the
       // top.
       attributes.gravity = Gravity.TOP | Gravity.END;
       if (parentView != null) {
           // Example: a 100px-wide, 40px-high parent at density 2 gives x = 50 - 18 = 32 and y =
           // 40 + 20 = 60.
           attributes.x = parentView.getWidth() / 2 - DensityUtils.dip2px(context, 9f);
           attributes.y = parentView.getHeight() + DensityUtils.dip2px(context, 10f);
       }
       window.setAttributes(attributes);

       setContentView(R.layout.dialog_family_menu);
       setCanceledOnTouchOutside(true);

       // Position 10 is the only value treated as owner; it decides which items appear and what
       // the second item does.
       boolean isOwner = familyInfo.getPosition() == 10;

        DrawableCenterTextView menu1View = findViewById(R.id.tv_menu1);
        View divider = findViewById(R.id.v_divider_family);
        menu1View.setVisibility(isOwner ? View.VISIBLE :View.GONE);
        divider.setVisibility(isOwner ? View.VISIBLE :View.GONE);
        // Non-owners get no click listener on the hidden item.
        if(isOwner){
            menu1View.setOnClickListener(this::onMenuFirstClick);
        }

        DrawableCenterTextView menu2View = findViewById(R.id.tv_menu2);
        // The label and icon of the second item follow the same owner check as its click action.
        menu2View.setText(isOwner ? getContext().getResources().getString(R.string.family_disband) : getContext().getResources().getString(R.string.family_exit_family));
        menu2View.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, isOwner ? R.drawable.ic_dissolve_family : R.drawable.ic_exit_family), null, null, null);
        menu2View.setOnClickListener(this::onMenuSecondClick);
    }

    //点击具体的菜单
    private void onMenuFirstClick(View view){
        if(menuListener != null){
            menuListener.onManage(this,familyInfo);
        }
    }
    private void onMenuSecondClick(View view){
        if(menuListener != null){
            // Reads the position again at click time instead of reusing `isOwner`; both come from
            // the same `familyInfo`, so the action matches the label.
            if(familyInfo.getPosition() == 10){
                menuListener.onDisband(this,familyInfo);
            }else{
                menuListener.onExit(this,familyInfo);
            }
        }
    }
    //设置点击监听
    public void setListener(MenuListener listener) {
        this.menuListener = listener;
    }
    /**
     * Each callback receives the dialog so the caller can dismiss it.
     */
    public interface MenuListener {
        void onExit(DialogInterface dialog,FamilyInfo info);
        void onDisband(DialogInterface dialog,FamilyInfo info);
        void onManage(DialogInterface dialog,FamilyInfo info);
    }
}
