/*
 * Orders ContactData entries by their firstLetter strings with String.compareTo. Equal strings
 * compare as 0, so a stable sort such as Collections.sort keeps their order, and a null
 * firstLetter throws.
 */
package com.lanreren.weitongnian.fragment;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

class ContactFirstLetterComparator implements Comparator<ContactData>
{
    final ContactListResponseHandler owner;

    ContactFirstLetterComparator(ContactListResponseHandler handler)
    {
        super();
        owner = handler;
    }

    public int compareFirstLetter(final ContactData left, final ContactData right) {
        return left.getFirstLetter().compareTo(right.getFirstLetter());
    }

    @Override
    public int compare(ContactData left, ContactData right) {
        return compareFirstLetter(left, right);
    }
}
