// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the SDK's own verification web
// page (the app only checks whether a context is it).
package com.alibaba.security.realidentity.activity;

import android.app.Activity;

public class RPWebViewActivity extends Activity {
}
