/*
 * Holds one video entry's vid, title and description; DatabaseHelper.process_db reads them through
 * the getters when filling the bhajans table.
 */
package com.obdavik.app.krishnabhajan;

class Bhajan {
    String vid;
    String title;
    String description;

    public Bhajan(String vid, String title, String description) {
        this.vid = vid;
        this.title = title;
        this.description = description;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription()
    {
        return  description;
    }
}
