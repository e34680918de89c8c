/*
 * Returns a new list of two Lyric entries; the second leaves its Hindi title and Hindi text empty,
 * so the lyric list shows its English title and the lyric screen hides the Hindi parts.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbLyrics01 {
    public static List<Lyric> installer() {
        List<Lyric> list = new ArrayList<Lyric>();
        list.add(new Lyric("ॐ जय जगदीश हरे", "Om Jai Jagdish Hare",
                "ॐ जय जगदीश हरे, स्वामी जय जगदीश हरे\nभक्त जनों के संकट, दास जनों के संकट\nक्षण में दूर करे",
                "Om Jai Jagdish Hare, Swami Jai Jagdish Hare\nBhakt jano ke sankat, Daas jano ke sankat\nKshan mein door kare"));
        list.add(new Lyric("", "Govinda Jaya Jaya", "",
                "Govinda Jaya Jaya, Gopala Jaya Jaya\nRadha Ramana Hari, Govinda Jaya Jaya"));
        return list;
    }
}
