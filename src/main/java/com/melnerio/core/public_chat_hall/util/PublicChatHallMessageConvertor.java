/*
 * Declares a public class with no fields or methods.
 */
package com.melnerio.core.public_chat_hall.util;

public class PublicChatHallMessageConvertor {
}
