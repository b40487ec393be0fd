// Stand-in for the vivo push SDK (no Maven artifact): a task that reports to the app's push callback b.
package com.vivo.push.d;

import com.vivo.push.l_2;
import com.vivo.push.o_2;
import com.vivo.push.sdk.PushMessageCallback;

abstract class z_2 extends l_2 {
    PushMessageCallback b;

    z_2(o_2 command) {
        super(command);
    }
}
