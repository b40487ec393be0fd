/*
 * Shows a fixed-size dialog with a close button and a go button. The go button opens the lottery
 * web page and dismisses the dialog. The close button only dismisses it. Touching outside the
 * dialog or pressing back also cancels it.
 */
package app.dialog4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.melnerio.app.R;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;

import com.quaratra.utils.DensityUtils;

public class LotteryDialog extends AppCompatDialog implements View.OnClickListener {

    public LotteryDialog(Context context) {
        super(context);
    }

    private ImageView closeButton;
    private ImageView goButton;

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.img_close);
        goButton = (ImageView) findViewById(R.id.go_right_now);
        closeButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The go button opens the lottery page in the web view activity before dismissing. It uses
        // the dialog's context, so the activity starts from the same context the dialog was built
        // with.
        if (id == R.id.go_right_now) {
            CommonWebViewActivity.start(getContext(), UriProvider.getLotteryActivityPage());
            dismiss();
        } else if (id == R.id.img_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//　must
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_dialog);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The size is fixed in dp and converted to pixels, so the dialog is 287 by 322 dp on
            // every screen density.
            window.setLayout(DensityUtils.dp2px(getContext(), 287.0), DensityUtils.dp2px(getContext(), 322.0));

            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
        // Views are looked up only after setContentView has inflated the layout; any earlier
        // lookup would find nothing.
        initViews();
    }
}
