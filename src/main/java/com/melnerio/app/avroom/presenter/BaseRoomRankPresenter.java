/*
 * Turns a contribution ranking list into typed list items. The first three users are grouped into
 * one item of type 1, padded with placeholders to three. The remaining users become type 2 items,
 * or a single type 3 item when none remain. buildRestItems maps a list to type 2 items only, with
 * no top block.
 */
package com.melnerio.app.avroom.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.room.bean.RoomContributeUserInfo;
import com.melnerio.core.room.bean.RoomRankMultiItem;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

public class BaseRoomRankPresenter<V extends BaseView> extends BaseMvpPresenter<V> {

    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }

    public List<RoomRankMultiItem> buildRankItems(List<RoomContributeUserInfo> data) {
        List<RoomRankMultiItem> result = new ArrayList<>();

        // A null list is treated as empty. It yields a top item of three placeholders followed by
        // one type 3 item.
        if (data == null) {
            data = new ArrayList<>();
        }
        // 前三名
        List<RoomContributeUserInfo> topThree = new ArrayList<>();
        int i = 0;
        // Removes users from the caller's own list, so the caller sees it shortened. Example: five
        // users leave two in data, giving the top item plus two type 2 items.
        while (i < 3 && data.size() > 0) {
            topThree.add(data.remove(0));
            i++;
        }

        result.add(buildTopThree(topThree));

        if (data.size() == 0) {
            // 前三名之外为空
            RoomRankMultiItem item = new RoomRankMultiItem();
            item.setItemType(3);
            result.add(item);
        } else {
            // 前三名之外
            for (RoomContributeUserInfo rest : data) {
                RoomRankMultiItem item = new RoomRankMultiItem();
                item.setData(rest);
                item.setItemType(2);
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Each user becomes one type 2 item, in order. A null or empty list gives an empty result.
     */
    public List<RoomRankMultiItem> buildRestItems(List<RoomContributeUserInfo> data) {
        List<RoomRankMultiItem> result = new ArrayList<>();

        if (data == null) {
            data = new ArrayList<>();
        }

        for (RoomContributeUserInfo rest : data) {
            RoomRankMultiItem item = new RoomRankMultiItem();
            item.setData(rest);
            item.setItemType(2);
            result.add(item);
        }

        return result;
    }

    public RoomRankMultiItem buildTopThree(List<RoomContributeUserInfo> topThree) {
        // Pads the passed list in place with RoomContributeUserInfo(true) entries. Example: two
        // users get one placeholder, so the item holds at least three entries.
        while (topThree.size() < 3) {
            topThree.add(new RoomContributeUserInfo(true));
        }

        RoomRankMultiItem roomRankMultiItem = new RoomRankMultiItem();
        roomRankMultiItem.setData(topThree);
        roomRankMultiItem.setItemType(1);

        return roomRankMultiItem;
    }
}
