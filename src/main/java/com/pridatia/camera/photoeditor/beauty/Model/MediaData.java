/*
 * Describes a stored media file: id, path, display name, added time and size. The fields are set
 * only by the constructors and read through getters. The no-argument constructor leaves numbers at
 * zero and strings null.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

import java.io.Serializable;

public class MediaData implements Serializable {

    /**
     * A fixed ID keeps earlier serialized forms readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int fileId;/*file id*/
    private String path;/*file save path*/
    private String displayName;/*displayName in sdcard*/
    private long addedTime;/*add time*/
    private long size;/*file size*/

    public MediaData(){

    }

    /**
     * size is not taken here, so it stays 0.
     */
    public MediaData(int fileId, String path, String displayName,long addedTime){
        this.path = path;
        this.fileId=fileId;
        this.displayName=displayName;
        this.addedTime = addedTime;
    }

    public MediaData(int fileId, String path, String displayName,long addedTime,long size){
        this.path = path;
        this.fileId=fileId;
        this.displayName=displayName;
        this.addedTime = addedTime;
        this.size=size;
    }

    public int getFileId() {
        return fileId;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        // Lists every field, with path and display name in single quotes, for logging.
        return "MediaData{" +
                "fileId=" + fileId +
                ", path='" + path + '\'' +
                ", displayName='" + displayName + '\'' +
                ", addedTime=" + addedTime +
                ", size=" + size +
                '}';
    }
}
