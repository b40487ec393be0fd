/*
 * Hosts a game room screen: it binds the layout, gives GameDelegate a container view and the
 * current room's mgId, and forwards lifecycle callbacks and room-finish events to it. The seat
 * strip switches between a full SeatAdapter and a compact MicroGameMiniAdapter, and miniMicActive
 * tracks which one is bound. Switching is offered only in rooms with six mic seats. updateView
 * reads the room info from AvRoomDataManager again each time it runs, then refreshes the game id
 * and the toggle visibility. gameBinding and gameDelegate are lateinit and set in onFindViews, so
 * any use of them before that throws.
 */
package com.melnerio.app.avroom.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.room.callback.BannerView
import com.melnerio.app.R
import com.melnerio.app.avroom.adapter.MicroGameMiniAdapter
import com.melnerio.app.avroom.adapter.SeatAdapter
import com.melnerio.app.avroom.firstcharge.FirstChargePrizeDialog
import com.melnerio.app.avroom.presenter.GameRoomPresenter
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.music.model.PlayerModel
import com.melnerio.core.pay.event.FirstChargeEvent
import com.melnerio.core.room.event.FinishAvRoomEvent
import com.melnerio.library.base.factory.CreatePresenter
import app.databinding.AvRoomBindingBase
import app.flags.GameCallback
import app.flags.GameDelegate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@CreatePresenter(value = GameRoomPresenter::class)
class GameRoomFragment : BaseRoomFragment<BannerView, GameRoomPresenter>(), BannerView, GameCallback {

    /**
     * True while the compact seat adapter is bound. showMiniMic and hideMiniMic return early when
     * already in the requested state, so repeated calls don't rebind.
     */
    private var miniMicActive = false

    private lateinit var gameBinding: AvRoomBindingBase
    private lateinit var gameDelegate: GameDelegate

    companion object {

        fun create(): GameRoomFragment {
            return GameRoomFragment().apply { arguments = Bundle() }
        }
    }

    override fun getRootLayoutId(): Int =
            R.layout.fragment_game_room

    override fun showBanners(dialogInfos: List<BannerInfo>) {
        setupBannerView(gameBinding.activityImg, dialogInfos)
    }

    override fun onFindViews() {
        super.onFindViews()
        gameBinding = DataBindingUtil.bind<AvRoomBindingBase>(mView)!!
        gameBinding.apply {
            lifecycleOwner = this@GameRoomFragment
            clickListener = this@GameRoomFragment
            visible = false
        }
        // mgId is null when no room info is loaded yet; updateView pushes the current id again
        // later.
        gameDelegate = GameDelegate(requireActivity(), gameBinding.flGameContainer, AvRoomDataManager.get().mCurrentRoomInfo?.mgId)
        gameDelegate.setCallback(this)
    }

    @SuppressLint("CheckResult")
    override fun initiate() {
        // The seat adapter is bound before super.initiate(), so the seat view already has one when
        // the base setup runs.
        gameBinding.microView.bindAdapter(SeatAdapter(context))
        super.initiate()
        PlayerModel.get().stop()
        gameBinding.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        mvpPresenter?.loadBanners()

        gameBinding.tvShowMiniMic.setOnClickListener(::onShowMiniMicClick)
        gameBinding.ivShowMic.setOnClickListener(::onHideMiniMicClick)
    }

    private fun onShowMiniMicClick(view: View) {
        showMiniMic()
    }

    private fun onHideMiniMicClick(view: View) {
        hideMiniMic()
    }

    override fun onSetListener() {
        super.onSetListener()
        bottomView.setBottomViewListener(RoomActionListener())
    }

    override fun updateView() {
        super.updateView()
        gameDelegate.updateGameId(AvRoomDataManager.get().mCurrentRoomInfo?.mgId)
        gameBinding.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo

        // Six-mic rooms show exactly one of the two toggles: with miniMicActive true, ivShowMic is
        // visible and tvShowMiniMic is gone. Other rooms fall back to full seats and keep
        // tvShowMiniMic INVISIBLE, so it still takes up layout space.
        if (isSixMicRoom) {
            gameBinding.tvShowMiniMic.visibility = if (miniMicActive) View.GONE else View.VISIBLE
            gameBinding.ivShowMic.visibility = if (miniMicActive) View.VISIBLE else View.GONE
        }
        else {
            hideMiniMic()
            gameBinding.tvShowMiniMic.visibility = View.INVISIBLE
            gameBinding.ivShowMic.visibility = View.GONE
        }
        // Redraws the seats with whichever adapter is currently bound.
        gameBinding.microView.adapter.notifyDataSetChanged()
    }

    /**
     * Reads mgMicNum on every access, so a change in seat count applies from the next call that
     * checks it.
     */
    private val isSixMicRoom get() = AvRoomDataManager.get().mgMicNum == 6

    private fun hideMiniMic() {
        if (!miniMicActive) return
        miniMicActive = false
        // A fresh SeatAdapter restores the full seat view. Clearing the entrance background undoes
        // showMiniMicEntrance.
        gameBinding.microView.bindAdapter(SeatAdapter(context))
        gameBinding.tvShowMiniMic.visibility = View.VISIBLE
        gameBinding.miniMicEntrance.background = null
        gameBinding.ivShowMic.visibility = View.GONE
    }

    private fun showMiniMic() {
        if (miniMicActive) return
        miniMicActive = true
        gameBinding.microView.apply {
            bindAdapter(MicroGameMiniAdapter(this@GameRoomFragment.context).also {
                // Tapping the compact seats returns to the full view.
                it.setClickListener {
                    hideMiniMic()
                }
            })
            gameBinding.tvShowMiniMic.visibility = View.GONE
            // The entrance appears after 100 ms, and only if the compact view is still active
            // then, so hiding it within that window keeps the entrance hidden.
            postDelayed({ if (miniMicActive) showMiniMicEntrance() }, 100)
        }
    }

    private fun showMiniMicEntrance() {
        gameBinding.ivShowMic.visibility = View.VISIBLE
        gameBinding.miniMicEntrance.setBackgroundResource(R.drawable.bg_mini_mic_entrance)
    }

    /**
     * These callbacks are ignored outside six-mic rooms, where the toggles are hidden too.
     */
    override fun onMiniMicShown() {
        if (isSixMicRoom) showMiniMic()
    }

    override fun onMiniMicHidden() {
        if (isSixMicRoom) hideMiniMic()
    }

    override fun onGameParamUpdated(param: String?) {
        super.onGameParamUpdated(param)
        // The param reaches the game only when it is non-null and the current user is playing.
        if (param != null && AvRoomDataManager.get().isSelfGamePlaying) gameDelegate.updateGameParam(param)
    }

    override fun onStart() {
        super.onStart()
        gameDelegate.onStart()
    }

    override fun onResume() {
        super.onResume()
        gameDelegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        gameDelegate.onPause()
    }

    override fun onStop() {
        super.onStop()
        gameDelegate.onStop()
    }

    override fun onDestroy() {
        // The delegate is torn down before super.onDestroy(), while the other lifecycle forwards
        // call super first.
        gameDelegate.onDestroy()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirstRechargeEvent(event: FirstChargeEvent) {
        // Shows the prize dialog with the event's title and reward list on the main thread.
        FirstChargePrizeDialog(requireContext(), event.chargeProdTitle, event.firstChargeRewardList).showSafely()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishAvRoomEvent(event: FinishAvRoomEvent) {
        // Tells the game that the room has finished.
        gameDelegate.onRoomFinished()
    }
}
