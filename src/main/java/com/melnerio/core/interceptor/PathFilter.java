/*
 * Tells ParamsInterceptor whether to leave a request body out of signing. The decoded URI path
 * must exactly equal an entry in a fixed two-item list. Any exception yields false.
 */
package com.melnerio.core.interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Request;

public class PathFilter {

    /**
     * A new list is built on every call.
     */
    private static List<String> filterList(){
        List<String> filterList = new ArrayList<>();
        filterList.add("/dynamic/square/publish");
        filterList.add("dynamic/square/publish");
        return filterList;
    }

    public static boolean isNeedFilter(Request request){
        try {
            String pathSegments = request.url().uri().getPath();
            for (String path : filterList()) {
                // Matching is exact and case-sensitive, so a trailing slash or an extra path
                // prefix does not match.
                if (Objects.equals(path, pathSegments)){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
