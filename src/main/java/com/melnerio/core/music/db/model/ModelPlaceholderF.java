package com.melnerio.core.music.db.model;

/**
 * DB Model 占位符 F
 */

public final class ModelPlaceholderF {
}
