package com.melnerio.core.bills;

import bi.v_2;
import bi.z_2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.result.RadishGiftResult;
import com.melnerio.core.user.bean.RadishWallInfo;
import com.melnerio.core.utils.net.RxHelper;

import fi.h_2;

import fk.f_2;
import fk.t_2;

import java.util.List;

import we.ApiFactory;

/**
 * Singleton via the holder class below. Record queries use the current login, while the wall query
 * takes any uid.
 */
public class RadishGiftModel extends BaseModel implements IRadishGiftModel {

    interface Api {
        /**
         * 获取萝卜收入的具体记录
         *
         * @param uid
         * @param page     页数
         * @param pageSize 每页大小
         * @param date     时间
         * @param type     类型　１：表示萝卜收入；２：表示红包收入；３：表示提现记录
         * @return
         */
        @f_2("gift/radish/record/get")
        v_2<ServiceResult<JsonElement>> getRadishRecord(@t_2("uid") long uid,
                                                        @t_2("page") int page,
                                                        @t_2("pageSize") int pageSize,
                                                        @t_2("date") long date,
                                                        @t_2("type") byte type);
        @f_2("radish/gift/wall/get")
        v_2<ServiceResult<List<RadishWallInfo>>> getRadishWall(@t_2("uid") long uid);

    }

    private final Api api = ApiFactory.create(Api.class);

    private static final class Helper {
        public static final RadishGiftModel INSTANCE = new RadishGiftModel();
    }

    public static RadishGiftModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public v_2<RadishGiftResult> getRadishRecord(int page, int pageSize, long date, byte type) {
        // Unlike BillModel, numbers go through as typed query values. The uid is read when this
        // method runs.
        return api.getRadishRecord(AuthModel.get().getCurrentUid(), page, pageSize, date, type)
                .q(new h_2<ServiceResult<JsonElement>, z_2<RadishGiftResult>>() {
                    @Override
                    public z_2<RadishGiftResult> apply(ServiceResult<JsonElement> result) throws Exception {
                        // The JSON round trip rebinds the untyped data into RadishGiftResult,
                        // whose field names must match the envelope.
                        String data = new Gson().toJson(result);
                        return v_2.r(new Gson().fromJson(data, RadishGiftResult.class));
                    }
                }).e(RxHelper.handleSchAndExce());
    }

    @Override
    public v_2<List<RadishWallInfo>> getRadishWall(long uid) {
        return api.getRadishWall(uid)
                .q(new h_2<ServiceResult<List<RadishWallInfo>>, z_2<List<RadishWallInfo>>>() {
                    @Override
                    public z_2<List<RadishWallInfo>> apply(ServiceResult<List<RadishWallInfo>> result) throws Exception {
                        // Only code 200 counts as success. A null envelope or any other code
                        // passes null on instead of failing here.
                        if (result != null && result.getCode() == 200) {
                            List<RadishWallInfo> list = result.getData();
                            // The data list is passed on as given, even if it is null or empty.
                            return v_2.r(list);
                        }
                        return v_2.r(null);
                    }
                }).e(RxHelper.handleSchAndExce());
    }
}
