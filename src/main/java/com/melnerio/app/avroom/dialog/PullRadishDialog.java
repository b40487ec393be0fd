/*
 * Opens a bottom sheet that covers the whole window and contains one tappable layout. Its
 * visibility is decided once in onCreate, and a tap launches the activity and then closes the
 * sheet.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.databinding.DialogRoomPlayBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melnerio.app.R;
import com.melnerio.app.shipantics.PullRadishActivity;

import app.treasure.util.TreasureBoxHelper;

/**
 * Bottom sheet with one entry, which opens PullRadishActivity. The entry is hidden unless
 * TreasureBoxHelper.isPoolOpenLevelReached() (the user reached the pool open level).
 */
public class PullRadishDialog extends BottomSheetDialog {
    private Context context;
    private DialogRoomPlayBinding binding;

    public PullRadishDialog(@NonNull Context context) {
        // The stored Context is used both to inflate the binding and as the launch context for the
        // activity.
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
        this.context = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the content closes the sheet.
        setCanceledOnTouchOutside(true);
        binding = DialogRoomPlayBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay()
            .getRealMetrics(metrics);
        // The window's width and height are both set to MATCH_PARENT after setContentView. init
        // runs last, so the binding is ready before it is used.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        init();
    }

    private void init() {
        // Evaluated only here, so a change in the level while the sheet is open has no effect on
        // it.
        binding.radishLayout.setVisibility(
            TreasureBoxHelper.isPoolOpenLevelReached() ? View.VISIBLE : View.GONE
        );
        final PullRadishDialog self = this;
        binding.radishLayout.setOnClickListener(v -> self.onPullRadishClick(v));
    }

    private void onPullRadishClick(View v) {
        // The activity is started before dismiss, so the stored context is still valid when it
        // launches.
        PullRadishActivity.launch(context);
        dismiss();
    }
}
