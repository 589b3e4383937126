package com.pridatia.camera.photoeditor.beauty.Model;

/**
 * A folder that holds pictures: its path and its name.
 */
public class ImageFolder {

    private String path;
    private String folderName;

    /**
     * Both values are stored as given. Nothing is checked or derived.
     */
    public ImageFolder(String path, String folderName) {
        this.path = path;
        this.folderName = folderName;
    }

    public String getPath() {
        return path;
    }

    public String getFolderName() {
        return folderName;
    }
}
