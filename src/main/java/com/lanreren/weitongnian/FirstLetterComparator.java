package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

/**
 * Sorts contacts by their firstLetter string in ascending order, so empty letters come first. A
 * null letter throws.
 */
class FirstLetterComparator implements Comparator {
	final ChildListCallback ChildListCallback;

	FirstLetterComparator(ChildListCallback childListCallback) {
		ChildListCallback = childListCallback;
	}

	public int compareByFirstLetter(ContactData serviceNumberData1,
			ContactData serviceNumberData2) {
		return serviceNumberData1.getFirstLetter().compareTo(
				serviceNumberData2.getFirstLetter());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByFirstLetter((ContactData) lhs, (ContactData) rhs);
	}
}
