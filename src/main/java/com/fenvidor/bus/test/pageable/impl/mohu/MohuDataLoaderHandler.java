/*
 * Loads pages of station fuzzy-query results for the fixed key "站" through a MessageSender.
 * getNext sends the page number and page size, turns the reply's store array into a list, advances
 * the page and posts resultAvailable, which passes the list to the adapter's callback.
 */
package com.fenvidor.bus.test.pageable.impl.mohu;

import android.util.Log;

import com.fenvidor.bus.ksoap.entity.StationFuzzyQuery;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.StationFuzzyQueryRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.test.pageable.impl.SampleDataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataResult;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;

public class MohuDataLoaderHandler extends SampleDataLoaderHandler<StationFuzzyQuery.Store> {

    @Override
    public void getNext(final DataLoadedCallback<StationFuzzyQuery.Store> callback) {
        // Set before sending, so the adapter makes no second request until a reply or an error
        // clears it.
        this.mLoading = true;
        this.mCallback = callback;
        // The page sent is currentPage, which starts at 1 and advances after each reply.
        StationFuzzyQueryRequest request = new StationFuzzyQueryRequest("站",
                ""+currentPage, ""+maxResult);
        MessageSender sender = new MessageSender();
        sender.setListener(new MessageSendListener() {

            @Override
            public boolean onError(Exception e, MessageSender client,
                    ClientMessage request) {
                // On error the flag is cleared so a later scroll can retry, but no callback runs,
                // so the page number is unchanged.
                mLoading = false;
                e.printStackTrace();
                return false;
            }

            @Override
            public void onMessageRecieved(ServerMessage serverMessage,
                    MessageSender client, ClientMessage request) {
                Log.i(TAG, Thread.currentThread().getName() + "需要的数据已经通过监听器发送给调用者了.key为" + "站");
                StationFuzzyQuery fuzzyQuery = (StationFuzzyQuery) serverMessage;
                final StationFuzzyQuery.Store[] stores = fuzzyQuery.getStores();
                final SampleDataResult<StationFuzzyQuery.Store> results = new SampleDataResult<StationFuzzyQuery.Store>();
                results.values = new ArrayList<StationFuzzyQuery.Store>();
                for (int i = 0; i < stores.length; i++) {
                    results.values.add(stores[i]);
                }
                // After the first reply the next request asks for page "2"; an empty store array
                // still advances the page, and its size of 0 stops paging in the adapter, since 0
                // differs from maxResult.
                currentPage++;
                // mLoading stays true until this posted runnable runs resultAvailable, so no
                // request starts in between.
                MyPost.post(new Runnable() {
                    @Override
                    public void run() {
                        resultAvailable(0, results);
                    }
                });
            }
        });
        sender.send(request);
    }
}
