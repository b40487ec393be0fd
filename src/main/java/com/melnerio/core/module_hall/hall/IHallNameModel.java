package com.melnerio.core.module_hall.hall;

import bi.v_2;

import com.melnerio.core.base.IModel;

/**
 * Hall renaming, kept apart from IHallModel and extending IModel.
 */
public interface IHallNameModel extends IModel {

    v_2<String> updateHallName(String hallName, long hallId);

}
