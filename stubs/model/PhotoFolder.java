package model;

import java.util.ArrayList;

/** Replacement for BGAPhotoPicker's photo folder model (BGAPhotoFolderModel): folder name, cover and photo paths. */
public class PhotoFolder {
    public String name;
    public String coverPath;
    private final ArrayList<String> photos = new ArrayList<>();

    public PhotoFolder(String name, String coverPath) {
        this.name = name;
        this.coverPath = coverPath;
    }

    public void addLastPhoto(String photoPath) {
        photos.add(photoPath);
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public int getCount() {
        return photos.size();
    }
}
