/*
 * Four no-argument callbacks an implementer supplies for edit, copy, report and delete.
 */
package action;

public interface ItemActions {
    void onEdit();
    void onCopy();
    void onReport();
    void onDelete();
}
