/*
 * Empty type with no fields or methods; its instances carry no data.
 */
package com.melnerio.core.im.chatterbox;

public class HideInputEvent {
}
