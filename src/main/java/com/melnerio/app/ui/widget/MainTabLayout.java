package com.melnerio.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.melnerio.app.R;
import com.melnerio.core.home.bean.MainTabInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部切换逻辑布局
 *
 */
public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    private MainRedPointTab homeTab, partyTab, squareTab, msgTab, meTab;
    /**
     * Order must match the tabInfoList indices used in onClick (0 home, 1 party, 2 square, 3 msg,
     * 4 me), because setMainTabInfoList pairs list entry i with tabs.get(i).
     */
    private final List<MainRedPointTab> tabs = new ArrayList<>(5);
    /**
     * -1 means nothing is selected yet; setMainTabInfoList applies the default tab only while this
     * is still -1.
     */
    private int currentTabType = -1; // 先设成-1,不影响后面的赋值

    @Nullable
    private List<MainTabInfo> tabInfoList;

    private int msgCount;
    private int dynamicCount;
    private int visitorCount;

    private int defaultTabType;

    public MainTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.main_tab_layout, this);
        squareTab = findViewById(R.id.main_square_tab);
        msgTab = findViewById(R.id.main_msg_tab);
        partyTab = findViewById(R.id.main_party_tab);
        homeTab = findViewById(R.id.main_home_tab);
        meTab = findViewById(R.id.main_me_tab);

        homeTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        partyTab.setOnClickListener(this);
        squareTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);

        tabs.add(homeTab);
        tabs.add(partyTab);
        tabs.add(squareTab);
        tabs.add(msgTab);
        tabs.add(meTab);
    }

    @Nullable
    private MainRedPointTab findTabByType(int tabType) {
        // Before setMainTabInfoList runs, no tab has info, so the count setters only store their
        // counts and the list setter applies them later.
        if (tabInfoList == null) {
            return null;
        }
        for (MainRedPointTab tab : tabs) {
            if (tab.getTabInfo() != null && tab.getTabInfo().getTabType() == tabType) {
                return tab;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {

        // Clicks before setMainTabInfoList are ignored. The fixed indices below need at least five
        // entries, or get() throws IndexOutOfBoundsException.
        if (CollectionUtils.isEmpty(tabInfoList)) {
            return;
        }

        switch (v.getId()) {
            case R.id.main_home_tab:
                selectTab(tabInfoList.get(0).getTabType());

                StatisticManager.Instance().onEvent("home_first_tab", "首页tab");

                break;

            case R.id.main_me_tab:
                selectTab(tabInfoList.get(4).getTabType());

                StatisticManager.Instance().onEvent("home_mine_tab", "我的tab");

                break;
            case R.id.main_msg_tab:
                selectTab(tabInfoList.get(3).getTabType());

                StatisticManager.Instance().onEvent("message", "消息页");

                break;
            case R.id.main_party_tab:
                selectTab(tabInfoList.get(1).getTabType());

                break;
            case R.id.main_square_tab:
                selectTab(tabInfoList.get(2).getTabType());

                StatisticManager.Instance().onEvent("squaredongtai", "点击广场动态页");

                break;
            default: break;
        }
    }

    private void selectTab(int type) {
        // Type 0 is treated as type 1, so a default of 0 selects the home tab.
        if (type == 0) {
            type = 1;
        }

        // Reselecting the current type neither changes state nor notifies the listener.
        if (currentTabType == type) return;

        // The type-to-view mapping is fixed here (1 home, 2 party, 3 square, 4 msg, 5 me),
        // whatever tab info each view holds.
        squareTab.setTabSelected(type == 3);
        msgTab.setTabSelected(type == 4);
        partyTab.setTabSelected(type == 2);
        homeTab.setTabSelected(type == 1);
        meTab.setTabSelected(type == 5);

        if (tabClickListener != null) {
            tabClickListener.onTabSelected(type);
        }
        currentTabType = type;
    }

    private OnTabClickListener tabClickListener;

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setDefaultTabType(int defaultTabType) {
        this.defaultTabType = defaultTabType;
    }

    /**
     * More than five entries would throw in tabs.get(i), since only five tab views exist.
     */
    public void setMainTabInfoList(@NonNull @Size(5) List<MainTabInfo> mainTabInfoList) {
        this.tabInfoList = mainTabInfoList;
        for (int i = 0; i < mainTabInfoList.size(); i++) {
            MainTabInfo tabInfo = mainTabInfoList.get(i);
            MainRedPointTab tab = tabs.get(i);
            tab.setMainTabInfo(tabInfo);

            // Counts set before the list arrived are applied here to the tabs of type 3, 4 and 5.
            switch (tabInfo.getTabType()) {
                case 3:
                    tab.setNumber(dynamicCount);
                    break;
                case 4:
                    tab.setNumber(msgCount);
                    break;
                case 5:
                    tab.setNumber(visitorCount);
                    break;
                default:
                    break;
            }
        }

        // Only the first call selects the default; later calls keep the user's current tab.
        if (currentTabType == -1) {
            selectTab(defaultTabType);
        }
    }

    public void setUnReadDynamicCount(int count) {
        dynamicCount = count;
        MainRedPointTab tab = findTabByType(3);
        if (tab != null) {
            tab.setNumber(count);
        }
    }

    public void setMsgNum(int count) {
        msgCount = count;
        MainRedPointTab tab = findTabByType(4);
        if (tab != null) {
            tab.setNumber(count);
        }
    }

    /**
     * The count is stored and shown on the type-5 tab the next time setMainTabInfoList runs.
     */
    public void setUnreadVisitorCount(int count) {
        visitorCount = count;
        findTabByType(5);
    }

    public interface OnTabClickListener {
        void onTabSelected(int tabType);
    }
}
