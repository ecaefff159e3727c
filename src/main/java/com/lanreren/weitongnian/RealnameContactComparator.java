/*
 * Orders ContactData by first-letter string with String.compareTo; RealnameContactCallback sets
 * every letter before sorting, empty when the real name is blank, so neither side is null.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

class RealnameContactComparator implements Comparator {
    final RealnameContactCallback owner;
    RealnameContactComparator(RealnameContactCallback owner) {
        this.owner = owner;
    }
    public int compareFirstLetter(ContactData o1, ContactData o2) {
        return o1.getFirstLetter().compareTo( o2.getFirstLetter());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFirstLetter((ContactData) lhs, (ContactData) rhs);
    }
}
