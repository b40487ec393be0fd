package app.contract;

import com.melnerio.core.family.bean.FamilyInfo;

import mvp.BaseView;

/**
 * 家族
 */
public interface FamilyView extends BaseView {
    /**
     * 关闭家族信息
     */
    void close();

    /**
     * 查询家族信息失败
     */
    void showFamilyError(String error);

    /**
     * 查询家族的信息
     *
     * @param familyInfo 家族信息
     */
    void showFamily(FamilyInfo familyInfo);
}
