/*
 * Holds one collection image's file name, relative to the app's items asset folder.
 */
package com.dorvidex.bestdiypetblanket;

public class CollectionItem {

    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
