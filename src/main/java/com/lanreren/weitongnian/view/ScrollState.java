package com.lanreren.weitongnian.view;

/**
 * Direction of the current pull in PxScrollView: none, up or down.
 */
enum ScrollState
{
	NORMAL, UP, DOWN
}
