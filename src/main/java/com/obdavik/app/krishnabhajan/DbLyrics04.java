/*
 * Returns a new list with one Lyric whose Hindi and English texts each hold two verse lines joined
 * by \n, after its two titles.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbLyrics04 {
    public static List<Lyric> installer() {
        List<Lyric> list = new ArrayList<Lyric>();
        list.add(new Lyric("जय राधा माधव", "Jai Radha Madhav",
                "जय राधा माधव, जय कुंज बिहारी\nजय गोपी जन वल्लभ, जय गिरिवर धारी",
                "Jai Radha Madhav, Jai Kunj Bihari\nJai Gopi Jana Vallabha, Jai Girivara Dhari"));
        return list;
    }
}
