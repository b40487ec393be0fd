/*
 * Checks that a noble lookup whose server answer has no data still emits a NobleDataManager info
 * object, with level 0.
 */
package com.melnerio.core.noble;

import static com.melnerio.core.auth.AuthModelTest.await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

/** A user's noble info fetched from the server. */
@RunWith(RobolectricTestRunner.class)
public class NobleDataManagerTest {

    @Test
    public void anAnswerWithoutDataGivesAnEmptyNobleInfo() {
        // The route answers null, so the model must build the empty info itself rather than fail.
        ApiStandIn.current().get("noble/users/get", call -> null);
        await(NobleDataManager.get().getNobleByUidFromService(100002)).assertNoErrors()
                .assertValue(info -> info.getLevel() == 0);
    }
}
