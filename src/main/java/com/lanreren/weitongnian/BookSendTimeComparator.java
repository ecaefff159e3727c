/*
 * Sorts BookInfoData entries in ascending order of their send-time strings.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.BookInfoData;

import java.util.Comparator;

class BookSendTimeComparator implements Comparator {
	final BookInfoActivity activity;

	BookSendTimeComparator(BookInfoActivity bookInfoActivity) {
		activity = bookInfoActivity;
	}

	public int compareBookInfo(BookInfoData info,
			BookInfoData info1) {
		// String comparison is lexicographic, so it matches time order only when every value uses
		// one fixed-width format. A null send time throws.
		return info.getSendTime().compareTo(
				info1.getSendTime());
	}

	@Override
	public int compare(Object a, Object b) {
		// The casts throw if the list holds anything other than BookInfoData.
		return compareBookInfo((BookInfoData) a,
				(BookInfoData) b);
	}
}
