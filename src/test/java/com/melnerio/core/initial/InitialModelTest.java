package com.melnerio.core.initial;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** The client configuration is fetched again whenever a refresh is forced; a login keeps one heartbeat going until logout. */
@RunWith(RobolectricTestRunner.class)
public class InitialModelTest {

    @Test
    public void aForcedInitRequestsAgainOnceTheLastHasEnded() {
        AtomicInteger inits = new AtomicInteger();
        ApiStandIn.current().get("/client/init", call -> {
            inits.incrementAndGet();
            return call.store().setting("initInfo");
        });
        // Forced as the noble configs' readers force it, until a second request has gone.
        idleUntil(() -> {
            InitialModel.get().init(true);
            return inits.get() >= 2;
        });
        assertTrue(inits.get() >= 2);
    }

    @Test
    public void anInitAnswerWithoutDataLeavesNoErrorUnhandled() {
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        AtomicInteger inits = new AtomicInteger();
        ApiStandIn.current().get("/client/init", call -> {
            inits.incrementAndGet();
            return null;
        });
        // A second request goes only once the first has ended.
        idleUntil(() -> {
            InitialModel.get().init(true);
            return inits.get() >= 2;
        });
        RxJavaPlugins.setErrorHandler(null);
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void oneHeartbeatGoesEvery30sUntilLogout() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AtomicInteger beats = new AtomicInteger();
        ApiStandIn.current().post("/client/heartbeat", call -> beats.incrementAndGet());
        // Tests that entered rooms took the model off the bus; the app keeps it on.
        if (!EventBus.getDefault().isRegistered(InitialModel.get())) {
            EventBus.getDefault().register(InitialModel.get());
        }
        UserModel.get();
        login("13800000001", "abc123456");
        // Started again, as each load of the login user's info does.
        InitialModel.get().heartbeat();
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(2, beats.get());

        await(AuthModel.get().logout());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(2, beats.get());
    }
}
