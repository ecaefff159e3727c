package com.lanreren.weitongnian;

/**
 * Second step of the tab switch; it only selects item 2.
 */
class TabSwitchDelayTask implements Runnable {
	
	final TabAutoSwitcher parent;
	
	TabSwitchDelayTask(TabAutoSwitcher parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.fragmentLayout.setCurrenItem(2);
	}
	
}
