/*
 * Shows the stored user's favorites for one category as a paged list, loaded from a server in two
 * steps: a server-time request first, then a favorites request. That request is signed either with
 * the user name and an MD5 of the stored password plus the server time, or with the uid and an
 * empty password. The page handler sdlh fetches later pages in getNext and feeds moreAdapter,
 * which init binds to listView. The first page arrives through reLoad and
 * getNetworkResultSuccessView, which clears the adapter first. Long-pressing a row runs the same
 * time handshake, deletes that favorite and calls reLoad; tapping a row passes its id to
 * CodeHandler.
 */
package com.fenvidor.bus.favorite.routestation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.code.CodeHandler;
import com.fenvidor.bus.ksoap.entity.DateTime;
import com.fenvidor.bus.ksoap.entity.FavoriteList;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.DateTimeRequest;
import com.fenvidor.bus.ksoap.message.client.DelFavoriteRequest;
import com.fenvidor.bus.ksoap.message.client.FavoriteListRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.test.pageable.base.AbstractPageableAdapter;
import com.fenvidor.bus.test.pageable.base.DataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataResult;
import com.fenvidor.bus.user.MD5;
import com.fenvidor.bus.user.User;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表界面：用ListView分页显示收藏项
 */
public class GeneralFavoriteContentLayout extends SimpleNetworkUI {

    /**
     * Created in each constructor before the adapter, because the adapter is built around it;
     * getNetworkResultSuccessView hands back this same instance every time.
     */
    ListView listView;
    /**
     * Sent with every favorites request and null until setCategory runs, so callers should set it
     * before reLoad or paging starts.
     */
    String category;
    /**
     * Holds the rows that sdlh loads; getNetworkResultSuccessView clears it before a fresh first
     * page so that a reload replaces rows instead of appending them.
     */
    MoreFavoriteListAdapter<FavoriteItemData> moreAdapter;

    public GeneralFavoriteContentLayout(final Context context) {
        super(context);
        listView = new ListView(getContext());
        // sdlh is a field initializer, which Java runs after super() and before the rest of this
        // body, so it is already non-null when passed here.
        moreAdapter = new MoreFavoriteListAdapter<FavoriteItemData>(listView, getContext(),
                R.layout.loading, sdlh);
        // Must come after listView and moreAdapter exist, since init wires sdlh to the adapter and
        // the adapter to the list.
        init();
    }

    public GeneralFavoriteContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same setup as the one-argument constructor; the two must stay in step.
        listView = new ListView(getContext());
        moreAdapter = new MoreFavoriteListAdapter<FavoriteItemData>(listView, getContext(),
                R.layout.loading, sdlh);
        init();
    }

    /**
     * 向加载更多的适配器添加数据
     *
     * @param list 需要添加的数据
     */
    public void addData(List<FavoriteItemData> list) {
        // Wraps a caller-supplied list as one page; the cast means the list must really be an
        // ArrayList, or a ClassCastException is thrown.
        SampleDataResult results = new SampleDataResult<FavoriteItemData>();
        results.values = (ArrayList<FavoriteItemData>) list;
        // Advances the handler's page state before the result is delivered, the same order
        // getNetworkResultSuccessView uses.
        sdlh.toNextPage();
        // Delivery is deferred through MyPost, as on every path that feeds sdlh, and results is
        // read only when the Runnable runs.
        MyPost.post(new Runnable() {
            @Override
            public void run() {
                // 通知数据加载成功
                sdlh.resultAvailable(0, results);
            }
        });
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }


    public String getCategory() {
        return category;
    }

    /**
     * With a null message, as from showContent, nothing is cleared or loaded and the existing list
     * is returned; otherwise the message becomes the first page.
     */
    @Override
    protected View getNetworkResultSuccessView(ServerMessage message, MessageSender sender,
                                               ClientMessage request) {
        final SampleDataResult results = new SampleDataResult<FavoriteItemData>();
        results.values = new ArrayList<FavoriteItemData>();
        if (message != null) {
            // clear empties the adapter data and calls sdlh.clearPage, so the next page count
            // starts over.
            moreAdapter.clear();
            // Assumes the server reply is a FavoriteList; any other message type throws
            // ClassCastException.
            FavoriteList favoriteList = (FavoriteList) message;
            for (int i = 0; i < favoriteList.getFavorites().length; i++) {
                FavoriteItemData data = new FavoriteItemData();
                String title = favoriteList.getFavorites()[i].getTitile();
                // Favorites with a null or blank title are dropped, so 10 entries with 2 blank
                // titles produce 8 rows; an empty favorites array produces an empty page.
                if (title == null || title.trim().length() == 0) {
                    continue;
                }

                data.setTitle(title);
                data.setTime(favoriteList.getFavorites()[i].getTime());
                // The server id is kept as extrCode; row delete and tap both use it.
                data.setExtrCode(favoriteList.getFavorites()[i].getId());
                results.values.add(data);
            }
            // Page state is advanced after the clear above, so the page just built counts as the
            // first one.
            sdlh.toNextPage();
            MyPost.post(new Runnable() {
                @Override
                public void run() {

                    sdlh.resultAvailable(0, results);
                }
            });
        }

        // Always the same view, whatever the message, so the base class always gets the list that
        // moreAdapter is attached to.
        return listView;
    }


    /**
     * Pager behind moreAdapter: getNext requests maxResult items at currentPage and reports them
     * with resultAvailable; maxResult, currentPage, toNextPage and clearPage belong to
     * SampleDataLoaderHandler.
     */
    private SampleDataLoaderHandler<FavoriteItemData> sdlh = new SampleDataLoaderHandler<FavoriteItemData>() {
        @Override
        public void getNext(DataLoaderHandler.DataLoadedCallback<FavoriteItemData> responseCallback) {

            /*-----------------------上拉或下拉刷新数据-------------------------*/
            DateTimeRequest requestTime = new DateTimeRequest();
            // The favorites request is built inside this callback because its password hash needs
            // the server time, which exists only once this reply arrives.
            requestTime.setListener(new MessageSendListener() {

                @Override
                public void onMessageRecieved(final ServerMessage message, MessageSender sender,
                                              ClientMessage request) {
                    // Assumes the time reply is a DateTime; a different type throws here and no
                    // page is delivered.
                    DateTime dateTime = (DateTime) message;
                    User user = User.getStoredUser(getContext());
                    String userName = user.getUserName();
                    // Hashed password = MD5 of stored password followed by getCalTime(); it is
                    // computed even when the uid branch below discards it.
                    String passWord = MD5.MD5Encode(user.getUserPass() + dateTime.getCalTime());
                    FavoriteListRequest requestFavorite;
                    // No user name means an anonymous user, identified by uid with an empty
                    // password.
                    if (userName == null || userName.length() == 0) {
                        // Paging values go as strings, so maxResult 10 and currentPage 2 are sent
                        // as "10" and "2".
                        requestFavorite = new FavoriteListRequest(user.getUid(), "", maxResult + "",
                                currentPage + "", category);
                    } else {
                        requestFavorite = new FavoriteListRequest(userName, passWord, maxResult + "",
                                currentPage + "", category);
                    }
                    requestFavorite.setListener(new MessageSendListener() {

                        @Override
                        public void onMessageRecieved(ServerMessage message, MessageSender sender,
                                                      ClientMessage request) {

                            // A null reply delivers nothing and leaves currentPage unchanged.
                            if (message != null) {
                                FavoriteList favoriteList = (FavoriteList) message;
                                final SampleDataResult result = new SampleDataResult<FavoriteItemData>();
                                result.values = new ArrayList<FavoriteItemData>();
                                for (int i = 0; i < favoriteList.getFavorites().length; i++) {
                                    FavoriteItemData d = new FavoriteItemData();

                                    String title = favoriteList.getFavorites()[i].getTitile();
                                    // Same blank-title filter as the first page, so pages can hold
                                    // fewer rows than maxResult.
                                    if (title == null || title.trim().length() == 0) {
                                        continue;
                                    } else {
                                        d.setTitle(title);
                                    }

                                    d.setTime(favoriteList.getFavorites()[i].getTime());

                                    d.setExtrCode(favoriteList.getFavorites()[i].getId());

                                    result.values.add(d);
                                }
                                // currentPage moves only after a successful reply, e.g. from 2 to
                                // 3, so a failed request asks for the same page next time.
                                currentPage++;
                                MyPost.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs inside the anonymous handler, so this is sdlh's own
                                        // resultAvailable, posted the same way as the first page.
                                        resultAvailable(0, result);
                                    }
                                });
                            }
                        }


                        @Override
                        public boolean onError(Exception exception, MessageSender sender,
                                               ClientMessage request) {
                            // A failure of the favorites request is reported to the user as a
                            // login error, whatever the exception was.
                            exception.printStackTrace();
                            // Posted through this view so the Toast is shown on the UI thread; the
                            // listener may be called on another thread.
                            GeneralFavoriteContentLayout.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GeneralFavoriteContentLayout.this.getContext(),
                                            "用户信息错误,请重新登陆", 1000)
                                            .show();
                                }
                            });

                            return true;
                        }
                    });
                    // 向服务器发送请求并得到结果
                    MessageSender favoriteSender = new MessageSender();
                    favoriteSender.send(requestFavorite);
                }

                // A failed time request is only logged: no Toast is shown and no page is
                // delivered.
                @Override
                public boolean onError(Exception exception, MessageSender sender,
                                       ClientMessage request) {
                    exception.printStackTrace();
                    return true;
                }
            });
            // Starts the chain; each step sends the next request from inside the previous reply's
            // callback.
            new MessageSender().send(requestTime);
        }
    };

    /**
     * Returns no second-level bottom view for any row.
     */
    @Override
    protected View getSecondLeveBottomView(AdapterView<?> parent, View view, int position, long id,
                                           int which) {

        return null;
    }

    /**
     * Called by both constructors; it binds sdlh to moreAdapter before listView gets that adapter.
     */
    public void init() {

        setShowTopBack(false);
        sdlh.initCallBack(moreAdapter);
        listView.setAdapter(moreAdapter);
    }

    /**
     * Always asks for page "1" with size "10", independent of sdlh's maxResult and currentPage,
     * and hands the reply to the base class rather than to sdlh.
     */
    public void reLoad() {

        DateTimeRequest requestTime = new DateTimeRequest();
        requestTime.setListener(new MessageSendListener() {

            @Override
            public void onMessageRecieved(final ServerMessage message, MessageSender sender,
                                          ClientMessage request) {
                DateTime dateTime = (DateTime) message;
                User user = User.getStoredUser(getContext());
                String userName = user.getUserName();
                String passWord = MD5.MD5Encode(user.getUserPass() + dateTime.getCalTime());
                FavoriteListRequest requestFavorite;
                // Same credential choice as getNext: uid with an empty password when there is no
                // user name.
                if (userName == null || userName.length() == 0) {
                    requestFavorite = new FavoriteListRequest(user.getUid(), "", "10", "1",
                            category);
                } else {
                    requestFavorite = new FavoriteListRequest(userName, passWord, "10", "1", category);
                }
                requestFavorite.setListener(new MessageSendListener() {
                    @Override
                    public void onMessageRecieved(final ServerMessage message, MessageSender sender,
                                                  ClientMessage request) {
                        // Passes the reply to the base class's onSuccessResult, the entry point
                        // showContent also uses.
                        onSuccessResult(message, sender, request);
                    }

                    @Override
                    public boolean onError(Exception exception, MessageSender sender,
                                           ClientMessage request) {
                        exception.printStackTrace();
                        // The Toast goes through this view's post to reach the UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "用户信息错误,请重新登陆", 1000).show();
                            }
                        });
                        return true;
                    }
                });
                // 向服务器发送请求并得到结果
                MessageSender favoriteSender = new MessageSender();
                favoriteSender.send(requestFavorite);
            }

            @Override
            public boolean onError(Exception exception, MessageSender sender,
                                   ClientMessage request) {
                // As in getNext, a failed time request is only logged.
                exception.printStackTrace();
                return true;
            }
        });
        new MessageSender().send(requestTime);
    }

    /**
     * Only stores the value; nothing is reloaded until the next request is sent.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Passes no message, so no request is made and the list is shown as it stands.
     */
    public void showContent() {
        onSuccessResult(null, null, null);
    }

    /**
     * 自定义适配器，继承自BaseAdapter
     */
    public class FavoriteListAdapter extends BaseAdapter {

        /**
         * Each row is a map with the keys "topic", "datetime" and "id"; getView reads the first
         * two and the click handlers read "id".
         */
        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

        public void addItem(String title, String dateTime, String id) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("topic", title);
            map.put("datetime", dateTime);
            map.put("id", id);
            datas.add(map);

            // Every added item triggers a refresh, so adding n items refreshes n times.
            super.notifyDataSetChanged();
        }

        /**
         * Does not call notifyDataSetChanged, so the list keeps showing the old rows until the
         * next addItem.
         */
        public void clear() {
            datas.clear();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int index) {
            return datas.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Uses the position as the id, so ids are not stable across changes to datas.
            return index;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            View view = contentView;
            // Recycled row views are reused, and only inflated when none is passed in.
            if (view == null) {
                view = View.inflate(GeneralFavoriteContentLayout.this.getContext(),
                        R.layout.favorite_item, null);
            }
            TextView topicTV = (TextView) view.findViewById(R.id.topicTV);
            TextView dateTimeTV = (TextView) view.findViewById(R.id.dateTimeTV);
            topicTV.setText(datas.get(position).get("topic"));
            dateTimeTV.setText(datas.get(position).get("datetime"));

            // Listeners are set again on every bind so that they capture this row's position
            // instead of the one a recycled view had before.
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View clickedView) {
                    new AlertDialog.Builder(getContext()).setTitle("请选择操作")
                            .setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the index of the chosen item: 0 is the delete
                                    // entry, and anything else cancels the dialog.
                                    if (which == 0) {

                                        // The row is read before the asynchronous steps, so the id
                                        // stays fixed even if datas changes while the requests
                                        // run.
                                        final Map<String, String> data = datas.get(position);

                                        // 生成进度条
                                        final ProgressDialog pdialog = new ProgressDialog(
                                                GeneralFavoriteContentLayout.this.getContext());
                                        pdialog.setTitle("删除");
                                        pdialog.setMessage("删除中请稍候...");
                                        pdialog.show();
                                        DateTimeRequest requestTime = new DateTimeRequest();
                                        requestTime.setListener(new MessageSendListener() {

                                            @Override
                                            public void onMessageRecieved(ServerMessage message,
                                                                          MessageSender sender, ClientMessage request) {

                                                User user = User.getStoredUser(GeneralFavoriteContentLayout.this
                                                        .getContext());
                                                DateTime dateTime = (DateTime) message;
                                                String password = MD5.MD5Encode(user.getUserPass()
                                                        + dateTime.getCalTime());
                                                String userName = user.getUserName();
                                                String userId;
                                                // Same credential rule as loading: user name with
                                                // the hashed password, else uid with an empty
                                                // password.
                                                if (userName != null && userName.length() != 0) {
                                                    userId = userName;
                                                } else {
                                                    userId = user.getUid();
                                                    password = "";
                                                }

                                                DelFavoriteRequest delFavoriteRequest = new DelFavoriteRequest(
                                                        userId, password, data.get("id"));
                                                delFavoriteRequest.setListener(new MessageSendListener() {

                                                    @Override
                                                    public void onMessageRecieved(
                                                            final ServerMessage message,
                                                            MessageSender sender, ClientMessage request) {
                                                        // The progress dialog is dismissed on the UI thread,
                                                        // and reLoad then fetches page 1 again so the
                                                        // deleted row disappears.
                                                        post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                pdialog.dismiss();
                                                            }
                                                        });
                                                        Log.i(TAG, "删除数据项成功了");
                                                        reLoad();
                                                        return;
                                                    }

                                                    @Override
                                                    public boolean onError(Exception exception,
                                                                           MessageSender sender, ClientMessage request) {
                                                        post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                pdialog.dismiss();
                                                                Toast.makeText(
                                                                        GeneralFavoriteContentLayout.this
                                                                                .getContext(), "删除失败，请稍候再试",
                                                                        1000).show();
                                                            }
                                                        });
                                                        return false;
                                                    }
                                                });
                                                // 向服务器发送请求并得到结果
                                                MessageSender delFavoriteSender = new MessageSender();
                                                delFavoriteSender.send(delFavoriteRequest);

                                            }

                                            @Override
                                            public boolean onError(Exception exception,
                                                                   MessageSender sender, ClientMessage request) {
                                                // A failed time request shows a network-busy Toast.
                                                post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(GeneralFavoriteContentLayout.this.getContext(),
                                                                "网络繁忙，请稍候再试", 1000).show();
                                                    }
                                                });
                                                return false;
                                            }
                                        });
                                        new MessageSender().send(requestTime);
                                    } else {
                                        dialog.cancel();
                                    }
                                }
                            }).show();
                    return true;
                }
            });

            // The row's id goes both to the CodeHandler constructor and to handleShops.
            view.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View clickedView) {
                    new CodeHandler(getContext(), datas.get(position).get("id")).handleShops(datas
                            .get(position).get("id"));
                }
            });

            return view;
        }

    }

    /**
     * Pageable adapter whose rows are FavoriteItemData pages delivered by sdlh; its delete and tap
     * handling match FavoriteListAdapter but use the item's extrCode as the id.
     */
    public class MoreFavoriteListAdapter<T> extends AbstractPageableAdapter<T> {
        public MoreFavoriteListAdapter(ListView listView, Context context, int resource,
                                       DataLoaderHandler<T> dlh

        ) {
            super(listView, context, resource, dlh);
        }

        /**
         * 清空之前的数据
         */
        public void clear() {
            // Prints the adapter and its current items to standard output before clearing.
            System.out.println("into clear MoreAdapter!");
            System.out.println(this.toString());
            for (int i = 0; i < mList.size(); i++) {
                System.out.println("datas.toArray:" + mList.get(i).toString());
            }
            // 清除原先数据
            this.clearData();
            System.out.println("mList.size:" + mList.size());
            // 清除原先记录的页码
            sdlh.clearPage();
        }


        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            // Assumes T is FavoriteItemData; the item is captured at bind time, and both handlers
            // below act on it.
            final FavoriteItemData item = (FavoriteItemData) this.getItem(position);

            View view = contentView;
            if (view == null) {
                view = View.inflate(getContext(),
                        R.layout.favorite_item, null);
            }
            TextView topicTV = (TextView) view.findViewById(R.id.topicTV);
            TextView dateTimeTV = (TextView) view.findViewById(R.id.dateTimeTV);
            topicTV.setText(item.getTitle());
            dateTimeTV.setText(item.getTime());

            // Same delete flow as FavoriteListAdapter: time request, credential choice, delete
            // request, then reLoad.
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View clickedView) {
                    new AlertDialog.Builder(MoreFavoriteListAdapter.this.getContext()).setTitle("请选择操作")
                            .setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // 生成进度条
                                        final ProgressDialog pdialog = new ProgressDialog(
                                                MoreFavoriteListAdapter.this.getContext());
                                        pdialog.setTitle("删除");
                                        pdialog.setMessage("删除中请稍候...");
                                        pdialog.show();

                                        DateTimeRequest requestTime = new DateTimeRequest();
                                        requestTime.setListener(new MessageSendListener() {

                                            @Override
                                            public void onMessageRecieved(ServerMessage message,
                                                                          MessageSender sender, ClientMessage request) {

                                                User user = User.getStoredUser(MoreFavoriteListAdapter.this
                                                        .getContext());
                                                DateTime dateTime = (DateTime) message;
                                                String password = MD5.MD5Encode(user.getUserPass()
                                                        + dateTime.getCalTime());
                                                String userName = user.getUserName();
                                                String userId;
                                                if (userName != null && userName.length() != 0) {
                                                    userId = userName;
                                                } else {
                                                    userId = user.getUid();
                                                    password = "";
                                                }

                                                // The id comes from the item captured when the row
                                                // was bound, not looked up by position when the
                                                // delete runs.
                                                DelFavoriteRequest delFavoriteRequest = new DelFavoriteRequest(
                                                        userId, password, item.getExtrCode());
                                                delFavoriteRequest.setListener(new MessageSendListener() {

                                                    @Override
                                                    public void onMessageRecieved(
                                                            final ServerMessage message,
                                                            MessageSender sender, ClientMessage request) {
                                                        // Posted through the outer view, because the dialog
                                                        // has to be dismissed on the UI thread.
                                                        GeneralFavoriteContentLayout.this.post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                pdialog.dismiss();
                                                            }
                                                        });
                                                        Log.i(GeneralFavoriteContentLayout.this.TAG, "删除数据项成功了");
                                                        // Refreshes the list from page 1; that path clears
                                                        // this adapter and resets sdlh's page before
                                                        // refilling.
                                                        GeneralFavoriteContentLayout.this.reLoad();
                                                        return;
                                                    }

                                                    @Override
                                                    public boolean onError(Exception exception,
                                                                           MessageSender sender, ClientMessage request) {
                                                        GeneralFavoriteContentLayout.this.post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                pdialog.dismiss();
                                                                Toast.makeText(
                                                                        MoreFavoriteListAdapter.this.getContext(),
                                                                        "删除失败，请稍候再试", 1000).show();
                                                            }
                                                        });
                                                        return false;
                                                    }
                                                });
                                                // 向服务器发送请求并得到结果
                                                MessageSender delFavoriteSender = new MessageSender();
                                                delFavoriteSender.send(delFavoriteRequest);

                                            }

                                            @Override
                                            public boolean onError(Exception exception,
                                                                   MessageSender sender, ClientMessage request) {
                                                // A failed time request shows a network-busy Toast.
                                                GeneralFavoriteContentLayout.this.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(MoreFavoriteListAdapter.this.getContext(),
                                                                "网络繁忙，请稍候再试", 1000).show();
                                                    }
                                                });
                                                return false;
                                            }
                                        });
                                        new MessageSender().send(requestTime);
                                    } else {
                                        dialog.cancel();
                                    }
                                }
                            }).show();
                    return true;
                }
            });

            // Tapping passes the item's extrCode to CodeHandler, both as the constructor argument
            // and to handleShops.
            view.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View clickedView) {
                    new CodeHandler(MoreFavoriteListAdapter.this.getContext(), item.getExtrCode())
                            .handleShops(item.getExtrCode());

                }
            });

            return view;
        }
    }
}
