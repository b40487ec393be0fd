/*
 * Builds the whole sheet in its constructor: no title bar, content pinned to the window bottom,
 * and each option row bound to its gender code. Selection marks are set once, from selectedGender,
 * when the sheet is built. Cancel only closes the sheet and reports nothing.
 */
package gender;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnerio.app.R;

/**
 * Bottom sheet to pick whose voices to hear: 0 anyone, 1 boys, 2 girls; the current choice is
 * marked and a pick is reported and closes the sheet.
 */
public class GenderDialog extends Dialog {

    private final int selectedGender;
    private final OnGenderSelectedListener listener;

    public GenderDialog(Context context, int selectedGender, OnGenderSelectedListener listener) {
        super(context);
        this.selectedGender = selectedGender;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gender);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        bind(R.id.tv_gender_all, 0);
        bind(R.id.tv_gender_male, 1);
        bind(R.id.tv_gender_female, 2);
        findViewById(R.id.tv_gender_cancel).setOnClickListener(v -> dismiss());
    }

    private void bind(int viewId, int gender) {
        TextView option = findViewById(viewId);
        // Marks only the row whose code matches; a code outside 0 to 2 marks none.
        option.setSelected(gender == selectedGender);
        option.setOnClickListener((View v) -> {
            // Dismisses before reporting, so the sheet is already closing when the listener runs;
            // with a null listener a tap just closes it.
            dismiss();
            if (listener != null) {
                listener.onGenderSelected(gender);
            }
        });
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(int gender);
    }
}
