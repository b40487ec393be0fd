/*
 * A dialog that shows a title and a set of labels, preselects one, and forwards label clicks and
 * the save click to listeners the caller supplies. The binding sends clicks to this dialog's
 * onClick, which reacts only to the confirm view.
 */
package com.melnerio.app.avroom.dialog

import android.content.Context
import annotation.TypeId
import app.dialog2.BaseBindingDialog
import com.donkingliang.labels.LabelsView
import com.melnerio.app.R
import app.databinding.DialogSelectLabelBinding

@TypeId(R.layout.dialog_select_label)
class SelectLabelDialog(context: Context, private val title: String, private val labels: List<String>, private val selectedLabel: String?, private val onLabelClickListener: LabelsView.OnLabelClickListener, private val onSaveClickListener: android.view.View.OnClickListener) : BaseBindingDialog<DialogSelectLabelBinding>(context, R.style.dialog), android.view.View.OnClickListener {

    override fun init() {

        binding.setClickListener(this)

        binding.submitText.text = title

        binding.labelsView.setOnLabelClickListener(onLabelClickListener)

        binding.labelsView.setLabels(labels)

        // A null or unknown selectedLabel leaves nothing preselected; if a label appears twice,
        // indexOf picks its first position.
        if (labels.contains(selectedLabel)) {
            binding.labelsView.setSelects(labels.indexOf(selectedLabel))
        }
    }

    override fun onClick(v: android.view.View) {

        when (v.id) {
            R.id.tv_confirm -> {
                // The save listener runs before dismiss, so it sees the dialog still open; a click
                // on any other id is ignored.
                onSaveClickListener.onClick(v)
                dismiss()
            }
            else -> {
            }
        }
    }

}
