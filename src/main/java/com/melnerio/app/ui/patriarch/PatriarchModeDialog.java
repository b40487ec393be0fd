package com.melnerio.app.ui.patriarch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseSdDialog;

import butterknife.ButterKnife;

/**
 * The youth-mode reminder shown after login: "set youth mode" opens the youth-mode screen, the
 * close button just dismisses it.
 */
public class PatriarchModeDialog extends BaseSdDialog {

    TextView tvSetPm;
    ImageView ivClose;

    public PatriarchModeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_patriarch_mode);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

    public void onViewClicked(View view) {
        dismiss();
        if (view.getId() == R.id.tv_set_pm) {
            PatriarchModeActivity.launch(getContext());
        }
    }
}
