/*
 * Base for a pager adapter: subclasses supply the page count, create and destroy page objects
 * inside a container, and say whether a view belongs to a page object. The optional hooks do
 * nothing by default, and getPageTitle returns null. observable can hold the DataSetObservers
 * registered with the adapter.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    public abstract void destroyItem(ViewGroup viewGroup, Object obj);

    public abstract int getItemCount();

    public abstract boolean isViewFromItem(View view, Object obj);

    public void onDataChanged() {
    }

    public void onUpdateBegin() {
    }

    public void onUpdateEnd() {
    }

    public void setPrimaryItem(Object obj) {
    }

    public void onStartUpdate(ViewGroup viewGroup) {
    }

    public abstract Object createItem(ViewGroup viewGroup, int i);

    public CharSequence getPageTitle(int i) {
        return null;
    }
}
