package app.my.cmiasp_af_consultant_monitoring_system;

import android.widget.EditText;

/**
 * Checks of form fields. A failed check marks the field with an error message.
 */
public class Validation {

    private static final String REQUIRED_MSG = "required";

    /** False for an empty (or blank) field, which then shows REQUIRED_MSG. */
    public static boolean hasText(EditText editText) {
        editText.setError(null);
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }
}
