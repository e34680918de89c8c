/*
 * Builds a new list of Lyric entries, each given as Hindi title, English title, Hindi text and
 * English text in that order, with the verse lines of each text separated by \n; the database
 * helper installs these rows on a fresh database.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbLyrics00 {
    public static List<Lyric> installer() {
        List<Lyric> list = new ArrayList<Lyric>();
        list.add(new Lyric("हरे कृष्ण महामंत्र", "Hare Krishna Mahamantra",
                "हरे कृष्ण हरे कृष्ण\nकृष्ण कृष्ण हरे हरे\nहरे राम हरे राम\nराम राम हरे हरे",
                "Hare Krishna Hare Krishna\nKrishna Krishna Hare Hare\nHare Rama Hare Rama\nRama Rama Hare Hare"));
        list.add(new Lyric("अच्युतम केशवम", "Achyutam Keshavam",
                "अच्युतम केशवम कृष्ण दामोदरम\nराम नारायणम जानकी वल्लभम",
                "Achyutam Keshavam Krishna Damodaram\nRama Narayanam Janaki Vallabham"));
        return list;
    }
}
