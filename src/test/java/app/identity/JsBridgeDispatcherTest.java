/*
 * Sends four requests to JsBridgeDispatcher and parses each response string into JSON in arrival
 * order, so answer i belongs to request i. The handler registry is static, so it is cleared and
 * refilled from RealIdentityModuleFactory's task classes before the dispatcher is built.
 */
package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.jsbridge.core.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The verification page's JS bridge: actions reach their handler; bad or unknown ones are answered with an error. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatcherTest {

    @Test
    public void aKnownActionIsAnsweredAndBadOrUnknownOnesGetTheirErrors() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HandlerRegistry.clearRegistrations();
        HandlerRegistry.register(new RealIdentityModuleFactory().getTaskClasses());
        JsBridgeDispatcher dispatcher = new JsBridgeDispatcher(page, new BridgeWebView(page));
        List<JSONObject> answers = new ArrayList<>();
        BridgeCallback callback = response -> answers.add(JSON.parseObject(response));

        // The params value is itself a JSON string escaped inside the outer JSON. This call stores
        // key k with value v, and the next call reads k back.
        dispatcher.dispatch("{\"action\":\"storage\",\"params\":\"{\\\"key\\\":\\\"k\\\",\\\"value\\\":\\\"v\\\"}\"}", callback);
        dispatcher.dispatch("{\"action\":\"storage\",\"params\":\"{\\\"key\\\":\\\"k\\\"}\"}", callback);
        dispatcher.dispatch("{\"action\":\"fly\",\"params\":\"{}\"}", callback);
        dispatcher.dispatch("{\"action\":\"storage\",\"params\":\"not json\"}", callback);

        // Four answers means every request calls back, including the unknown action and the
        // unparsable params.
        assertEquals(4, answers.size());
        assertTrue(answers.get(0).getBooleanValue("success"));
        assertEquals(1, answers.get(1).getJSONObject("result").getIntValue("code"));
        // The read's answer carries the stored pair.
        assertTrue(answers.get(1).toJSONString().contains("\"k\":\"v\""));
        assertEquals("HY_NO_HANDLER", answers.get(2).getJSONObject("result").getString("errorCode"));
        assertEquals("HY_PARAM_ERR", answers.get(3).getJSONObject("result").getString("errorCode"));
    }
}
