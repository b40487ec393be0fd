/*
 * Shows one app dialog at a time over an Activity: confirm boxes, progress spinners, popup button
 * lists, custom views and a few fixed-layout screens. Most public show methods are thin overloads
 * that fill in default strings and flags and then call a handful of worker methods. Most workers
 * check isActivityValid, dismiss the dialog that is showing, create a fresh dialog (usually from
 * the shared builder), show it, and only then install its layout and click handlers. Button clicks
 * dismiss the dialog when a flag allows it and then report onOk or onCancel to an ActionListener.
 * The back key can be routed to a BackKeyListener.
 */
package app.dialog3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.core.utils.LogUtils;

import java.util.List;

import app.image.ImageLoader2;
import app.util.SpanTextBuilder;

public class CommonDialog {
    private Context context;
    /**
     * The one dialog this instance currently holds. Every show worker reassigns it, and it is only
     * ever given non-null values, starting in the constructor, so the dialog.isShowing() checks
     * below never see null. It is volatile, and readers copy it into a local before use.
     */
    private volatile Dialog dialog;
    /**
     * Created once with the app's alert style and reused for each new dialog; each create() call
     * returns a separate dialog.
     */
    private AlertDialog.Builder builder;
    /**
     * Switch from the last view built by showTipsDialog. It stays set after that dialog closes or
     * is replaced, so isSwitchChecked reports the most recent tips dialog. It is null until the
     * first one is built.
     */
    private Switch tipsSwitch;
    /**
     * Back-key cancel flag for the popup dialogs and for the progress overloads that take no flag;
     * starts true.
     */
    private boolean defaultCancelable;
    /**
     * Flag handed to overloads that take none, such as showOkDialog, showTitledConfirm and
     * showItemsDefault, where it fills their cancelable argument; starts true.
     */
    private boolean defaultCancelOnTouchOutside;
    /**
     * When true, showProgressFull builds a new dialog instead of reusing the current one. The
     * constructor sets it true and no method here changes it.
     */
    private boolean recreateProgressDialog;
    private int state;

    /**
     * Uses the common tip title. showCommonTip also fills in the standard Cancel label, so a
     * Cancel button appears beside OK.
     */
    public void showOkDialog(CharSequence content, CommonDialog.ActionListener listener) {
        showCommonTip(content, getContext().getString(R.string.text_ok), defaultCancelOnTouchOutside, listener);
    }

    /**
     * Replaces the current dialog with a CommonPopupDialog listing the given buttons. It always
     * cancels on an outside touch, while back-key cancel follows defaultCancelable.
     */
    public void showPopupDialog(String layoutTag, List<DialogButton> list, String actionFlag) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        // Dismiss before the field is overwritten; once it is reassigned, the old dialog can no
        // longer be reached through this instance.
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = new CommonPopupDialog(context, layoutTag, list, actionFlag);
        dialog.setCancelable(defaultCancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * defaultCancelOnTouchOutside supplies touch-outside cancel here. The listener may be null.
     */
    public void showProgressWithListener(Context context, String tips, boolean cancelable, DialogInterface.OnDismissListener listener) {
        showProgressFull(context, tips, cancelable, defaultCancelOnTouchOutside, listener);
    }

    /**
     * Affects only dialogs shown after this call; a dialog already on screen keeps its flags.
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        defaultCancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * Newbie layout with buttons that dismiss on click and no back-key listener. cancelable goes
     * to setCancelable and defaultCancelOnTouchOutside goes to touch-outside cancel.
     */
    public void showOkCancelSimple(String iconResId, int textResId, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelable, CommonDialog.ActionListener listener, Context context) {
        showNewbieDialog(iconResId, textResId, title, message, okText, cancelText, cancelable, defaultCancelOnTouchOutside, true, listener, null, false, context);
    }

    public void showTipConfirm(CharSequence content, CharSequence okText, CommonDialog.ActionListener listener) {
        showCommonTip(content, okText, defaultCancelOnTouchOutside, listener);
    }

    public void showDialog(CharSequence title, CharSequence message, CharSequence okText, boolean cancelable, CommonDialog.ActionListener listener) {
        showConfirmWithTitle(null, title, message, okText, cancelable, listener);
    }

    /**
     * Fixed common-tip title. showConfirmCancelTitle adds the standard Cancel label, so the dialog
     * has two buttons.
     */
    public void showCommonTip(CharSequence content, CharSequence okText, boolean cancelable, CommonDialog.ActionListener listener) {
        showConfirmCancelTitle(getContext().getString(R.string.common_tip), content, okText, cancelable, listener);
    }

    /**
     * Lets showProgressFull accept a null dismiss listener.
     */
    private static void dispatchDismiss(DialogInterface.OnDismissListener listener, DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * Button handler for custom-view dialogs. The flag decides whether the click also dismisses,
     * and the listener is told either way. dismissDialog acts on whatever dialog the field holds
     * at click time.
     */
    private void cancelClick(boolean cancelOnTouchOutside, CommonDialog.ActionListener listener, View view) {
        if (cancelOnTouchOutside) {
            dismissDialog();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Returns whichever dialog was built last, whether or not it is showing. A reference held
     * across show calls may point to a dialog this instance no longer tracks.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Returns false when no tips dialog has been built yet.
     */
    public boolean isSwitchChecked() {
        Switch aSwitch = tipsSwitch;
        return aSwitch != null && aSwitch.isChecked();
    }

    /**
     * Builds an initial dialog without showing it, so the field is non-null before any show call.
     */
    public CommonDialog(Context context) {
        defaultCancelable = true;
        defaultCancelOnTouchOutside = true;
        recreateProgressDialog = true;
        state = 0;
        this.context = context;
        builder = new CustomAlertBuilder(context, R.style.MyAlertDialogStyle);
        dialog = builder.create();
    }

    /**
     * Standalone dialog with the same style. It is not stored, so the instance methods such as
     * dismissDialog and isShowing never see it.
     */
    public static Dialog createDialog(Context context) {
        return new CustomAlertBuilder(context, R.style.MyAlertDialogStyle).create();
    }

    public void showTitledConfirm(CharSequence title, CharSequence content, CharSequence okText, CharSequence cancelText, CommonDialog.ActionListener listener) {
        showConfirmWithTitle(title, content, okText, cancelText, defaultCancelOnTouchOutside, listener);
    }

    /**
     * Pay confirmation that neither the back key nor an outside touch can cancel; only the close
     * icon or the pay button closes it. clickListener must be non-null, since dismissAndClick
     * calls it directly.
     */
    public void showLuckyMoneyConfirm(String amount, String feeAmount, String feeCurrency, View.OnClickListener clickListener) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showOkCancelDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The layout is set after show() because AlertDialog installs its own content the first
        // time it is shown, which would replace a layout set earlier; the other builder-based
        // workers follow the same order.
        window.setContentView(R.layout.dialog_lucky_money_confirm_to_pay);
        window.setGravity(Gravity.CENTER);
        ((TextView) window.findViewById(R.id.tv_sub_title_pay_lucky_money)).setText(context.getString(R.string.lucky_money_pay_sub_title, new Object[]{feeCurrency}));
        ((TextView) window.findViewById(R.id.tv_lucky_money_amount)).setText(amount);
        ((TextView) window.findViewById(R.id.tv_coin_name)).setText(feeCurrency);
        ((TextView) window.findViewById(R.id.tv_lucky_money_fee)).setText(feeAmount);
        ((TextView) window.findViewById(R.id.tv_lucky_money_fee_coin_name)).setText(feeCurrency);
        // The close icon only dismisses; no callback is made.
        window.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommonDialog.this.dismissOnly(view);
            }
        });
        ((Button) window.findViewById(R.id.btn_ready_to_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismisses first, then forwards the click with the pay button as the view.
                CommonDialog.this.dismissAndClick(clickListener, view);
            }
        });
    }

    /**
     * Buttons always dismiss on click. The cancelable flag sets both back-key and touch-outside
     * cancel, and no back-key listener is installed.
     */
    public void showConfirmWithTitle(CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelable, CommonDialog.ActionListener listener) {
        showConfirmWithOptions(title, message, okText, cancelText, cancelable, true, listener);
    }

    /**
     * Common tip title, the given OK text and the standard Cancel label. Both cancel flags come
     * from defaultCancelOnTouchOutside through showAlert and showTitledConfirm.
     */
    public void showConfirm(CharSequence content, String okText, CommonDialog.ActionListener listener) {
        showAlert(getContext().getString(R.string.common_tip), content, okText, getContext().getString(R.string.text_canle), listener);
    }

    /**
     * Sharing preview with avatar, nickname and message, cancelable by back key and outside touch.
     * Both buttons close the dialog through dismissDialog before calling the listener, which may
     * be null.
     */
    public void showSharingConfirm(String imageUrl, String title, String content, CommonDialog.ActionListener listener) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_in_app_sharing_confirm);
        ImageView imageView = (ImageView) window.findViewById(R.id.iv_avatar);
        ImageLoader2.loadSizedImage(getContext().getApplicationContext(), imageUrl, imageView, true);
        ((TextView) window.findViewById(R.id.tv_nick)).setText(title);
        ((TextView) window.findViewById(com.sud.mgp.R.id.message)).setText(content);
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommonDialog.this.dismissAndOk(listener, view);
            }
        });
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommonDialog.this.dismissAndCancel(listener, view);
            }
        });
    }

    /**
     * OK counterpart of cancelClick. When the flag is true the dismissal happens before onOk, so a
     * dialog that onOk shows through this instance is not closed by this click.
     */
    private void okClick(boolean cancelOnTouchOutside, CommonDialog.ActionListener listener, View view) {
        if (cancelOnTouchOutside) {
            dismissDialog();
        }
        if (listener != null) {
            listener.onOk();
        }
    }

    public Context getContext() {
        return context;
    }

    public void showConfirmCancelTitle(CharSequence title, CharSequence content, CharSequence okText, boolean cancelable, CommonDialog.ActionListener listener) {
        showConfirmWithTitle(title, content, okText, getContext().getString(R.string.text_canle), cancelable, listener);
    }

    /**
     * Wraps the string in a SpannableString before passing it on; otherwise this matches
     * showConfirm with the standard OK label.
     */
    public void showConfirmSpannable(String content, CommonDialog.ActionListener listener) {
        showAlert(getContext().getString(R.string.common_tip), new SpannableString(content), getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), listener);
    }

    public void showMessageWithListener(CharSequence content, boolean cancelable, CommonDialog.ActionListener listener) {
        showDialogNoCancel(content, getContext().getString(R.string.text_ok), cancelable, listener);
    }

    public void showConfirmCancel(CharSequence title, CharSequence content, CommonDialog.ActionListener listener) {
        showDialog(title, content, getContext().getString(R.string.text_canle), true, listener);
    }

    /**
     * Gate checked at the start of each show worker. It returns false, with a log line, for a null
     * context, a current dialog without a window, or a finishing or destroyed Activity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityValid() {
        if (context == null) {
            LogUtils.warn(this, "Fragment " + this + " not attached to Activity");
            return false;
        }
        Dialog dialog = this.dialog;
        // A current dialog whose window is null also makes the check fail, even though a new
        // dialog would replace it.
        if (dialog != null && dialog.getWindow() == null) {
            LogUtils.warn(this, "window null");
            return false;
        }
        // Once the context is non-null it must be an Activity, because it is cast here without a
        // check.
        if (((Activity) this.context).isFinishing()) {
            LogUtils.warn(this, "activity is finishing");
            return false;
        }
        // isDestroyed exists only from API 17, so on older versions any Activity that is not
        // finishing passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !((Activity) this.context).isDestroyed()) {
            return true;
        }
        LogUtils.warn(this, "activity is isDestroyed");
        return false;
    }

    /**
     * Common tip title, OK and Cancel labels, and cancel flags from defaultCancelOnTouchOutside;
     * showItemsDialog explains how the items are coloured.
     */
    public void showItemsDefault(CharSequence title, CharSequence[] items, CommonDialog.ActionListener listener) {
        showItemsDialog(title, items, getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), defaultCancelOnTouchOutside, listener);
    }

    /**
     * Static OK handler for setupOkCancelDialog. It dismisses the dialog captured at setup rather
     * than the field, so it always closes the dialog its button belongs to.
     */
    private static void okAndDismiss(boolean dismissOnKey, Dialog dialog, CommonDialog.ActionListener listener, View btn_ok) {
        if (dismissOnKey) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onOk();
        }
    }

    /**
     * Shows a spinner with a tip text. If any dialog from this instance is already showing, the
     * call returns without replacing it, so a visible confirm dialog keeps the progress dialog
     * from appearing.
     */
    public void showProgressFull(Context context, String tip, boolean cancelable, boolean cancelOnTouchOutside, DialogInterface.OnDismissListener listener) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showProgressDialog ActivityInvalid");
            return;
        }
        if (dialog.isShowing()) {
            return;
        }
        // recreateProgressDialog is true from the constructor onward, so each progress show gets a
        // new dialog from the builder.
        if (recreateProgressDialog) {
            dialog = builder.create();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (this.context != null) {
            dialog.show();
        }
        // The content goes in after show(), like the other builder dialogs. layout_progress_dialog
        // has to contain tv_tip, or the cast line below fails.
        dialog.setContentView(R.layout.layout_progress_dialog);
        ((TextView) dialog.findViewById(R.id.tv_tip)).setText(tip);
        // The wrapper is installed on every call and replaces any earlier dismiss listener on this
        // dialog. It fires for any dismissal, including dismissDialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                dispatchDismiss(listener, dialog);
            }
        });
    }

    /**
     * Null cancel text hides the Cancel button, leaving a single OK button.
     */
    public void showTwoLines(CharSequence title, CharSequence content, CharSequence okText, boolean cancelable, CommonDialog.ActionListener listener) {
        showConfirmWithTitle(title, content, okText, null, cancelable, listener);
    }

    public void setCancelable(boolean cancelable) {
        defaultCancelable = cancelable;
    }

    /**
     * Used by the sharing dialog's Cancel button: it always dismisses, then reports onCancel.
     */
    private void dismissAndCancel(CommonDialog.ActionListener listener, View view) {
        dismissDialog();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Progress dialog with a fixed prompt and defaultCancelable.
     */
    public void showLoadingDefault(Context context) {
        showProgress(context, "请稍后...", defaultCancelable);
    }

    public void showLoading(Context context, boolean cancelAble) {
        showProgress(context, "请稍后...", cancelAble);
    }

    /**
     * Click handler that only closes the current dialog.
     */
    private void dismissOnly(View view) {
        dismissDialog();
    }

    /**
     * Most general ok/cancel worker. The two booleans after cancelText go, in that order, to
     * setCancelable and setCanceledOnTouchOutside. dismissOnKey controls whether either button
     * closes the dialog, and cancelableBackKey is used only when backKeyListener is non-null.
     */
    public void showConfirmWithKey(CharSequence title, CharSequence content, CharSequence okText, CharSequence cancelText, boolean cancelable, boolean cancelableKey, boolean dismissOnKey, CommonDialog.ActionListener listener, CommonDialog.BackKeyListener backKeyListener, boolean cancelableBackKey) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = builder.create();
        dialog.show();
        // Layout and handlers are installed after show(), so the builder's own content does not
        // overwrite them.
        setupOkCancelDialog(dialog, title, content, okText, cancelText, cancelable, cancelableKey, dismissOnKey, listener, backKeyListener, cancelableBackKey);
    }

    public void showAlert(CharSequence title, CharSequence content, CharSequence okText, CharSequence cancelText, CommonDialog.ActionListener listener) {
        showTitledConfirm(title, content, okText, cancelText, listener);
    }

    public void showOkCancelDefault(CharSequence content, CommonDialog.ActionListener listener) {
        showDialog(content, getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), true, listener);
    }

    public void showCommonPopupDialog(String helpIdFlag, List<DialogButton> list, String cliamText, boolean isShowHelpButton) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = new CommonPopupDialog(context, helpIdFlag, list, cliamText, isShowHelpButton);
        dialog.setCancelable(defaultCancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Joins all items into one message with alternating colours. Example: the items "Pay ", "10"
     * and " now" give "Pay 10 now" with only "10" in appColor. An empty array gives an empty
     * message.
     */
    public void showItemsDialog(CharSequence title, CharSequence[] items, CharSequence okText, CharSequence cancelText, boolean cancelable, CommonDialog.ActionListener listener) {
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
        // Even entries are plain text, odd entries are highlighted in the app colour.
        for (int i = 0; i < items.length; i++) {
            if (i % 2 == 0) {
                spanTextBuilder.append(items[i]);
            } else {
                // Each highlighted entry gets its own span object, because setting a span that is
                // already on the text moves it instead of adding a second range.
                spanTextBuilder.appendWithSpan(items[i], new ForegroundColorSpan(getContext().getResources().getColor(R.color.appColor)));
            }
        }
        showConfirmWithTitle(title, spanTextBuilder.build(), okText, cancelText, cancelable, listener);
    }

    /**
     * Routes to showConfirmWithKey with cancelable used for both cancel flags, no back-key
     * listener, and dismissOnClick deciding whether the buttons close the dialog.
     */
    public void showConfirmWithOptions(CharSequence title, CharSequence content, CharSequence okText, CharSequence cancelText, boolean cancelable, boolean dismissOnClick, CommonDialog.ActionListener listener) {
        showConfirmWithKey(title, content, okText, cancelText, cancelable, cancelable, dismissOnClick, listener, null, false);
    }

    /**
     * Fills layout_common_ok_cancel_dialog inside a dialog that is already shown and wires its
     * buttons. The dialog is passed in and captured by the handlers, so they keep acting on it
     * after the instance field moves on. The layout must provide btn_ok, btn_cancel and the
     * message view; tv_title may be absent.
     */
    public static void setupOkCancelDialog(Dialog dialog, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelableKey, boolean cancelOnTouchOutside, boolean dismissOnKey, CommonDialog.ActionListener listener, CommonDialog.BackKeyListener backKeyListener, boolean cancelableBackKey) {
        dialog.setCancelable(cancelableKey);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_common_ok_cancel_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        // A missing title view is tolerated, and an empty or null title hides it.
        if (tv_title != null) {
            if (!TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }
        ((TextView) window.findViewById(com.sud.mgp.R.id.message)).setText(message);
        TextView tv_ok = (TextView) window.findViewById(R.id.btn_ok);
        // Empty okText keeps the layout's own label, but the OK handler is installed either way.
        if (!TextUtils.isEmpty(okText)) {
            tv_ok.setText(okText);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                okAndDismiss(dismissOnKey, dialog, listener, view);
            }
        });
        TextView tv_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        // Example: a null or empty cancelText hides Cancel and leaves it without a handler, giving
        // a one-button dialog.
        if (!TextUtils.isEmpty(cancelText)) {
            tv_cancel.setText(cancelText);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    cancelAndDismiss(dismissOnKey, dialog, listener, view);
                }
            });
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        // Without a backKeyListener no key listener is set, and the setCancelable flag alone
        // governs the back key.
        if (backKeyListener != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialog2, int code, KeyEvent event) {
                    return handleBackKey(cancelableBackKey, dialog, backKeyListener, dialog2, code, event);
                }
            });
        }
    }

    /**
     * Receives setupOkCancelDialog's dismissOnKey as its first argument, so that one flag governs
     * dismissal for both buttons.
     */
    private static void cancelAndDismiss(boolean cancelableBackKey, Dialog dialog, CommonDialog.ActionListener listener, View btn_ok) {
        if (cancelableBackKey) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Same flow as setupOkCancelDialog on layout_newbie_hello_dialog, plus an avatar and a gender
     * icon. iconResId is a string source loaded by Glide, and the avatar view must be a
     * RoundedImageView because of the cast. The trailing cancelable flag is used only by the
     * back-key handler.
     */
    public static void setupNewbieDialog(Dialog dialog, String iconResId, int textResId, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelableKey, boolean cancelOnTouchOutside, boolean dismissOnKey, CommonDialog.ActionListener listener, CommonDialog.BackKeyListener backKeyListener, boolean cancelable, Context context) {
        dialog.setCancelable(cancelableKey);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_newbie_hello_dialog);
        ImageView rv_avatar = (RoundedImageView) window.findViewById(R.id.iv_avatar);
        // The avatar view may be absent from the layout, and an empty source hides it instead of
        // starting a load.
        if (rv_avatar != null) {
            if (!TextUtils.isEmpty(iconResId)) {
                rv_avatar.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(iconResId).into(rv_avatar);
            } else {
                rv_avatar.setVisibility(View.GONE);
            }
        }
        ImageView imageView = (ImageView) window.findViewById(R.id.iv_gender);
        Resources resources;
        int resId;
        // Only the value 1 selects the male icon; 0, 2 or any other number selects the female
        // icon.
        if (textResId == 1) {
            resources = context.getResources();
            resId = R.drawable.ic_gender_male;
        } else {
            resources = context.getResources();
            resId = R.drawable.ic_gender_female;
        }
        imageView.setImageDrawable(resources.getDrawable(resId));
        TextView tv_title = window.findViewById(R.id.tv_title);
        if (tv_title != null) {
            if (!TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }
        ((TextView) window.findViewById(com.sud.mgp.R.id.message)).setText(message);
        TextView tv_ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            tv_ok.setText(okText);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                newbieOkAndDismiss(dismissOnKey, dialog, listener, view);
            }
        });
        // Same rule as the ok/cancel dialog: an empty cancelText hides Cancel.
        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            btn_cancel.setText(cancelText);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    newbieCancelAndDismiss(dismissOnKey, dialog, listener, view);
                }
            });
        } else {
            btn_cancel.setVisibility(View.GONE);
        }
        if (backKeyListener != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialog2, int code, KeyEvent event) {
                    return handleNewbieBackKey(cancelable, dialog, backKeyListener, dialog2, code, event);
                }
            });
        }
    }

    /**
     * Static so it closes the captured dialog. dismissOnClick receives setupNewbieDialog's
     * dismissOnKey; the cancel handler below uses the same flag.
     */
    private static void newbieOkAndDismiss(boolean dismissOnClick, Dialog dialog, CommonDialog.ActionListener listener, View view) {
        if (dismissOnClick) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onOk();
        }
    }

    private static void newbieCancelAndDismiss(boolean dismissOnClick, Dialog dialog, CommonDialog.ActionListener listener, View view) {
        if (dismissOnClick) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Acts only on the first key-down of Back (repeat count 0) and lets the key-up and any other
     * key pass with false. It returns true so the dialog's own dispatch stops for that event,
     * dismisses when the flag allows, and calls onBackKey in both cases.
     */
    private static boolean handleNewbieBackKey(boolean cancelable, Dialog dialog, CommonDialog.BackKeyListener backKeyListener, DialogInterface dialog2, int code, KeyEvent event) {
        if (code == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (cancelable) {
                dialog.dismiss();
            }
            backKeyListener.onBackKey();
            return true;
        }
        return false;
    }

    public void showMessage(CharSequence txt) {
        showMessageWithCancel(txt, true);
    }

    public void showDialogNoCancel(CharSequence title, CharSequence content, boolean cancelable, CommonDialog.ActionListener listener) {
        showDialog(title, content, null, cancelable, listener);
    }

    /**
     * Reads the volatile field once, so the null check and isShowing use the same dialog.
     */
    public boolean isShowing() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    private void dismissAndOk(CommonDialog.ActionListener listener, View view) {
        dismissDialog();
        if (listener != null) {
            listener.onOk();
        }
    }

    /**
     * Like showItemsDefault, but with custom OK text and an explicit cancelable flag.
     */
    public void showChoices(CharSequence[] items, String okText, boolean cancelable, CommonDialog.ActionListener listener) {
        showItemsDialog(getContext().getString(R.string.common_tip), items, okText, getContext().getString(R.string.text_canle), cancelable, listener);
    }

    /**
     * Passes a null listener, so OK only closes the dialog, and a null cancel text, so there is no
     * Cancel button.
     */
    public void showMessageDefault(CharSequence txt, boolean cancelable) {
        showTwoLines(getContext().getString(R.string.common_tip), txt, getContext().getString(R.string.text_ok), cancelable, null);
    }

    public void showPopupList(List<DialogButton> list, String actionFlag) {
        showPopupDialog(null, list, actionFlag);
    }

    /**
     * Same worker pattern as showConfirmWithKey. Glide and the gender icon use the context
     * argument, while the activity check uses the field.
     */
    public void showNewbieDialog(String iconResId, int textResId, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelableKey, boolean cancelOnTouchOutside, boolean dismissOnKey, CommonDialog.ActionListener listener, CommonDialog.BackKeyListener backKeyListener, boolean cancelable, Context context) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = builder.create();
        dialog.show();
        setupNewbieDialog(dialog, iconResId, textResId, title, message, okText, cancelText, cancelableKey, cancelOnTouchOutside, dismissOnKey, listener, backKeyListener, cancelable, context);
    }

    /**
     * Subclasses implement only onOk; onCancel stays empty.
     */
    public static abstract class CancelAdapter implements CommonDialog.ActionListener {
        @Override
        public void onCancel() {
        }
    }

    /**
     * Adds nothing to ActionListener, so it still has a single abstract method and a lambda for
     * onOk fits it.
     */
    public abstract interface SimpleListener extends CommonDialog.ActionListener {
    }

    public void showProgress(Context context, String tip, boolean cancelable) {
        showProgressWithListener(context, tip, cancelable, null);
    }

    /**
     * Back-key rule for setupOkCancelDialog, identical to handleNewbieBackKey: only the first Back
     * key-down is consumed, dismissal follows the flag, and onBackKey always runs.
     */
    private static boolean handleBackKey(boolean dismissOnKey, Dialog dialog, CommonDialog.BackKeyListener backKeyListener, DialogInterface dialog2, int code, KeyEvent event) {
        if (code == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dismissOnKey) {
                dialog.dismiss();
            }
            backKeyListener.onBackKey();
            return true;
        }
        return false;
    }

    public void showProgressWithMessage(Context context, String tip) {
        showProgress(context, tip, defaultCancelable);
    }

    public void showMessageWithCancel(CharSequence content, boolean cancelable) {
        showMessageWithListener(content, cancelable, null);
    }

    /**
     * Uses the given view as the whole window content, with no buttons and no cancel flags set
     * here. The view must not already have a parent.
     */
    public void showViewDialog(View view) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showOkCancelColorDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
    }

    /**
     * The int is handed to Window.setContentView, so it is treated as a layout resource ID.
     */
    public void showColorDialog(int colorResId) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showOkCancelColorDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(colorResId);
    }

    /**
     * Buttons dismiss on click because the button-dismiss flag is passed as true.
     */
    public void showCustomView(View view, CharSequence okText, CharSequence cancelText, boolean cancelable, CommonDialog.ActionListener listener) {
        showCustomViewDialog(view, okText, cancelText, cancelable, true, listener);
    }

    public void showChoicesDefault(CharSequence[] items, CommonDialog.ActionListener listener) {
        showItemsDefault(getContext().getString(R.string.common_tip), items, listener);
    }

    public void showCustomViewDefault(View view, boolean cancelable, CommonDialog.ActionListener listener) {
        showCustomViewDialog(view, getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), cancelable, true, listener);
    }

    public void showTitledDialog(CharSequence title, CharSequence okText, CharSequence cancelText, CommonDialog.ActionListener listener) {
        showDialog(title, okText, cancelText, true, listener);
    }

    /**
     * Places an arbitrary view above OK and Cancel buttons. cancelableKey sets both back-key and
     * outside-touch cancel, while cancelOnTouchOutside decides only whether the buttons dismiss
     * before calling the listener.
     */
    public void showCustomViewDialog(View view, CharSequence okText, CharSequence cancelText, boolean cancelableKey, boolean cancelOnTouchOutside, CommonDialog.ActionListener listener) {
        if (!isActivityValid()) {
            LogUtils.info(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dismissDialog();
        }
        dialog = builder.create();
        dialog.setCancelable(cancelableKey);
        dialog.setCanceledOnTouchOutside(cancelableKey);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_custom_ok_cancel_dialog);
        FrameLayout frameLayout = (FrameLayout) window.findViewById(R.id.fl_content);
        // Full width, and height of the content. The view must not already have a parent.
        frameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            btn_ok.setText(okText);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                okClick(cancelOnTouchOutside, listener, view2);
            }
        });
        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            btn_cancel.setText(cancelText);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    cancelClick(cancelOnTouchOutside, listener, view2);
                }
            });
            // Returning here skips hiding Cancel; reaching the next line means cancelText was null
            // or empty.
            return;
        }
        btn_cancel.setVisibility(View.GONE);
    }

    /**
     * Dismisses before the callback; clickListener must be non-null.
     */
    private void dismissAndClick(View.OnClickListener clickListener, View view) {
        dismissDialog();
        clickListener.onClick(view);
    }

    /**
     * Passes null as the popup's helpIdFlag. The helpIdFlag argument becomes the claim text and
     * isFilter becomes the help-button flag.
     */
    public void showPopupListFlagged(List<DialogButton> buttons, String helpIdFlag, boolean isFilter) {
        showCommonPopupDialog(null, buttons, helpIdFlag, isFilter);
    }

    public void showOkCancelFlag(CharSequence content, boolean cancelable, CommonDialog.ActionListener listener) {
        showDialog(content, getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), cancelable, listener);
    }

    /**
     * Tolerates a null dialog or a dialog without a window, and swallows any exception from
     * dismiss. With an Activity context it does nothing while the Activity is finishing; with any
     * other context it dismisses directly.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                Context context = this.context;
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns without showing anything when ActivityUtil.isValidContext rejects the context; the
     * check comes before any string lookup.
     */
    public void showTipsDefault(CharSequence content, CommonDialog.ActionListener listener) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        showTipsDialog(context.getString(R.string.common_tip), content, context.getString(R.string.text_ok), context.getString(R.string.text_canle), defaultCancelOnTouchOutside, listener);
    }

    /**
     * Builds the tips view (optional title, message, switch) and shows it through showCustomView,
     * so the buttons dismiss on click and cancelable sets both cancel flags. tipContent becomes
     * the OK button label.
     */
    public void showTipsDialog(CharSequence title, CharSequence content, CharSequence tipContent, CharSequence cancelText, boolean cancelable, CommonDialog.ActionListener listener) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        View customView = View.inflate(context, R.layout.dialog_custom_one_show_tips, null);
        TextView tvTitle = customView.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        ((TextView) customView.findViewById(com.sud.mgp.R.id.message)).setText(content);
        // Stored so isSwitchChecked can read the switch from onOk or later, after the dialog has
        // closed.
        tipsSwitch = customView.findViewById(R.id.switch_tips);
        showCustomView(customView, tipContent, cancelText, cancelable, listener);
    }

    /**
     * onCancel defaults to doing nothing, which leaves onOk as the only abstract method, so a
     * lambda can serve as the listener.
     */
    public static abstract interface ActionListener {
        public default void onCancel() {
        }

        public abstract void onOk();
    }

    /**
     * Called by both back-key handlers after any dismissal they perform.
     */
    public static abstract interface BackKeyListener {
        public abstract void onBackKey();
    }
}
