/*
 * Checks that PraiseModel.getAllFans asks the following route for the uid it was given, not the
 * signed-in user's.
 */
package com.melnerio.core.praise;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;

/** The users someone follows, asked for by their uid. */
@RunWith(RobolectricTestRunner.class)
public class PraiseModelTest {

    @Test
    public void anotherUsersFollowsAreAskedForByTheirUid() {
        List<Long> asked = new ArrayList<>();
        // The handler records the uid parameter, 0 if absent, and answers an empty list.
        ApiStandIn.current().post("fans/following", call -> {
            asked.add(call.longParam("uid", 0));
            return "[]";
        });
        login("13800000001", "abc123456");
        await(PraiseModel.get().getAllFans(100002, 1, 20)).assertNoErrors();
        // Exactly one call was made, with 100002, while 100001 is signed in.
        assertEquals(List.of(100002L), asked);
    }
}
