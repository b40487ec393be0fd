package com.melnerio.core.bean.response.result;

import com.melnerio.core.auth.entity.AccountInfo;
import com.melnerio.core.bean.response.ServiceResult;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The login answer: the AccountInfo, or for a refused login the fields beside the envelope's code:
 * a ban's reason and end date (407/408), a cancelled account's erbanNo and cancelDate (3009), and
 * whether a super admin must verify (136).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginResult extends ServiceResult<AccountInfo> {
    private String reason;
    private long date;
    private long erbanNo;
    private long cancelDate;
    /** 是否超管验证 1:是超管 */
    private int superCodeVerify;
}
