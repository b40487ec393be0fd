/*
 * Model contract for channel reporting, adding nothing beyond IModel.
 */
package com.melnerio.core.channel;

import com.melnerio.core.base.IModel;

public interface IChannelModel extends IModel {
}
