/*
 * Shows a profile's CP relation card and its background. init reads the profile uid and compares
 * it with the logged-in uid to pick a display mode, where 2 means the user's own profile and 3
 * means someone else's. It then observes relation and loading state on the activity-shared
 * CpViewModel before asking it to load the relation. onRelationChanged refreshes the card and
 * moves it to the top when there is no partner (cpUid 0) or to the centre when there is one. It
 * also loads the background either as an SVGA animation or as a plain image. Clicks from the card
 * reach onClick, which dispatches on the view id.
 */
package com.melnerio.app.relation.cp.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import databinding.FragmentUserinfoCpBinding
import app.image.ImageLoader2
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.relation.cp.viewmodel.CpViewModel
import com.melnerio.app.ui.im.friend.FriendFragmentCpDelegate
import com.melnerio.app.ui.relation.FansListActivity
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.noble.NobleUtil
import com.melnerio.core.relation.cp.CpRelation
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import annotation.TypeId
import java.io.File
import java.net.URL

@TypeId(R.layout.fragment_userinfo_cp)
class UserInfoCpFragment : BaseViewBindingFragment<FragmentUserinfoCpBinding>(),
    View.OnClickListener {

    companion object

    private val viewModel by activityViewModels<CpViewModel>()
    /**
     * Null when the fragment has no arguments; in that case the relation is never requested and
     * the invite click does nothing.
     */
    private var uid: Long? = 0L
    /**
     * Lazy, so the delegate is only built on the first invite click.
     */
    private val delegate by lazy { FriendFragmentCpDelegate(this) }

    override fun init() {
        uid = arguments?.getLong("uid")

        val viewUid = AuthModel.get().currentUid
        // 2 when the profile is the current user's own, otherwise 3
        val viewFromType = if (uid == viewUid) 2 else 3

        // Observers are attached before the request below, so the loaded relation and the loading
        // flag both reach this screen.
        viewModel.cpRelation.observe(this) { onRelationChanged(viewFromType, it) }
        viewModel.loadingLiveData.observe(this) { onLoadingChanged(it) }
        uid?.let { viewModel.getCpRelation(it) }
        // Registers this fragment as the card's click handler; see onClick.
        binding.cpCard.setClick(this)
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) dialogManager.showLoadingDefault(requireContext()) else dialogManager.dismissDialog()
    }

    private fun onRelationChanged(mode: Int, relation: CpRelation) {

        binding.cpCard.updateRelation(AuthModel.get().currentUid, mode, relation)
        val layout = binding.cpCard.layoutParams
        if (layout is FrameLayout.LayoutParams) {
            // For example, cpUid 0L gives Gravity.TOP, and any partner uid gives Gravity.CENTER;
            // requestLayout on the container applies the new gravity.
            layout.gravity = if (relation.cpUid == 0L) {
                Gravity.TOP
            } else {
                Gravity.CENTER
            }
            binding.cpContainer.requestLayout()
        }

        // svga background
        if (relation.cpUid != 0L) {
            // The background is only set when a partner exists.
            binding.svgaImageViewBg.visibility = View.VISIBLE

            // Resource type 4 is played as an SVGA animation; any other type is loaded as an image
            // with the default card background as placeholder.
            val resType = NobleUtil.getResourceType(relation.cpBackImg)
            // resource type 4 is an svga animation
            if (resType == 4) {
                loadSvga(binding.svgaImageViewBg, relation.cpBackImg)
            } else {
                ImageLoader2.loadWithPlaceholder(
                    requireContext(),
                    relation.cpBackImg,
                    binding.svgaImageViewBg,
                    R.drawable.bg_cp_userinfo_card
                )
            }
        }
    }

    private fun loadSvga(svgaImageViewBg: SVGAImageView, cpBackImg: String) {
        if (svgaImageViewBg.isAnimating) {
            svgaImageViewBg.clearAnimation()
        }
        val mSVGAParser =
            SVGAParser(context)
        // The file is fetched from the URL and parsed; when parsing succeeds, SvgaParseCallback
        // puts the result on the view and starts it.
        mSVGAParser.decodeFromURL(
            URL(cpBackImg),
            SvgaParseCallback(svgaImageViewBg),
            SvgaDownloadCallback()
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.other_avatar -> {
                val relation = viewModel.cpRelation.value
                // Returns early while the relation has not loaded yet or a partner already exists,
                // so the fans list only opens for an empty partner slot.
                if (relation == null || relation.cpUid != 0L) return
                FansListActivity.start(requireContext(), "relation_cp")
            }
            R.id.iv_invite -> {
                uid?.let { delegate.loadUserCp(it) }
            }
        }
    }

    private class SvgaDownloadCallback : SVGAParser.PlayCallback {
        override fun onPlay(file: List<File>) {
        }
    }

    private class SvgaParseCallback(val view: SVGAImageView) : SVGAParser.ParseCompletion {
        /**
         * Wraps the parsed entity in a drawable and starts playback on the view passed in.
         */
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val drawable = SVGADrawable(videoItem)
            view.setImageDrawable(drawable)
            view.startAnimation()
        }

        override fun onError() {
        }

    }

}
