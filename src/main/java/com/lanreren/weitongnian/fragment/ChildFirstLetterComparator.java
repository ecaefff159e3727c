/*
 * Orders children by their firstLetter strings, which ClassCountListener fills in before sorting.
 */
package com.lanreren.weitongnian.fragment;

import com.lanreren.weitongnian.javabean.ChildEntranceData;

import java.util.Comparator;

class ChildFirstLetterComparator implements Comparator<ChildEntranceData.Data>
{
    final ClassCountListener owner;

    ChildFirstLetterComparator(ClassCountListener listener)
    {
        super();
        owner = listener;
    }

    public int compareFirstLetter(final ChildEntranceData.Data childData1, final ChildEntranceData.Data childData2) {
        // String.compareTo compares UTF-16 code units, so uppercase sorts before lowercase; a null
        // firstLetter throws NullPointerException.
        return childData1.getFirstLetter().compareTo(childData2.getFirstLetter());
    }

    @Override
    public int compare(ChildEntranceData.Data childData1, ChildEntranceData.Data childData2) {
        return compareFirstLetter(childData1, childData2);
    }
}
