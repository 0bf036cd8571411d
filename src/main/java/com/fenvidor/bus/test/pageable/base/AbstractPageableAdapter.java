/*
 * Shows a growing list in a ListView and asks a DataLoaderHandler for the next page when a scroll
 * state change finds the last row in view. The adapter is both the list's scroll listener and the
 * loader's callback: candoAndDo requests a page, and dataLoaded appends it to mList and refreshes
 * the list. A footer shows progress while a page is pending, and lastCount decides whether more
 * pages remain.
 */
package com.fenvidor.bus.test.pageable.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenvidor.bus.test.pageable.base.DataLoaderHandler.DataLoadedCallback;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;

/**
 * 基本分页适配器<br>
 * 带进度条<br>
 * 通过循环向上拖动和拖动到最下面 来载入下一页<br>
 * 创建adapter时自动调用加载第一页的方法<br>
 *
 * @param <T>
 */
public abstract class AbstractPageableAdapter<T> extends BaseAdapter
        implements OnScrollListener, DataLoadedCallback<T> {

    private Context mContext;

    protected ArrayList<T> mList = new ArrayList<T>();

    private DataLoaderHandler<T> mDataLoaderHandler;

    private View mLoadingView;

    /**
     * Size of the last page received; -1 means nothing has loaded yet, which still allows a
     * request.
     */
    private int lastCount = -1;

    private ListView mListView;

    /**
     * @param listView
     * @param context
     * @param loadingLayoutId
     * @param handler
     */
    public AbstractPageableAdapter(ListView listView, Context context,
            int loadingLayoutId,
            DataLoaderHandler<T> handler) {
        this.mContext = context;
        this.mDataLoaderHandler = handler;
        this.mListView = listView;
        mLoadingView = LayoutInflater.from(context).inflate(loadingLayoutId, null);
        System.out.println("AbstractPageable:初始化adapter时加载进度条！");
        // Adding the footer in the constructor puts it on the list before this adapter can be
        // handed to setAdapter, which older Android versions require.
        showLoading(true);
        mListView.setOnScrollListener(this);
    }

    private void showLoading(boolean b) {
        if (b) {
            mListView.addFooterView(mLoadingView, null, false);
        } else {
            // Removal is skipped when no footer is attached, and any failure from removeFooterView
            // is caught and only printed.
            if (mListView.getFooterViewsCount() >= 1) {
                try {
                    mListView.removeFooterView(mLoadingView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void candoAndDo() {
        boolean isRequest = !mDataLoaderHandler.isLoading();
        int visibleLastIndex = mListView.getLastVisiblePosition();
        // With nothing loaded, getLastVisiblePosition is -1 and getCount is 0, so 0 >= 0 asks for
        // the first page on the first scroll state change.
        boolean isLoadNext = (visibleLastIndex + 1) >= getCount();
        if (isRequest && isLoadNext) {
            showLoading(false);
            // More pages are fetched only after a full page: with 10 items per page, a last reply
            // of 7 items stops paging, and the footer just removed stays off.
            if (lastCount == mDataLoaderHandler.getPageMaxItems() || lastCount == -1) {
                mDataLoaderHandler.getNext(this);
                showLoading(true);
            }
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // The list view is told on its own thread, which a reload's reply thread is not, so the
        // data changes there too, before any page posted after this call.
        MyPost.post(new Runnable() {
            @Override
            public void run() {
                // 清除数据
                mList.clear();
                // Paging starts over, as if nothing had loaded yet.
                lastCount = -1;
                notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public final int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        candoAndDo();
    }

    @Override
    public void dataLoaded(ArrayList<T> v) {
        ArrayList<T> data = mList;
        for (T t : v) {
            data.add(t);
        }
        // Kept for candoAndDo to compare with the page size.
        lastCount = v.size();
        showLoading(false);
        notifyDataSetChanged();
    }

    public final Context getContext() {
        return mContext;
    }
}
