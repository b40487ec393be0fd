/*
 * Six lifecycle stages, listed in the order a component passes through them.
 */
package com.melnerio.library.base;

public enum PresenterEvent {
    CREATE , START , RESUME , PAUSE , STOP , DESTROY
}
