/*
 * Holds one static boolean, visible to the package and to subclasses.
 */
package app.flags;

public class GlobalFlags {

    protected static boolean enabled;
}
