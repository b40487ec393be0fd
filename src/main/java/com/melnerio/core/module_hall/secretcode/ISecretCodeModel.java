package com.melnerio.core.module_hall.secretcode;

import bi.v_2;

import com.melnerio.core.module_hall.secretcode.bean.CheckCodeResult;
import com.melnerio.core.module_hall.secretcode.bean.SecretCodeInfo;

/**
 * Each call acts for the current user, so no uid appears in these signatures.
 */
public interface ISecretCodeModel {

    v_2<CheckCodeResult> checkCode(String sCode);

    v_2<SecretCodeInfo> getSecretCodeInfo();

    v_2<String> joinByCode(String sCode);
}
