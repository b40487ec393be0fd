/*
 * Parses a JSON notice sent from a web page into a bean whose type field selects the action; 1
 * means refresh the recommended-position data.
 */
package com.melnerio.core.web.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class H5NotifyData {

    //刷新推荐位数据
    public static final int TYPE_REFRESH_RECOMMEND_POS_DATA = 1;

    private int type;

    /**
     * Returns null for null or empty input, and also when Gson throws, so callers must null-check
     * the result.
     */
    public static H5NotifyData jsonToBean(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        H5NotifyData data = null;
        try {
            data = new Gson().fromJson(json, H5NotifyData.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }
}
