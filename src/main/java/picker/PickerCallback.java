package picker;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Callback for select time confirm
 */

public interface PickerCallback {
  /**
   * Called with the dialog that produced the selection and the chosen value.
   */
  void onTimeSelected(TimePickerDialog timePickerView, long millseconds);
}
