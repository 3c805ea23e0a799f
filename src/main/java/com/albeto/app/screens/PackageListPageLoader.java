package com.albeto.app.screens;

class PackageListPageLoader implements Runnable {
    final PackageListLoader owner;

    PackageListPageLoader(PackageListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Membership_Package_List_More outer = owner.activity;
        if (outer.hasMorePages) {
            outer.pageNumber++;
            // The flag is cleared before the task starts, so later runs skip the next page until
            // the flag is set true again.
            outer.hasMorePages = false;
            outer.new NextPageTask(outer.companyId, outer.lastQuery).execute();
        }
    }
}
