// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): a request to the service: its fields by name.
package com.alibaba.security.realidentity.http.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class BusinessHttpWrapper {
    public final Request httpRequest = new Request();

    public static class Request {
        public final Map<String, Object> httpRequest = new LinkedHashMap<>();

        public void put(String name, Object value) {
            httpRequest.put(name, value);
        }
    }
}
