/*
 * Supplies the list request for the shared list view model: cars fetched through
 * CarModel.getMyCars. No page arguments are passed, so the inherited page fields are not sent.
 */
package com.melnerio.app.decoration.viewmodel;

import io.reactivex.Single;

import com.melnerio.app.base.BaseListViewModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.car.CarModel;
import com.melnerio.core.decoration.car.bean.CarInfo;

import java.util.List;

public class CarListViewModel extends BaseListViewModel<CarInfo> {

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        return CarModel.get().getMyCars();
    }
}
