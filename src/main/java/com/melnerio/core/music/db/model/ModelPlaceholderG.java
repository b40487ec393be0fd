package com.melnerio.core.music.db.model;

/**
 * DB Model 占位符 G
 */
public final class ModelPlaceholderG{
}
