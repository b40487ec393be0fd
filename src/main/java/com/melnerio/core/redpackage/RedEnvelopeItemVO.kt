/*
 * Holds one red envelope record: amount as text, creation time, owning user and optional gift
 * lines.
 */
package com.melnerio.core.redpackage

import com.melnerio.core.community.UserVo

class RedEnvelopeItemVO(var amount: String,
                        var createTime: Long = 0L,
                        var redEnvelopeGiftItemVOs: MutableList<RedEnvelopeGiftItemVO>? = null,
                        var userVO: UserVo)
