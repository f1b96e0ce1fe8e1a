package com.dalbefen.thomastraintilepuzzle.model;

/**
 * One puzzle image from the assets, e.g. path "puzzle/a.png".
 */
public class ImagePuzzle {
    private String name;
    private String path;

    public ImagePuzzle(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The asset as a URI Picasso can load.
     */
    public String getFullPath() {
        return "file:///android_asset/" + path;
    }
}
