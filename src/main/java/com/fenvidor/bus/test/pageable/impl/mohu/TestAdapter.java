/*
 * Binds AbstractPageableAdapter to String items, passing the list view, context, loading footer
 * layout and handler straight to the base constructor, which adds the footer and registers the
 * scroll listener.
 */
package com.fenvidor.bus.test.pageable.impl.mohu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvidor.bus.test.pageable.base.AbstractPageableAdapter;
import com.fenvidor.bus.test.pageable.base.DataLoaderHandler;

public class TestAdapter extends AbstractPageableAdapter<String> {

    public TestAdapter(ListView listView, Context context, int loadingLayoutId,
            DataLoaderHandler<String> handler) {
        super(listView, context, loadingLayoutId, handler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
