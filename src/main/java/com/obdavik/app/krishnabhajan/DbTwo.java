/*
 * Returns a new list of two Bhajan entries as vid, title and description; the first title is the
 * one a search for "aarti" finds.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbTwo {
    public static List<Bhajan> installer() {
        List<Bhajan> list = new ArrayList<Bhajan>();
        list.add(new Bhajan("kbDbTwo0001", "Om Jai Jagdish Hare Aarti", "Evening aarti sung with bells"));
        list.add(new Bhajan("kbDbTwo0002", "Govind Bolo Hari Gopal Bolo", "Chorus of children at a village temple"));
        return list;
    }
}
