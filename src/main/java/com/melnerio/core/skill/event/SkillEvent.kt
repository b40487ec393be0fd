package com.melnerio.core.skill.event

/**
 * The user's skill cards changed: event 1 one was saved, 2 one was deleted, 0 a recording was
 * uploaded.
 */
class SkillEvent {
    var event: Int = 0
}
