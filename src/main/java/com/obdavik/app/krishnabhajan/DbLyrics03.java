/*
 * Returns a new list holding one Lyric, given as Hindi title, English title, Hindi text and
 * English text, each text split into verse lines by \n.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbLyrics03 {
    public static List<Lyric> installer() {
        List<Lyric> list = new ArrayList<Lyric>();
        list.add(new Lyric("गोविन्द बोलो हरि गोपाल बोलो", "Govind Bolo Hari Gopal Bolo",
                "गोविन्द बोलो हरि गोपाल बोलो\nराधा रमण हरि गोविन्द बोलो",
                "Govind Bolo Hari Gopal Bolo\nRadha Raman Hari Govind Bolo"));
        return list;
    }
}
