// Stands in for the flask colorpicker library (com.github.QuadFlask:colorpicker), not served here;
// written from its callers in Textsticker_Activity.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
