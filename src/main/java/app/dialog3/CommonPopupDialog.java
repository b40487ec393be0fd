/*
 * Bottom-sheet dialog that shows an optional message, one tappable row per DialogButton and a
 * bottom action button. The constructors only store their arguments. onCreate inflates the layout,
 * stretches the window, adds the rows and sets the sheet's peek height from the row count. Tapping
 * a row runs that row's listener and then dismisses; tapping the bottom button runs actionItem's
 * listener, if there is one, and then dismisses. messageView and itemContainer are assigned only
 * in onCreate, so setMessage and addItem depend on the dialog having been created.
 */
package app.dialog3;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.DialogButton;

import java.util.List;

import com.quaratra.utils.DensityUtils;

public class CommonPopupDialog extends BottomSheetDialog implements View.OnClickListener {

    private int mode;
    private Context context;
    private ViewGroup rootView;
    private String title;
    private List<DialogButton> items;
    private DialogButton actionItem;

    /**
     * The acTitle becomes an action button with a null listener, so tapping it only dismisses the
     * dialog.
     */
    public CommonPopupDialog(Context context, String title, List<DialogButton> items, String acTitle) {
        this(0, context, title, items, new DialogButton(acTitle, null));
    }

    protected ViewGroup itemContainer;
    private TextView messageView;
    private TextView cancelButton;
    private boolean showCancel = true;

    public CommonPopupDialog(Context context, String title, List<DialogButton> items, String acTitle, boolean showCancel) {
        this(0, context, title, items, new DialogButton(acTitle, null));
        // This is assigned after delegating, because this(...) has to be the first statement.
        this.showCancel = showCancel;
    }

    public CommonPopupDialog(int mode, Context context, String title, List<DialogButton> items, DialogButton actionItem) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.mode = mode;
        this.title = title;
        this.items = items;
        this.actionItem = actionItem;

        // Touching outside the sheet dismisses it.
        setCanceledOnTouchOutside(true);
    }

    private int flags;

    @Override
    public void onClick(View v) {
    }

    private void onItemClick(DialogButton item, View v) {
        // The item's listener is called without a null check, so every row needs one. It runs
        // before the dialog closes.
        item.listener.onClick();
        dismiss();
    }

    private void onCancelClick(View v) {
        // The action listener is optional; without one, the button only closes the dialog.
        if (null != actionItem && null != actionItem.listener) {
            actionItem.listener.onClick();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.flags = this.mode;
        this.rootView = (ViewGroup) View.inflate(getContext(), R.layout.layout_common_popup_dialog, null);
        this.itemContainer = rootView.findViewById(R.id.ll_more);

        this.messageView = rootView.findViewById(R.id.tv_message);

        this.cancelButton = rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);

        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);


        // A null list counts as empty. The title appears as the message only when there is at
        // least one row and the title is non-empty.
        int size = null == items ? 0 : items.size();
        if (size > 0) {
            if (null != this.title && !this.title.isEmpty()) {
                setMessage(this.title);
            }
            itemContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                addItem(items.get(i));
            }
        }

        // The bottom button is shown and labelled only when the action text is non-empty;
        // otherwise it keeps the visibility it has in the layout.
        if (null != actionItem && null != actionItem.text && !actionItem.text.isEmpty()) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(actionItem.text);
        }

        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            int height = (int) (context.getResources().getDimension(R.dimen.dialog_common_button_item_height));
            behavior.setSkipCollapsed(false);

            BottomSheetBehavior behavior2 = BottomSheetBehavior.from(bottomSheet);
            // The peek height is one row height times the row count plus three, plus 5dp. For
            // example, 2 rows at 50px give 250px plus 5dp converted to pixels.
            behavior2.setPeekHeight(height * (size + 3) + DensityUtils.dp2px(context, 5));
        }
    }

    public void addItem(DialogButton item) {
        // Each row is inflated from the item's own layoutId, whose root must be a TextView.
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(item.layoutId, itemContainer, false);
        // A tag of -1 means no text appearance; any other value is applied as a style resource.
        if (item.tag != -1) {
            //noinspection deprecation
            button.setTextAppearance(getContext(), item.tag);
        }
        // A non-zero getId() is applied as the text colour.
        if (item.getId() != 0) {
            button.setTextColor(item.getId());
        }
        button.setText(item.text);
        button.setOnClickListener(v -> onItemClick(item, v));

        // The id is offset by the current child count, so rows added to this container get
        // distinct ids.
        button.setId(itemContainer.getChildCount() + 135798642);
        itemContainer.addView(button, itemContainer.getChildCount());
    }

    /**
     * Returns this for chaining. It needs messageView, which is set in onCreate.
     */
    public CommonPopupDialog setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }
}
