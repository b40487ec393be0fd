/*
 * Full-screen dialog showing a room notice title and body. newInstance stores both strings in the
 * arguments bundle under "title" and "desc". onCreateView reads them back, falls back to built-in
 * Chinese defaults when either is missing or empty, and wires the close view to dismiss. onCreate
 * applies a no-title style, and onActivityCreated stretches the window to match its parent with a
 * translucent status bar.
 */
package com.melnerio.app.avroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnerio.app.R;

/**
 * <p> 公告
 */
public class RoomNoticeDialogFragment extends DialogFragment {

    /**
     * The arguments bundle survives fragment recreation by the system, so the text is not lost on
     * restore.
     */
    public static DialogFragment newInstance(String title, String desc) {
        DialogFragment dialog = new RoomNoticeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window exists by this point, so its layout is set to fill the screen here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_room_title, container);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDesc = view.findViewById(R.id.tv_dialog_desc);
        // Long notice bodies scroll inside the TextView instead of being cut off.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        String title = null;
        String desc = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            desc = bundle.getString("desc", "");
        }

        // For example, newInstance(null, "Hi") shows the default title with "Hi" as the body, and
        // a missing bundle uses both defaults.
        title = TextUtils.isEmpty(title) ? "房间公告" : title;
        desc = TextUtils.isEmpty(desc) ? "这个房主很懒哟..." : desc;

        tvTitle.setText(title);
        tvDesc.setText(desc);

        view.findViewById(R.id.tv_close).setOnClickListener(this::dismissDialog);

        return view;
    }

    private void dismissDialog(View v) {
        this.dismiss();
    }
}
