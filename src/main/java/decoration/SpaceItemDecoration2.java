package decoration;

/**
 * SpaceItemDecoration as some screens name it.
 */
public class SpaceItemDecoration2 extends SpaceItemDecoration {

    public SpaceItemDecoration2(int space, boolean includeFirst, boolean includeLast) {
        super(space, includeFirst, includeLast);
    }
}
