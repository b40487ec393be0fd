package com.melnerio.core.home.model;

import static com.melnerio.core.auth.AuthModelTest.await;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.ApiStandIn;
import apiserver.Store;

/** The newest users' list: a page the server answers without data is an empty page, not an error. */
@RunWith(RobolectricTestRunner.class)
public class HomeModelTest {

    @Test
    public void aNewUserPageAnsweredWithoutDataIsEmpty() {
        ApiStandIn.current().get("user/list/new", call -> null);
        try {
            await(HomeModel.INSTANCE.loadNewUserList("1", "30")).assertNoErrors().assertValue(List.of());
        } finally {
            // Later tests in this run get the stand-in's pages of new users again.
            ApiStandIn.current().get("user/list/new", call -> {
                List<JsonObject> users = call.store().where("users", u -> u.has("newUser") && u.get("newUser").getAsBoolean());
                int size = call.intParam("pageSize", 20);
                int from = Math.min(users.size(), Math.max(0, (call.intParam("page", 1) - 1) * size));
                return Store.array(users.subList(from, Math.min(users.size(), from + size)));
            });
        }
    }
}
