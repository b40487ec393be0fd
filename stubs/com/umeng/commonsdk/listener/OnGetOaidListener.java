// Stand-in for Umeng common SDK (com.umeng.umsdk, not served here): receives the device's OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
