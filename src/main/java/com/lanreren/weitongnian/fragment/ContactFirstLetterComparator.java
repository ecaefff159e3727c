package com.lanreren.weitongnian.fragment;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

/**
 * Orders contacts by their first-letter string alone. Equal letters compare as 0, and a null
 * letter throws on compareTo.
 */
class ContactFirstLetterComparator implements Comparator<ContactData>
{
    final ContactListResponseHandler owner;

    ContactFirstLetterComparator(ContactListResponseHandler holder)
    {
        super();
        owner = holder;
    }

    public int compareFirstLetter(final ContactData object, final ContactData object2) {
        return object.getFirstLetter().compareTo(object2.getFirstLetter());
    }

    @Override
    public int compare(ContactData object, ContactData object2) {
        return compareFirstLetter(object, object2);
    }
}
