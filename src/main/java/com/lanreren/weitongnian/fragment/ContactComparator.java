/*
 * Orders ContactData by plain String comparison of firstLetter, so "" sorts first and then letters
 * by UTF-16 code. ContactCallback uses it to sort the list after parsing.
 */
package com.lanreren.weitongnian.fragment;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

class ContactComparator implements Comparator {
    final ContactCallback owner;

    ContactComparator(final ContactCallback owner) {
        this.owner = owner;
    }

    public int compareByLetter(ContactData left, ContactData right) {
        return left.getFirstLetter().compareTo(right.getFirstLetter());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByLetter((ContactData) lhs, (ContactData) rhs);
    }
}
