/*
 * Checks RxHelper's transformers against real HTTP answers from ApiStandIn, through a Retrofit
 * interface built by ApiFactory. Each call is subscribed with test(), and await idles the main
 * looper until a value or an error arrives, so results posted there are delivered. The cases cover
 * data handed on, failure codes turned into ServerException with the code and message, an expired
 * ticket, an unknown path, success without data, and a closed port.
 */
package com.melnerio.core.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.interceptor.NoParamsInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import apiserver.ApiStandIn;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import we.ApiFactory;

/**
 * The envelope rules over real answers of the API stand-in, on the client the Application builds:
 * success hands on data, a failure code becomes a ServerException carrying it, an expired ticket
 * and an unknown path are failures like any other, and a dead server becomes the network message.
 */
@RunWith(RobolectricTestRunner.class)
public class RxHelperTest {
    /**
     * sendCode and sendCodeText hit the same path with different data types, so two transformers
     * can be compared on a success without data; missing names a path the server does not serve.
     */
    interface Api {
        @GET("/user/get")
        Single<ServiceResult<JsonObject>> user(@Query("uid") String uid);

        @FormUrlEncoded
        @POST("acc/pwd/set")
        Single<ServiceResult<String>> setPassword(@Field("newPwd") String newPwd, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("sms/getCode")
        Single<ServiceResult<JsonElement>> sendCode(@Field("mobile") String mobile, @Field("type") String type);

        @FormUrlEncoded
        @POST("sms/getCode")
        Single<ServiceResult<String>> sendCodeText(@Field("mobile") String mobile, @Field("type") String type);

        @GET("/no/such/path")
        Single<ServiceResult<String>> missing();
    }

    /**
     * Built from the client ApiFactory already holds; the last test re-inits ApiFactory and
     * creates its own Api for the closed port.
     */
    private final Api api = ApiFactory.create(Api.class);

    private static <T> TestObserver<T> await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 seconds; the observer is then
        // returned as it stands, so the assertions report what never arrived.
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    @Test
    public void successHandsOnTheData() throws Exception {
        TestObserver<JsonObject> observer = await(api.user("100001").compose(RxHelper.singleMainResult()));
        observer.assertNoErrors();
        assertEquals("Ann", observer.values().get(0).get("nick").getAsString());
    }

    @Test
    public void failureCodesReachTheCallerAsServerExceptions() throws Exception {
        TestObserver<JsonObject> unknownUser = await(api.user("999").compose(RxHelper.singleMainResult()));
        ServerException error = (ServerException) unknownUser.errors().get(0);
        // The unknown uid 999 comes back as code 1404, with the server's message carried into the
        // exception.
        assertEquals(1404, error.code);
        assertEquals("用户不存在", error.getMessage());

        // A ticket is granted from a fresh access token and the session is then expired, so the
        // set-password call is answered with code 401.
        String ticket = ApiStandIn.current().sessions().grantTicket(ApiStandIn.current().sessions().grantAccessToken(100001));
        ApiStandIn.current().sessions().expire(100001);
        TestObserver<String> expired = await(api.setPassword("x", ticket).compose(RxHelper.singleMainResult()));
        assertEquals(401, ((ServerException) expired.errors().get(0)).code);

        TestObserver<String> missing = await(api.missing().compose(RxHelper.handleStringData()));
        // The unknown path fails with an error whose message includes the path.
        assertTrue(missing.errors().get(0).getMessage().contains("/no/such/path"));
    }

    @Test
    public void successWithoutDataIsAnErrorOnlyWhereDataIsRequired() throws Exception {
        // On a success without data, handleIgnoreData emits the given value "done", while
        // handleBeanData fails with ERROR_TIPS.
        TestObserver<String> ignored = await(api.sendCode("13800000001", "1").compose(RxHelper.handleIgnoreData("done")));
        ignored.assertValue("done");
        TestObserver<String> required = await(api.sendCodeText("13800000001", "1").compose(RxHelper.handleBeanData()));
        assertEquals(RxHelper.ERROR_TIPS, required.errors().get(0).getMessage());
    }

    @Test
    public void aServerThatIsGoneGivesTheNetworkMessage() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves a port that
        // refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Re-initialising ApiFactory points clients created afterwards at the closed port.
        ApiFactory.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closedPort + "/", new NoParamsInterceptor());
        Api gone = ApiFactory.create(Api.class);
        // handleSchAndExce turns the connection failure into the network message shown to users.
        TestObserver<JsonObject> observer = await(gone.user("100001").compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleBeanData()));
        assertEquals("网络异常，请稍后再试!", observer.errors().get(0).getMessage());
    }
}
