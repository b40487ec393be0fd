/*
 * Handles a com.vivo.push.b.c_2 command using state from com.vivo.push.util.t_2.a. Missing state
 * reports 1005 and stops. If stateInfo.c() is true, it reports 1004 and replaces the command with
 * a new com.vivo.push.b.e. Otherwise a nonzero code from util.s_2.a is reported and stops. Paths
 * that continue pass the regId and command to com.vivo.push.a.a_2.a.
 */
package com.vivo.push.d;

import com.vivo.push.e_2;

final class ai_2 extends com.vivo.push.l_2 {
    ai_2(com.vivo.push.o_2 command) {
        super(command);
    }

    @Override // com.vivo.push.l_2
    protected final void a(com.vivo.push.o_2 command) {
        com.vivo.push.b.c_2 cmd = (com.vivo.push.b.c_2) command;
        com.vivo.push.model.b_2 stateInfo = com.vivo.push.util.t_2.a(this.a);
        if (stateInfo == null) {
            e_2.a().a(cmd.h(), 1005, new Object[0]);
            return;
        }
        String regId = stateInfo.a();
        if (stateInfo.c()) {
            e_2.a().a(cmd.h(), 1004, new Object[0]);
            command = new com.vivo.push.b.e();
        } else {
            int errorCode = com.vivo.push.util.s_2.a(cmd);
            if (errorCode != 0) {
                e_2.a().a(cmd.h(), errorCode, new Object[0]);
                return;
            }
        }
        com.vivo.push.a.a_2.a(this.a, regId, command);
    }
}
