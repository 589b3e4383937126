/*
 * Keeps an in-memory, most-recent-first list of photo paths shared through one instance. init
 * fills it from a comma-joined preference string, dropping paths whose files are gone;
 * addRecentPhoto moves a path to the front without duplicates and caps the list at 32;
 * saveRecentPhotos writes it back.
 */
package com.pridatia.camera.photoeditor.beauty.Custom;

import android.content.Context;

import com.pridatia.camera.photoeditor.beauty.Model.MediaData;
import com.pridatia.camera.photoeditor.beauty.utils.SharePrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePreDataManager {
    /**
     * Created eagerly when the class loads; init must still be called with a context before the
     * list is filled.
     */
    private static SharePreDataManager sharePreDataManager = new SharePreDataManager();
    private SharePreDataManager(){}
    public static SharePreDataManager getInstance(){
        return sharePreDataManager;
    }
    private List<MediaData> recentUsePhoto = new ArrayList<>();

    private Context context;

    public void init(Context context){
        this.context = context;
        // Clearing first lets init be called again without duplicating entries.
        recentUsePhoto.clear();
        String recentPhotoString = SharePrefUtil.RecentPhoto.getRecentPhotoString(context);
        if(recentPhotoString !=null){
            // The string written by saveRecentPhotos ends with a comma. String.split drops trailing
            // empty strings, so "a,b," gives just "a" and "b".
            for(String path:recentPhotoString.split(",")){
                // Paths whose files no longer exist are skipped, so the list can shrink between
                // sessions.
                if(new File(path).exists()){
                    recentUsePhoto.add(new MediaData(0,path,"",0,0));
                }
            }
        }
    }

    public List<MediaData> getRecentUsePhoto() {
        // Returns the live list, not a copy, so callers see and can change the manager's state.
        return recentUsePhoto;
    }

    public void addRecentPhoto(MediaData mediaData){
        MediaData removeMediaData = null;
        // No break: if the same path appears twice, the last match is the one removed.
        for (MediaData recentPhoto:recentUsePhoto){
            if(mediaData.getPath().equals(recentPhoto.getPath())){
                removeMediaData = recentPhoto;
            }
        }
        // When nothing matched this is remove(null), which leaves a list without null entries
        // unchanged.
        recentUsePhoto.remove(removeMediaData);
        recentUsePhoto.add(0,mediaData);
        // Adding to a full list of 32 makes 33 entries, and the oldest, at the end, is removed.
        if(recentUsePhoto.size()>32){
            recentUsePhoto.remove(recentUsePhoto.size()-1);
        }
    }

    public void saveRecentPhotos(Context context){
        String recentPhotoString = "";
        for(MediaData mediaData:recentUsePhoto){
            // Each path is followed by a comma, so two photos give "a,b,".
            recentPhotoString = recentPhotoString+mediaData.getPath()+",";
        }
        SharePrefUtil.RecentPhoto.setRecentPhotoString(context,recentPhotoString);
    }
}
