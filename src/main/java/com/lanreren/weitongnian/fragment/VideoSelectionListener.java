/*
 * Marker type with no methods, stored by VideoListFragment through setSelectionListener.
 */
package com.lanreren.weitongnian.fragment;

public interface VideoSelectionListener {
}
