package com.melnerio.core.radish.event;

/**
 * The cached radish wallet changed; read it again from RadishModel.
 */
public class RadishWalletInfoUpdateEvent {
}
