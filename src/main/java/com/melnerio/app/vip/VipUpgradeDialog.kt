/*
 * Announces a new VIP level and asks whether to keep the previous outfit. It shares
 * VipMainViewModel with the host activity: confirm calls saveOriginDisguise, the loading flag
 * drives the activity's loading dialog, and a true disguiseSaved closes this dialog. The level
 * logo is fetched as an SVGA animation from vipInfo.vipLogo and played when decoding finishes.
 * newInstance must create the dialog so that the VipInfo argument exists.
 */
package com.melnerio.app.vip

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import databinding.VipUpgradeDialogBinding
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.vip.VipInfo
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.net.URL

class VipUpgradeDialog : BaseDialog<VipUpgradeDialogBinding>() {
    private val viewModel by activityViewModels<VipMainViewModel>()
    /**
     * Read on first use; if the fragment was not built through newInstance, requireArguments or
     * the cast throws.
     */
    private val vipInfo by lazy { requireArguments().getSerializable("vipInfo") as VipInfo }

    @SuppressLint("SetTextI18n")
    override fun init() {
        binding.closeIcon.setOnClickListener { v ->
            dismissAllowingStateLoss()
        }
        // Only an explicit true closes the dialog; null or false keeps it open.
        viewModel.disguiseSaved.observe(this) {
            if (it != null && it) dismissAllowingStateLoss()
        }
        // The loading indicator is only wired up when the host is a BaseActivity, because
        // dialogManager comes from that class.
        activity?.let { activity ->
            if (activity is BaseActivity) {
                val commonDialog = activity.dialogManager
                viewModel.loadingLiveData.observe(this) {
                    if (it != null && it) {
                        commonDialog.showLoadingDefault(this@VipUpgradeDialog.activity)
                    } else {
                        commonDialog.dismissDialog()
                    }
                }
            }
        }
        binding.cancelButton.setOnClickListener { v -> dismissAllowingStateLoss() }
        binding.confirmButton.setOnClickListener { v ->
            viewModel.saveOriginDisguise()
        }
        try {
            val parser = SVGAParser.shareParser()
            // A vipLogo that is not a valid URL throws MalformedURLException, so no animation is
            // shown, but the congratulation text below is still set.
            parser.decodeFromURL(URL(vipInfo.vipLogo), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    binding.svgaImage.setImageDrawable(drawable)
                    binding.svgaImage.startAnimation()
                }

                override fun onError() {
                }

            })
        } catch (e: MalformedURLException) {
        }
        binding.congratsText.text = "恭喜你成为「${vipInfo.vipName}」！当前已自动佩戴该等级装扮，是否保留原有装扮？"
    }

    companion object {
        @JvmStatic
        fun newInstance(vipInfo: VipInfo): VipUpgradeDialog {
            val bundle = Bundle()
            bundle.putSerializable("vipInfo", vipInfo)
            val fragment = VipUpgradeDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
