/*
 * Posted to the task's Handler so the listener's onQueryFinished runs on that handler's thread;
 * the inventory is null when the query failed.
 */
package com.tornedor.coverme.billing;

class ResultNotifier implements Runnable {
	final InventoryTask task;
	final BillingResult result;
	final Inventory inventory;

	ResultNotifier(InventoryTask task, BillingResult result, Inventory inventory) {
		this.task = task;
		this.result = result;
		this.inventory = inventory;
	}

	@Override
	public void run() {
		task.listener.onQueryFinished(result, inventory);
	}
}
