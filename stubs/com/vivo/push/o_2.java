// Stand-in for the vivo push SDK (no Maven artifact): the base of the commands the push client exchanges.
package com.vivo.push;

public abstract class o_2 {
}
