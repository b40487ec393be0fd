/*
 * Builds a fixed menu of family management entries and opens the matching screen when one is
 * tapped. The currency entry is included only when the user's family has money enabled, so the
 * list holds either two or three items.
 */
package com.melnerio.app.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.family.presenter.FamilyManagePresenter;
import com.melnerio.app.family.view.adapter.FamilyManageAdapter;
import com.melnerio.core.family.bean.FamilyManageItemInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

@CreatePresenter(FamilyManagePresenter.class)
public class FamilyManageActivity extends BaseMvpActivity<BaseView, FamilyManagePresenter> implements BaseView, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private FamilyManageAdapter manageAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyManageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage_activty);
        initTitleBar(getString(R.string.family_manage_title));

        recyclerView = (RecyclerView) findViewById(R.id.rv_family_manage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Each entry carries a fixed id (1 currency, 2 members, 3 info), and onItemClick
        // dispatches on that id rather than on position. For example, without the currency entry,
        // position 0 holds id 2 and still opens the member list.
        List<FamilyManageItemInfo> list = new ArrayList<>();
        if (FamilyModel.Instance().getMyFamily().isOpenMoney()) {
            FamilyManageItemInfo item1 = new FamilyManageItemInfo();
            item1.setId(1);
            item1.setName("家族币管理");
            item1.setImg(R.drawable.ic_family_manage_currency);
            list.add(item1);
        }
        FamilyManageItemInfo item2 = new FamilyManageItemInfo();
        item2.setId(2);
        item2.setName("成员管理");
        item2.setImg(R.drawable.ic_family_manage_member);
        list.add(item2);

        FamilyManageItemInfo item3 = new FamilyManageItemInfo();
        item3.setId(3);
        item3.setName("家族信息");
        item3.setImg(R.drawable.ic_family_manage_info);
        list.add(item3);

        manageAdapter = new FamilyManageAdapter(list);
        recyclerView.setAdapter(manageAdapter);
        manageAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data is the FamilyManageItemInfo list built in onCreate, which is why this
        // cast holds.
        FamilyManageItemInfo info = (FamilyManageItemInfo) adapter.getData().get(position);
        if (1 == info.getId()) {
            FamilyCurrencyActivity.start(this);
        } else if (2 == info.getId()) {
            // The member list is opened with the argument 3; an id matching none of the three
            // branches does nothing.
            FamilyMemberListActivity.start(this, 3);
        } else if (3 == info.getId()) {
            FamilyInfoActivity.start(this);
        }
    }
}
