/*
 * Gson maps class_name and the nested classes array, each entry becoming a ClassesModel; a missing
 * key leaves its field null.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * All sessions of one class.
 */
public class CalenerByClassModel {

    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("classes")
    @Expose
    private ArrayList<ClassesModel> classes;

    public String getClassName() {
        return className;
    }

    public ArrayList<ClassesModel> getClasses() {
        return classes;
    }
}
