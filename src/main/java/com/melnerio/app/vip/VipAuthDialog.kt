/*
 * Builds a dialog that shows an authentication entry's icon, name and description, read from the
 * argument bundle filled by newInstance, with a close icon that dismisses it.
 */
package com.melnerio.app.vip

import android.os.Bundle
import app.databinding.VipAuthDetailsBinding
import com.melnerio.app.base.BaseDialog
import app.image.ImageLoader.loadImage

class VipAuthDialog : BaseDialog<VipAuthDetailsBinding>() {

    override fun init() {
        binding.closeIcon.setOnClickListener { v ->
            dismissAllowingStateLoss()
        }
        loadImage(
            binding.authIcon,
            requireArguments().getString("icon", "")
        )
        binding.authDesc.text = requireArguments().getString("desc", "")
        binding.authName.text = requireArguments().getString("name", "")
    }

    companion object {
        /**
         * A null argument is stored as a null value, and Bundle.getString with a default returns
         * that default for null, so a null desc ends up as empty text in init.
         */
        fun newInstance(icon: String?, name: String?, desc: String?): VipAuthDialog {
            val bundle = Bundle()
            bundle.putString("icon", icon)
            bundle.putString("name", name)
            bundle.putString("desc", desc)
            val fragment = VipAuthDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
