/*
 * Starts loading the next page of search results unless the search screen has flagged that there
 * are no more pages.
 */
package com.albeto.app.screens;

class ProductSearchRunnable implements Runnable {

    final SearchRetryListener listener;
    ProductSearchRunnable(SearchRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if(!listener.searchActivity.noMorePages) {
            // A new task is made on each run, since an AsyncTask instance executes only once.
            listener.searchActivity.new ProductLoadTask().execute(new String[0]);
        }
    }
}
