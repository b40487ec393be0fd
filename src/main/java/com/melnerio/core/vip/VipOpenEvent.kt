/*
 * A field-less marker; openVipWithDiamond posts it through EventBus.
 */
package com.melnerio.core.vip

class VipOpenEvent
