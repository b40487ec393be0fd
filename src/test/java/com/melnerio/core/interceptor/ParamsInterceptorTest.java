/*
 * Runs Retrofit calls built by ApiFactory through ParamsInterceptor against a MockWebServer and
 * checks the recorded requests: pub_sign, common parameters, oaid values and the pub_ticket and
 * pub_uid headers. Each test calls start itself, after any OaidUtil setting, because start wires
 * the interceptor with that test's common map. @Before queues four empty JSON answers, enough for
 * the three calls the busiest test makes, and @After clears the oaid and stops the server. The
 * expected sign is rebuilt by reading pub_timestamp back from the sent URL and hashing the sorted
 * field string.
 */
package com.melnerio.core.interceptor;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.utils.OaidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import we.ApiFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What the signing interceptor sends: pub_sign is the MD5 of the request's own fields and
 * pub_timestamp, sorted and joined as name=value by '&', without the ticket; the common
 * parameters ride along in the URL unsigned.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamsInterceptorTest {
    /**
     * The endpoints cover a GET with a query, a form POST whose path query clashes with a field, a
     * plain-text body and a JSON body.
     */
    interface Api {
        @GET("/user/get")
        Call<ResponseBody> get(@Query("uid") String uid, @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("/room/update?b=query&a=1")
        Call<ResponseBody> form(@Field("b") String b, @Field("c") String c);

        @POST("/room/raw")
        Call<ResponseBody> raw(@Body RequestBody body);

        @POST("/dynamic/square/publish")
        Call<ResponseBody> publish(@Body RequestBody body);
    }

    private final MockWebServer server = new MockWebServer();
    private Api api;

    private void start(Map<String, String> common) throws Exception {
        // The interceptor reads the login from AuthModel, whose service stays on the client it is
        // first made with: it is made on the app's client, before this test's one.
        AuthModel.get();
        server.start();
        // Builds the client with this test's common map, so each test must call start before
        // making calls.
        ApiFactory.init(RuntimeEnvironment.getApplication(), server.url("/").toString(), new ParamsInterceptor(common));
        api = ApiFactory.create(Api.class);
    }

    @Before
    public void answerEverything() {
        // One answer per call; any left unused go away when the server shuts down.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
    }

    @After
    public void tearDown() throws Exception {
        OaidUtil.setOaid(null);
        server.shutdown();
    }

    private RecordedRequest send(Call<ResponseBody> call) throws Exception {
        // execute is synchronous, so the request is already recorded when it returns, and closing
        // the body releases the connection.
        call.execute().body().close();
        return server.takeRequest();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads the unsigned digest to 32 hex digits, keeping the leading zeros that
        // BigInteger alone would drop.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String signOf(RecordedRequest request, String fields) throws Exception {
        HttpUrl url = request.getRequestUrl();
        String timestamp = url.queryParameter("pub_timestamp");
        // {t} marks where the timestamp sorts among the fields, e.g. "{t}&uid=7" with timestamp
        // 123 is hashed as "pub_timestamp=123&uid=7".
        return md5(fields.replace("{t}", "pub_timestamp=" + timestamp));
    }

    @Test
    public void aGetIsSignedOverItsQueryWhileTheTicketAndCommonParametersStayOutOfTheSign() throws Exception {
        Map<String, String> common = new HashMap<>();
        common.put("os", "android");
        OaidUtil.setOaid("oaid-1");
        start(common);

        RecordedRequest request = send(api.get("7", "abc"));

        HttpUrl url = request.getRequestUrl();
        // Only uid and the timestamp enter the sign: the ticket is left out, and os and the oaid
        // values are added without being signed.
        assertEquals(signOf(request, "{t}&uid=7"), url.queryParameter("pub_sign"));
        assertEquals("android", url.queryParameter("os"));
        assertEquals("abc", url.queryParameter("ticket"));
        assertEquals("oaid-1", url.queryParameter("oaid"));
        // oaidMd5 is the MD5 of the oaid text itself.
        assertEquals(md5("oaid-1"), url.queryParameter("oaidMd5"));
        long uid = AuthModel.get().getCurrentUid();
        assertEquals(AuthModel.get().getTicket(), request.getHeader("pub_ticket"));
        // Headers follow whatever login AuthModel holds, so pub_uid is expected to be empty when
        // the uid is 0.
        assertEquals(uid != 0 ? String.valueOf(uid) : "", request.getHeader("pub_uid"));
    }

    @Test
    public void aPostIsSignedOverQueryAndBodyFieldsTheBodyWinningAClash() throws Exception {
        start(new HashMap<>(Map.of("os", "android")));

        RecordedRequest form = send(api.form("body", "3"));
        // Query a=1 and b=query plus fields b=body and c=3: the body's value wins the clash on b,
        // and all sort by name, the timestamp last because 'p' follows 'c'.
        assertEquals(signOf(form, "a=1&b=body&c=3&{t}"), form.getRequestUrl().queryParameter("pub_sign"));

        MediaType text = MediaType.parse("text/plain");
        RecordedRequest raw = send(api.raw(RequestBody.create(text, "k=v%20w&j")));
        // A text/plain body is still read as form pairs: k=v%20w decodes to "v w", the bare j
        // becomes j with an empty value, and j sorts before k.
        assertEquals(signOf(raw, "j=&k=v w&{t}"), raw.getRequestUrl().queryParameter("pub_sign"));

        RecordedRequest publish = send(api.publish(RequestBody.create(MediaType.parse("application/json"), "{\"k\":1}")));
        // A JSON body adds no fields, so the sign covers the timestamp alone.
        assertEquals(signOf(publish, "{t}"), publish.getRequestUrl().queryParameter("pub_sign"));
    }

    @Test
    public void withoutCommonParametersTheRequestGoesUnsigned() throws Exception {
        start(new HashMap<>());

        RecordedRequest request = send(api.get("7", null));

        // With an empty common map nothing is added, and Retrofit drops the null ticket, leaving
        // only uid.
        assertEquals("/user/get?uid=7", request.getPath());
        // With no ticket, no pub_ticket header is sent either.
        assertNull(request.getHeader("pub_ticket"));
    }
}
