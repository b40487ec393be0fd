package com.melnerio.core.home.model;

import static com.melnerio.core.auth.AuthModelTest.await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.ApiStandIn;

/** The newest users' list: a page the server answers without data is an empty page, not an error. */
@RunWith(RobolectricTestRunner.class)
public class HomeModelTest {

    @Test
    public void aNewUserPageAnsweredWithoutDataIsEmpty() {
        ApiStandIn.current().get("user/list/new", call -> null);
        await(HomeModel.INSTANCE.loadNewUserList("1", "30")).assertNoErrors().assertValue(List.of());
    }
}
