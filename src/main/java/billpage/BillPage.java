package billpage;

/**
 * A page of the bill pager that can scroll its list back to the top.
 */
public interface BillPage {
    void gotoTop();
}
