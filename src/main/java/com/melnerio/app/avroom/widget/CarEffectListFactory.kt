/*
 * Returns a fresh empty CarInfo list on every invocation.
 */
package com.melnerio.app.avroom.widget

import com.melnerio.core.decoration.car.bean.CarInfo

internal object CarEffectListFactory : () -> ArrayList<CarInfo> {
    override fun invoke() = arrayListOf<CarInfo>()

}
