/*
 * Returns a new list of two Bhajan entries, each given as vid, title and description, ready for
 * the database helper to install.
 */
package com.obdavik.app.krishnabhajan;

import java.util.ArrayList;
import java.util.List;

class DbFour {
    public static List<Bhajan> installer() {
        List<Bhajan> list = new ArrayList<Bhajan>();
        list.add(new Bhajan("kbDbFour001", "Madhurashtakam", "Sanskrit hymn on the sweetness of Krishna"));
        list.add(new Bhajan("kbDbFour002", "Nand Ke Anand Bhayo", "Celebration of the birth in Gokul"));
        return list;
    }
}
