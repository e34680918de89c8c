/*
 * Returns a new one-entry Lyric list: Hindi title, English title, then the Hindi and English texts
 * with verse lines split by \n.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbLyrics02 {
    public static List<Lyric> installer() {
        List<Lyric> list = new ArrayList<Lyric>();
        list.add(new Lyric("श्री कृष्ण गोविन्द हरे मुरारे", "Shri Krishna Govind Hare Murare",
                "श्री कृष्ण गोविन्द हरे मुरारे\nहे नाथ नारायण वासुदेवा",
                "Shri Krishna Govind Hare Murare\nHe Nath Narayan Vasudeva"));
        return list;
    }
}
