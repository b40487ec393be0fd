/*
 * Shows a dialog listing first-charge rewards in a horizontal list and logs a statistics event
 * when it initializes. The constructor supplies the charged amount and the reward list. init
 * builds the list delegate, wires the close button, feeds in the rewards, then logs the event with
 * the amount attached.
 */
package app.ui.dialog2

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import annotation.TypeId
import app.databinding.DialogNewUserChargeBinding
import app.dialog2.BaseBindingDialog
import app.image.RecyclerDelegate
import com.melnerio.app.R
import com.melnerio.app.avroom.newuserchargegift.RewardAdapter
import com.melnerio.core.pay.bean.FirstChargeReward
import com.melnerio.core.statistic.StatisticManager

@TypeId(R.layout.dialog_new_user_charge_prize)
class NewUserChargeDialog(
    context: Context,
    private val chargeMoney:String,
    private val rewards:List<FirstChargeReward>
) : BaseBindingDialog<DialogNewUserChargeBinding>(context) {


    /**
     * Created in init; reading it before init runs throws, because the property is lateinit.
     */
    private lateinit var rvDelegate : RecyclerDelegate<FirstChargeReward>

     override fun init() {
        rvDelegate = RecyclerDelegate.Builder<FirstChargeReward>()
            .adapter(RewardAdapter())
            .layoutManager(LinearLayoutManager(context,RecyclerView.HORIZONTAL,false))
            .recyclerView(binding.recyclerView)
            .build()

        binding.btnClose.setOnClickListener {
            this.dismissSafely()
        }
        rvDelegate.setData(rewards)

        // Logged every time init runs, with chargeMoney passed through unchanged as the
        // charge_money parameter.
        StatisticManager.Instance().onEvent(
            "nugift_pop_finish_click",
            "新人专享礼物弹窗充值完成后弹窗",
            mapOf("charge_money" to chargeMoney)
        )
    }
}
