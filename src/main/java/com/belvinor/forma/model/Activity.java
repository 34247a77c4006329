package com.belvinor.forma.model;

/**
 * Plain holder for a profile menu entry: its name and drawable id. No Gson mapping.
 */
public class Activity {
    private String name;
    private int photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }
}
