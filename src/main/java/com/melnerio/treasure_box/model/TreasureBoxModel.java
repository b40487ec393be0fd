/*
 * Declares the box operations as RxJava Singles: paged prize records for a user, key data for a
 * box type, opening boxes, and the list of prize rules.
 */
package com.melnerio.treasure_box.model;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.treasure_box.bean.BoxRuleItemInfo;
import com.melnerio.treasure_box.bean.KeyInfo;
import com.melnerio.treasure_box.bean.OpenBoxResult;
import com.melnerio.treasure_box.bean.PrizeInfo;

import java.util.List;

public interface TreasureBoxModel extends IModel {

    Single<List<PrizeInfo>> getPrizeRecords(int page, int size, String today, long userId);

    Single<KeyInfo> getUserKey(int boxType);

    Single<OpenBoxResult> openBox(int boxType, int count, boolean sendMessage);

    Single<List<BoxRuleItemInfo>> getBoxRules();

}
