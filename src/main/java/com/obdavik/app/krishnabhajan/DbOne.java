/*
 * Returns a new list of two Bhajan entries as vid, title and description; descriptions are
 * searchable, so a search for "flute" finds the second.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbOne {
    public static List<Bhajan> installer() {
        List<Bhajan> list = new ArrayList<Bhajan>();
        list.add(new Bhajan("kbDbOne0001", "Hare Krishna Kirtan", "Morning kirtan of the mahamantra with mridanga"));
        list.add(new Bhajan("kbDbOne0002", "Achyutam Keshavam", "Slow bhajan with flute and tanpura"));
        return list;
    }
}
