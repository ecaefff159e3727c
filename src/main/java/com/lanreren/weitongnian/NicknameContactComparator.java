/*
 * Orders ContactData by comparing their first-letter strings with String.compareTo; both letters
 * must be non-null, and NicknameContactCallback ensures this by setting every letter, possibly
 * empty, before sorting.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

class NicknameContactComparator implements Comparator {
    final NicknameContactCallback owner;

    NicknameContactComparator(NicknameContactCallback owner) {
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
