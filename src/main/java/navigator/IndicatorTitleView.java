package navigator;

/**
 * One tab title of a navigator. enterPercent and leavePercent run from 0 to 1 while the pager
 * scrolls toward (enter) or away from (leave) this title's page.
 */
public interface IndicatorTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
