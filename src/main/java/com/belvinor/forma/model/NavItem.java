/*
 * Holds one navigation entry, a title string and an int logo value, set through plain setters with
 * no JSON mapping.
 */
package com.belvinor.forma.model;

public class NavItem {
    private int nav_logo;

    public String getNav_title() {
        return nav_title;
    }

    public void setNav_title(String nav_title) {
        this.nav_title = nav_title;
    }

    private String nav_title;
    public int getNav_logo() {
        return nav_logo;
    }

    public void setNav_logo(int nav_logo) {
        this.nav_logo = nav_logo;
    }
}
