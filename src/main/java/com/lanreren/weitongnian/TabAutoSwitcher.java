package com.lanreren.weitongnian;

/**
 * Runs once to select item 1, then schedules the step to item 2.
 */
class TabAutoSwitcher implements Runnable {

	final MainActivity activity;

	TabAutoSwitcher(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.fragmentLayout.setCurrenItem(1);
		// Item 2 is selected 500 ms after item 1, on the activity's handler.
		activity.handler.postDelayed(new TabSwitchDelayTask(this), 500);
	}

}
