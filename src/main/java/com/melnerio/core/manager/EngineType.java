/*
 * Backend identifiers. AudioEngineManager maps ZEGO and TRTC specifically, and all others to
 * Agora.
 */
package com.melnerio.core.manager;

public enum EngineType {
    TYPE_AGORA,//声网
    TYPE_AGORA_QUICKNESS,
    TYPE_QTT_AUDIO,
    TYPE_ZEGO,//即构
    TYPE_TRTC//腾讯TRTC
}
