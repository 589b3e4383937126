/*
 * Shows saved images as a grid of tiles, one for each Save_Image_Data entry, and gives each tile
 * delete, share and open actions. getView builds a new row on every call. It sizes the frame and
 * the image from the screen width and loads the image from getShow_path() with Glide. Delete asks
 * for confirmation, removes the file through the content resolver and from disk, then drops the
 * entry from the shared list and refreshes the grid. Share sends the file as a FileProvider
 * content URI, and tapping a tile opens Saveimage_Show with the file's path.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridatia.camera.photoeditor.beauty.Activity.All_Save_Activity;
import com.pridatia.camera.photoeditor.beauty.Activity.Saveimage_Show;
import com.pridatia.camera.photoeditor.beauty.Model.Save_Image_Data;
import com.pridatia.camera.photoeditor.beauty.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class SaveAdapter extends BaseAdapter {
    All_Save_Activity all_save_activity;
    /**
     * Held by reference, so removing an entry here also removes it from the list the caller passed
     * in.
     */
    ArrayList<Save_Image_Data> allFiles;
    LayoutInflater inflater;

    public SaveAdapter(All_Save_Activity all_save_activity, ArrayList<Save_Image_Data> allFiles) {

        this.all_save_activity = all_save_activity;
        this.allFiles = allFiles;
        inflater = LayoutInflater.from(all_save_activity);
    }

    @Override
    public int getCount() {
        return allFiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Save_Image_Data; code that needs the entry must
        // index allFiles directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored and a new save_item row is inflated on each call,
        // which is what the suppressed ViewHolder lint warning refers to.
        @SuppressLint({"ViewHolder", "InflateParams"})
        View vi = inflater.inflate(R.layout.save_item, viewGroup, false);
        ImageView save_file = vi.findViewById(R.id.save_image);
        FrameLayout image_back = vi.findViewById(R.id.image_back);
        ImageView save_delete = vi.findViewById(R.id.save_delete);
        ImageView save_share = vi.findViewById(R.id.save_share);
        DisplayMetrics displayMetrics = all_save_activity.getResources().getDisplayMetrics();
        int space = all_save_activity.getResources().getDimensionPixelSize(R.dimen._16sdp);
        // Tile height is widthPixels / 3 and width is (widthPixels - space) / 3, so three tiles
        // and the 16sdp gutter fit across; a 1080-pixel screen with a 48-pixel gutter gives tiles
        // 344 wide by 360 tall.
        image_back.getLayoutParams().height = displayMetrics.widthPixels / 3;
        image_back.getLayoutParams().width = (displayMetrics.widthPixels - space) / 3;
        image_back.invalidate();
        // The image gets the same size as its frame, so the Glide result fills the tile.
        save_file.getLayoutParams().height = displayMetrics.widthPixels / 3;
        save_file.getLayoutParams().width = (displayMetrics.widthPixels - space) / 3;
        save_file.invalidate();
        Glide.with(all_save_activity).load(
                allFiles.get(position).getShow_path()).apply(new RequestOptions()).into(save_file);

        save_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(all_save_activity);
                builder.setMessage("Are you sure do you want to delete?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The authority is the package name plus ".provider" and must match the
                        // app's declared FileProvider; getUriForFile throws
                        // IllegalArgumentException for a file outside that provider's configured
                        // paths.
                        File image_Path = new File(allFiles.get(position).getShow_path());
                        Uri image_Uri_Path = FileProvider.getUriForFile(all_save_activity, all_save_activity.getApplicationContext().getPackageName() + ".provider", image_Path);

                        // The resolver delete runs first and the disk removal second; an
                        // IOException from the disk step is only printed, and the list entry is
                        // removed anyway.
                        all_save_activity.getContentResolver().delete(image_Uri_Path, null, null);

                        try {
                            FileUtils.deleteDirectory(image_Path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Removing the entry shifts later entries down by one, and
                        // notifyDataSetChanged makes the grid call getView again, so each row's
                        // listeners pick up the new positions.
                        allFiles.remove(position);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                builder.setCancelable(true);
            }
        });

        save_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File newFile = new File(allFiles.get(position).getShow_path());
                // This URI is built the same way as the one used for delete, so sharing depends on
                // the same provider declaration.
                Uri contentUri = FileProvider.getUriForFile(all_save_activity, all_save_activity.getPackageName() + ".provider", newFile);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                // Gives the receiving app read access to the content URI, because it cannot open
                // the file path directly.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_SUBJECT, all_save_activity.getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_STREAM, contentUri);

                // The extra text pairs the app name with a store page address built from this
                // app's package name.
                String shareText = all_save_activity.getResources().getString(R.string.app_name) + " Created By :";
                String shareBody = "https://play.google.com/store/apps/details?id=" + all_save_activity.getPackageName();
                share.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + shareBody);
                share.setType("image/*");
                all_save_activity.startActivity(Intent.createChooser(share, "Share with..."));
            }
        });

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the file path under the key img_show for the viewer screen.
                Intent intent = new Intent(all_save_activity, Saveimage_Show.class);
                intent.putExtra("img_show", allFiles.get(position).getShow_path());
                all_save_activity.startActivity(intent);
            }
        });
        return vi;
    }
}
