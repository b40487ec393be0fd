// Stand-in for the vivo push SDK (no Maven artifact): the command that binds the client to push again.
package com.vivo.push.b;

import com.vivo.push.o_2;

public final class e extends o_2 {
}
