/*
 * Declares ShowMeEvent, an empty class with no properties or members.
 */
package com.melnerio.core.user.event

class ShowMeEvent
