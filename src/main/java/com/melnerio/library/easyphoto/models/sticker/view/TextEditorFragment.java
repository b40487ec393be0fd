/*
 * Shows a dialog whose edit field starts with a text sticker's text. OK writes a non-empty entry
 * back to the sticker; Cancel or an empty entry leaves the sticker as it was.
 */
package com.melnerio.library.easyphoto.models.sticker.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Edits a text sticker's text; OK puts the new text on the sticker.
 */
public class TextEditorFragment extends DialogFragment {
    private TextSticker sticker;

    public static void showEditor(FragmentManager fragmentManager, TextSticker sticker) {
        TextEditorFragment fragment = new TextEditorFragment();
        // Kept in a plain field rather than in the fragment's arguments, so a recreated fragment
        // comes back with no sticker.
        fragment.sticker = sticker;
        fragment.show(fragmentManager, "TextEditorFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (sticker == null) {
            // Recreated after the process was killed: the sticker is gone.
            dismiss();
        }
        final EditText input = new EditText(requireContext());
        input.setText(sticker == null ? "" : sticker.getText());
        return new AlertDialog.Builder(requireContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Checks the sticker again, since the dialog may have been built without one.
                    if (sticker != null && input.getText().length() > 0) {
                        sticker.setText(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
