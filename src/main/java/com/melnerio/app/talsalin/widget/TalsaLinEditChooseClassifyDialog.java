/*
 * Bottom sheet that loads the world categories from TalsaLinModel, turns each into a
 * TalsaLinEditClassifyInfo and shows them in a three-column grid; a tap passes the item to the
 * listener and closes the sheet. The subscription is kept in request and disposed in
 * onDestroyView, so an answer arriving after the view is gone doesn't fill a dead adapter. The
 * listener is set only in newInstance and is not saved with the fragment, so after the system
 * recreates it the listener is null and a tap just closes the sheet.
 */
package com.melnerio.app.talsalin.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melnerio.app.R;
import com.melnerio.app.talsalin.adapter.TalsaLinEditClassifyAdapter;
import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;
import com.melnerio.core.talsalin.bean.TalsaLinEditClassifyInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The edit screen's category picker: a bottom sheet with the world categories in three columns.
 * A tap hands the category to the listener and closes the sheet.
 */
public class TalsaLinEditChooseClassifyDialog extends BottomSheetDialogFragment {

    public interface OnClassifySelectedListener {
        void onClassifySelected(TalsaLinEditClassifyInfo classifyInfo);
    }

    private OnClassifySelectedListener listener;
    private Disposable request;

    /**
     * The only place the listener is set; a dialog built any other way reports no selection.
     */
    public static TalsaLinEditChooseClassifyDialog newInstance(OnClassifySelectedListener listener) {
        TalsaLinEditChooseClassifyDialog dialog = new TalsaLinEditChooseClassifyDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mini_world_edit_choose_classify, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The grid starts empty and is filled when the category request answers.
        TalsaLinEditClassifyAdapter adapter = new TalsaLinEditClassifyAdapter(requireContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            TalsaLinEditClassifyInfo info = adapter.getItem(position);
            // The sheet is dismissed even when no item or listener is there to receive the tap.
            if (info != null && listener != null) {
                listener.onClassifySelected(info);
            }
            dismiss();
        });
        // On error the message is shown in a toast and the grid stays empty.
        request = TalsaLinModel.getInstance().getCategoryList().subscribe(
                categories -> adapter.setNewData(toClassifies(categories)),
                throwable -> ToastUtils.show(throwable.getMessage()));
        return view;
    }

    /**
     * Copies the id, type name and picture of each category in order; an empty list gives an empty
     * grid.
     */
    private static List<TalsaLinEditClassifyInfo> toClassifies(List<TalsaLinCategoryInfo> categories) {
        List<TalsaLinEditClassifyInfo> classifies = new ArrayList<>();
        for (TalsaLinCategoryInfo category : categories) {
            TalsaLinEditClassifyInfo info = new TalsaLinEditClassifyInfo();
            info.setId(category.getId());
            info.setTypeName(category.getTypeName());
            info.setPict(category.getPict());
            classifies.add(info);
        }
        return classifies;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the callbacks from touching the adapter after the view is destroyed.
        if (request != null) {
            request.dispose();
        }
    }
}
