/*
 * Sorts ContactData entries by their first-letter key, as ChildListCallback does before showing
 * children.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.ContactData;

import java.util.Comparator;

class FirstLetterComparator implements Comparator {
	final ChildListCallback callback;

	FirstLetterComparator(ChildListCallback callback) {
		this.callback = callback;
	}

	public int compareByFirstLetter(ContactData contact1,
			ContactData contact2) {
		// A null key throws here, so ChildListCallback sets an empty string instead of leaving it
		// null.
		return contact1.getFirstLetter().compareTo(
				contact2.getFirstLetter());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByFirstLetter((ContactData) lhs, (ContactData) rhs);
	}
}
