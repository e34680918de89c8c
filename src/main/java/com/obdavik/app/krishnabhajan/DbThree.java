/*
 * Returns a new two-entry Bhajan list, each entry given as vid first, then title and description.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbThree {
    public static List<Bhajan> installer() {
        List<Bhajan> list = new ArrayList<Bhajan>();
        list.add(new Bhajan("kbDbThree01", "Shri Krishna Govind Hare Murare", "Devotional song with harmonium"));
        list.add(new Bhajan("kbDbThree02", "Jai Radha Madhav", "Kirtan from a Janmashtami festival"));
        return list;
    }
}
