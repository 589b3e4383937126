/*
 * Decodes the image file named by the "img_show" extra and shows it in show_image. The view stays
 * empty when no path is passed.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridatia.camera.photoeditor.beauty.R;

/**
 * Shows one saved image; SaveAdapter passes its file path in extra "img_show".
 */
public class Saveimage_Show extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveimage_show);

        String path = getIntent().getStringExtra("img_show");
        ImageView show_image = findViewById(R.id.show_image);
        if (path != null) {
            // decodeFile returns null for a missing or undecodable file, which leaves the view
            // blank.
            show_image.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
