/*
 * Runnable that loads the next page of a membership package list, but only while more pages are
 * known to exist.
 */
package com.albeto.app.screens;

class PackageListPageLoader implements Runnable {
    final PackageListLoader owner;

    PackageListPageLoader(PackageListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Membership_Package_List_More activity = owner.activity;
        if (activity.hasMorePages) {
            activity.pageNumber++;
            // Clearing hasMorePages before the task starts means that a second run, before
            // something sets the flag true again, does not request another page.
            activity.hasMorePages = false;
            activity.new NextPageTask(activity.companyId, activity.lastQuery).execute();
        }
    }
}
