package com.lanreren.weitongnian;

/**
 * Second step of the tab switch; it selects item 1, the class moments, again.
 */
class TabSwitchDelayTask implements Runnable {
	
	final TabAutoSwitcher parent;
	
	TabSwitchDelayTask(TabAutoSwitcher parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.fragmentLayout.setCurrenItem(1);
	}
	
}
