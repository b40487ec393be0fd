/*
 * Bottom sheet that shows the faces held by DynamicFaceModel in a grid and sends the one tapped.
 * onCreate builds a FaceAdapter over that list and registers the dialog itself as the click
 * listener, so taps reach onFaceClick.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melnerio.app.R;
import com.melnerio.core.room.face.DynamicFaceModel;
import com.melnerio.core.room.face.FaceInfo;

import java.util.List;

import app.face.FaceAdapter;

/**
 * The faces a user on a mic can show on the seat; a tap sends the face to the room.
 */
public class FaceDialog extends BottomSheetDialog implements FaceAdapter.OnFaceClickListener {

    public FaceDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_face);
        List<FaceInfo> faces = DynamicFaceModel.get().getFaceInfos();
        GridView gridView = findViewById(R.id.grid_face);
        View emptyView = findViewById(R.id.tv_face_empty);
        FaceAdapter adapter = new FaceAdapter(getContext(), faces);
        adapter.setOnFaceClickListener(this);
        gridView.setAdapter(adapter);
        // The empty text shows only when the model returned no faces. The list must not be null
        // here, because isEmpty is called on it.
        emptyView.setVisibility(faces.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFaceClick(FaceInfo faceInfo) {
        // A tap while a face is still showing sends nothing, but the sheet closes either way.
        if (!DynamicFaceModel.get().isShowingFace()) {
            DynamicFaceModel.get().sendAllFace(faceInfo);
        }
        dismiss();
    }
}
