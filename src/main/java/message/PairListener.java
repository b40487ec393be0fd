/*
 * Callback reporting two user ids that have been paired together.
 */
package message;

public interface PairListener {
    void onPair(int uid1, int uid2);
}
