/*
 * Declares the three secret-code operations as RxJava Singles: checking a code, fetching the
 * current code info, and joining by a code.
 */
package com.melnerio.core.module_hall.secretcode;

import io.reactivex.Single;

import com.melnerio.core.module_hall.secretcode.bean.CheckCodeResult;
import com.melnerio.core.module_hall.secretcode.bean.SecretCodeInfo;

public interface ISecretCodeModel {

    Single<CheckCodeResult> checkCode(String sCode);

    Single<SecretCodeInfo> getSecretCodeInfo();

    Single<String> joinByCode(String sCode);
}
