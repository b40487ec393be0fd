/*
 * Integer codes for red envelope lifecycle states, kept in a companion object so they are read as
 * RedEnvelopeState.ING and similar.
 */
package com.melnerio.core.redpackage

interface RedEnvelopeState {
    companion object {
        /**红包进行中*/
        const val ING = 1

        /**未领完过期*/
        const val TIME_OUT = 2

        /**领完没过期*/
        const val REMAIN_ZERO = 3

        /**成功结束*/
        const val SUCCESS = 4

        /**即将开始*/
        const val WILL = 5

        /**未领完到期,退回*/
        const val TIME_OUT_BACK = 6
    }
}
