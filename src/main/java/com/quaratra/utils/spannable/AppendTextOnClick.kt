/*
 * Adapts a String callback to the node's onClick, ignoring the text.
 */
package com.quaratra.utils.spannable

private class AppendTextOnClick(private val node: SpannableTextBuilder.ClickableNode) :
    (String) -> Unit {
  override fun invoke(text: String) {
    node.onClick?.invoke(node)
  }
}
