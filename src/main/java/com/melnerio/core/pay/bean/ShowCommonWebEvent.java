package com.melnerio.core.pay.bean;

import android.content.Context;

import lombok.Data;

/**
 * Asks for a web page (an H5 payment) to be opened from the context.
 */
@Data
public class ShowCommonWebEvent {
    private final Context context;
    private final String url;
}
