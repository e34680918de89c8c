/*
 * Holds one lyric's two titles and two texts: the constructor stores its four arguments in the
 * order titleh, titlee, hindi, english, and each getter returns one field as stored.
 */
package com.obdavik.app.krishnabhajan;

class Lyric {
    String titleh;
    String titlee;
    String hindi;
    String english;
    public Lyric(String titleh,String titlee, String hindi,String english){
        this.titleh = titleh;
        this.titlee = titlee;
        this.hindi= hindi;
        this.english=english;

    }

    public String getTitleh() {
        return titleh;
    }

    public String getTitlee() {
        return titlee;
    }

    public String getHindi() {
        return hindi;
    }

    public String getEnglish(){
        return english;
    }


}
