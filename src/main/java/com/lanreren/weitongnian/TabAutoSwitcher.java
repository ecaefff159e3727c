package com.lanreren.weitongnian;

/**
 * Runs once to select item 1, the class moments, then schedules the second step.
 */
class TabAutoSwitcher implements Runnable {

	final MainActivity activity;

	TabAutoSwitcher(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.fragmentLayout.setCurrenItem(1);
		// The second step runs 500 ms later, on the activity's handler.
		activity.handler.postDelayed(new TabSwitchDelayTask(this), 500);
	}

}
