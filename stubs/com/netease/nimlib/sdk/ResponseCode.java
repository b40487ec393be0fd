// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the result codes a service call answers with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUIDPASS = 302;
    int RES_FORBIDDEN = 403;
    int RES_ENONEXIST = 404;
    int RES_CHATROOM_BLACKLIST = 13003;
    int RES_EXCEPTION = 1000;
}
