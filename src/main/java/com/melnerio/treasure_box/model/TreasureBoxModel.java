package com.melnerio.treasure_box.model;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.treasure_box.bean.BoxRuleItemInfo;
import com.melnerio.treasure_box.bean.KeyInfo;
import com.melnerio.treasure_box.bean.OpenBoxResult;
import com.melnerio.treasure_box.bean.PrizeInfo;

import java.util.List;

/**
 * Implementations send openBox's count to the server as keyNum.
 */
public interface TreasureBoxModel extends IModel {

    v_2<List<PrizeInfo>> getPrizeRecords(int page, int size, String today, long userId);

    v_2<KeyInfo> getUserKey(int boxType);

    v_2<OpenBoxResult> openBox(int boxType, int count, boolean sendMessage);

    v_2<List<BoxRuleItemInfo>> getBoxRules();

}
