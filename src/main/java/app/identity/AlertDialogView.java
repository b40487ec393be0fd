/*
 * Builds and at once shows a centered, full-width dialog with an optional title, subtitle, content
 * text, two optional buttons and a close icon. Callers fill a Builder's public text, listener and
 * cancel fields, then pass it to the AlertDialogView constructor. The constructor inflates the
 * layout, applies the Builder's colors, hides each text view or button whose text is empty, wires
 * clicks to the Builder's listeners and calls show. Text changes made to the Builder afterwards
 * have no effect, but listeners are read from the Builder at click time.
 */
package app.identity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.security.realidentity.R;

public final class AlertDialogView {

    /**
     * Gets the shown dialog; nothing in the click path dismisses it, so the handler must dismiss
     * it if the dialog should close.
     */
    public interface PositiveListener {
        void onPositiveClick(Dialog dialog);
    }

    /**
     * Called by both the negative button and the close icon, so one handler covers both exits.
     */
    public interface NegativeListener {
        void onNegativeClick(Dialog dialog);
    }

    public static final class Builder {
        /**
         * Used to resolve the colors and, in the AlertDialogView constructor, to create the Dialog
         * and inflate its layout.
         */
        Context context;

        //弹窗文案颜色配置项
        int titleColor;
        /**
         * The color fields are package-private and are only filled from resources in the
         * constructor, so code outside this package cannot change them.
         */
        int subtitleColor;
        int contentColor;
        int positiveColor;
        int negativeColor;

        //弹窗文案
        public String title;
        public String subtitle;
        public String content;
        /**
         * Passed straight to Dialog.setCancelable; with the default true, the back key cancels the
         * dialog without calling either listener.
         */
        public boolean cancelable = true;
        /**
         * Defaults to false, so a touch outside the window does not close the dialog.
         */
        public boolean canceledOnTouchOutside = false;

        /**
         * The empty default hides the positive button, so a caller must set text for it to appear;
         * while it is hidden, no click listener is attached.
         */
        public String positiveText = "";
        /**
         * No-op default, so a button with text but no listener does nothing and leaves the dialog
         * open.
         */
        public PositiveListener positiveListener = new PositiveListener() {
            @Override
            public void onPositiveClick(Dialog d) {

            }
        };

        /**
         * Same rule as positiveText, but the close icon still calls negativeListener even when
         * this text is empty.
         */
        public String negativeText = "";
        public NegativeListener negativeListener = new NegativeListener() {
            @Override
            public void onNegativeClick(Dialog d) {

            }
        };


        /**
         * Resolves all five colors from color resources here, so the context must be able to
         * resolve them.
         */
        public Builder(Context context) {
            this.context = context;
            titleColor = ContextCompat.getColor(context, R.color.rpsdk_common_text);
            subtitleColor = ContextCompat.getColor(context, R.color.rpsdk_gray_light);
            contentColor = ContextCompat.getColor(context, R.color.rpsdk_common_text);
            positiveColor = ContextCompat.getColor(context, R.color.rpsdk_identity_primary);
            negativeColor = ContextCompat.getColor(context, R.color.rpsdk_gray_light);
        }
    }

    /**
     * Created and shown in the constructor; callers get no handle to it except the one passed to
     * the listeners.
     */
    Dialog dialog;

    /**
     * Precondition: all Builder text and flags must be set before this call, since it reads them
     * once and shows the dialog before returning.
     */
    public AlertDialogView(Builder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.rp_alrealidentity_alert_dialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only width, height and gravity
        // change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        TextView titleTextView = view.findViewById(R.id.rp_dialog_title_text);
        TextView subtitleTextView = view.findViewById(R.id.rp_dialog_subtitle_text);
        TextView contentTextView = view.findViewById(R.id.rp_dialog_content_text);
        ImageView closeImageView = view.findViewById(R.id.rp_dialog_close_btn);
        Button positiveButton = view.findViewById(R.id.rp_dialog_positive_btn);
        Button negativeButton = view.findViewById(R.id.rp_dialog_negative_btn);

        //设置文案颜色
        titleTextView.setTextColor(builder.titleColor);
        subtitleTextView.setTextColor(builder.subtitleColor);
        contentTextView.setTextColor(builder.contentColor);
        positiveButton.setTextColor(builder.positiveColor);
        negativeButton.setTextColor(builder.negativeColor);

        // TextUtils.isEmpty treats null and "" alike, so an unset title is hidden with GONE and
        // leaves no blank space.
        if (TextUtils.isEmpty(builder.title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(builder.title);
        }

        if (TextUtils.isEmpty(builder.subtitle)) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(builder.subtitle);
        }

        if (TextUtils.isEmpty(builder.content)) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(builder.content);
        }

        if (TextUtils.isEmpty(builder.positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            // The click reads builder.positiveListener when it happens, so replacing the listener
            // on the Builder after construction still takes effect.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.positiveListener.onPositiveClick(dialog);
                }
            });
        }

        if (TextUtils.isEmpty(builder.negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.negativeListener.onNegativeClick(dialog);
                }
            });
        }

        // Wired even when negativeText is empty, so negativeListener can fire while the negative
        // button is hidden.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.negativeListener.onNegativeClick(dialog);
            }
        });

        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.show();
    }


}
