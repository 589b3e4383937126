package com.pridatia.camera.photoeditor.beauty.Camera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button of the camera screen's controls, inflatable from a layout.
 */
public class EffectsButton extends AppCompatImageView {

    public EffectsButton(Context context) {
        super(context);
    }

    /**
     * This is the constructor LayoutInflater uses when the button comes from XML.
     */
    public EffectsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
