package rollpager;

/**
 * The page dots (or text) under a RollPagerView.
 */
public interface HintView {
    /**
     * gravity: 0 left, 1 centre, 2 right.
     */
    void init(int count, int gravity);

    void setCurrent(int current);
}
