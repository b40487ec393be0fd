/*
 * Shows a task guide image in a CommonDialog with a cancel button that dismisses it. The same
 * CommonDialog is kept for the life of this object, while each call to showTaskGuide inflates a
 * fresh layout and wires its button.
 */
package app.task2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerio.app.R;

import app.dialog3.CommonDialog;
import app.image.ImageLoader2;

public class TaskGuideDialog {

    private CommonDialog dialog;
    private Context context;

    public TaskGuideDialog(Context context) {
        this.context = context;
        dialog = new CommonDialog(context);
    }

    public void showTaskGuide(String imgUrl) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.dialog_task, null);

        ImageView iv_task_guide = contentView.findViewById(R.id.iv_task_guide);
        // The image is loaded only when the layout contains that view.
        if (iv_task_guide != null) {
            ImageLoader2.loadUrlNoAnimation(context, imgUrl, iv_task_guide);
        }

        // The layout must contain btn_cancel; otherwise this is null and the next line throws.
        TextView btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(v -> onCancelClick(v));
        dialog.showViewDialog(contentView);
    }

    private void onCancelClick(View v) {
        dialog.dismissDialog();
    }
}
