/*
 * Declares hall renaming; it extends IModel and HallNameModel implements it.
 */
package com.melnerio.core.module_hall.hall;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;

public interface IHallNameModel extends IModel {

    Single<String> updateHallName(String hallName, long hallId);

}
