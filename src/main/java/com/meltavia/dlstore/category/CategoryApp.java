/*
 * Holds a category name paired with the list of apps shown under it; CategoryAdapter reads it to
 * title a row and fill that row's nested list.
 */
package com.meltavia.dlstore.category;

import com.meltavia.dlstore.apps.App;

import java.util.List;

public class CategoryApp {
    private String nameCategory;
    private List<App> apps;

    public CategoryApp(String nameCategory, List<App> apps) {
        this.nameCategory = nameCategory;
        this.apps = apps;
    }

    public List<App> getApps() {
        return apps;
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public void setApps(List<App> apps) {
        this.apps = apps;
    }

    public void setNameCategory(String nameCategory) {
        this.nameCategory = nameCategory;
    }
}
