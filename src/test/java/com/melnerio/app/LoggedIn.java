package com.melnerio.app;

import static com.melnerio.core.auth.AuthModelTest.await;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;

import org.junit.rules.ExternalResource;

/** The seeded user with this phone (password abc123456) is logged in for each test and logged out after it. */
public class LoggedIn extends ExternalResource {
    private final String phone;

    public LoggedIn(String phone) {
        this.phone = phone;
    }

    @Override
    protected void before() {
        UserModel.get();
        await(AuthModel.get().login(phone, "abc123456", null, null));
    }

    @Override
    protected void after() {
        await(AuthModel.get().logout());
    }
}
