// Stands in for the flask colorpicker library (com.github.QuadFlask:colorpicker), not served here;
// written from its callers in Textsticker_Activity.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
