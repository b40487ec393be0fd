/*
 * Builds a coloured notice line from a RoomKitchenAttachment, and makes a view open a web page
 * only when the account level allows it.
 */
package app.util

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.View
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.core.im.custom.bean.RoomKitchenAttachment

class RoomKitchenNoticeHelper {

    companion object {

        /**
         * Only the nickname uses the color argument; the multiple and the diamond count always use
         * the fixed highlight colour, and the text between them is white.
         */
        @JvmStatic
        fun buildRoomKitchenNotice(
            attachment: RoomKitchenAttachment,
            color: Int = Color.parseColor("#FFF476")
        ): SpanTextBuilder = SpanTextBuilder()
            .append("恭喜 ", ForegroundColorSpan(Color.WHITE))
            .append(attachment.nick, ForegroundColorSpan(color))
            .append("在深海奇缘抽中", ForegroundColorSpan(Color.WHITE))
            .append(attachment.itemMultiple, ForegroundColorSpan(Color.parseColor("#FFF476")))
            .append("倍奖励,获得", ForegroundColorSpan(Color.WHITE))
            .append(attachment.diamonds, ForegroundColorSpan(Color.parseColor("#FFF476")))
            .append("钻石！", ForegroundColorSpan(Color.WHITE))

        @JvmStatic
        fun bindSkipLink(view: View, skipUrl: String, skipLevel: Int): Boolean {
            // Returns false and attaches no listener when either level is 0 or the account is
            // below skipLevel. For example, account level 3 with skipLevel 5 gives false, while 5
            // with 5 attaches the click handler and returns true.
            val accountLevel = AccountHelper.getLevel()
            if (accountLevel == 0 || skipLevel == 0 || accountLevel < skipLevel) return false
            view.setOnClickListener { CommonWebViewActivity.start(view.context, skipUrl) }
            return true
        }
    }
}
