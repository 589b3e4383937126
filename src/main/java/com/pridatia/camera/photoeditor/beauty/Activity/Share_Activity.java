/*
 * Reads the saved collage's path from the GlobalData singleton and shows the decoded image. It
 * also wires two buttons: Share wraps the file in a FileProvider content URI for
 * IntentUtil.shareImage, and the other opens All_Save_Activity. The path is read once in onCreate
 * and kept for the click handler.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.GlobalData;
import com.pridatia.camera.photoeditor.beauty.utils.IntentUtil;

import java.io.File;

/**
 * Shown after a save: the saved collage, a Share button and a way to all saved photos.
 */
public class Share_Activity extends AppCompatActivity {

    /**
     * Null when GlobalData held no path, in which case the preview stays empty and Share does
     * nothing.
     */
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Grid_Edit_Activity.SaveTask hands the saved file's path over through GlobalData.
        savePath = (String) GlobalData.getInstance().getParamObject();
        ImageView share_image = findViewById(R.id.share_image);
        if (savePath != null) {
            share_image.setImageBitmap(BitmapFactory.decodeFile(savePath));
        }
        Button btn_share = findViewById(R.id.btn_share);
        Button btn_all_save = findViewById(R.id.btn_all_save);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savePath != null) {
                    // Shares a content URI rather than a raw path, under the authority of the
                    // package name plus ".provider". That authority must match the FileProvider
                    // declared for this app.
                    Uri uri = FileProvider.getUriForFile(Share_Activity.this, getPackageName() + ".provider", new File(savePath));
                    IntentUtil.shareImage(Share_Activity.this, uri, null, 0);
                }
            }
        });
        btn_all_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new grid, which scans the save folder again in its onCreate.
                startActivity(new Intent(Share_Activity.this, All_Save_Activity.class));
            }
        });
    }
}
