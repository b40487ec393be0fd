package com.melnerio.core.room.giftvalue.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A seat's charm value as the seat views watch it: whether it shows, the value, and the charm
 * level (0 none, 1 and 2 the two badges). A view keeps its observers here so the next bind can
 * remove them.
 */
public class GiftValueData {
    private final MutableLiveData<Boolean> ldShow = new MutableLiveData<>(false);
    private final MutableLiveData<Long> ldValue = new MutableLiveData<>(0L);
    private final MutableLiveData<Integer> ldHeadWear = new MutableLiveData<>(0);
    private Observer<Boolean> showObserver;
    private Observer<Long> valueObserver;
    private Observer<Integer> headWearObserver;

    public MutableLiveData<Boolean> getLdShow() {
        return ldShow;
    }

    public MutableLiveData<Long> getLdValue() {
        return ldValue;
    }

    public MutableLiveData<Integer> getLdHeadWear() {
        return ldHeadWear;
    }

    public void setShowObserver(Observer<Boolean> showObserver) {
        this.showObserver = showObserver;
    }

    public void setValueObserver(Observer<Long> valueObserver) {
        this.valueObserver = valueObserver;
    }

    public void setHeadWearObserver(Observer<Integer> headWearObserver) {
        this.headWearObserver = headWearObserver;
    }

    /** Removes the observers the last bind kept here. */
    public void removeObserver() {
        if (showObserver != null) {
            ldShow.removeObserver(showObserver);
            showObserver = null;
        }
        if (valueObserver != null) {
            ldValue.removeObserver(valueObserver);
            valueObserver = null;
        }
        if (headWearObserver != null) {
            ldHeadWear.removeObserver(headWearObserver);
            headWearObserver = null;
        }
    }
}
