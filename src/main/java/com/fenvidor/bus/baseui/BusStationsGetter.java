/*
 * Fetches fuzzy station-name matches over the network, running one query at a time and caching
 * each reply by its key. The cache is a static map shared by all instances. getStations answers at
 * once from the cache when any cached key is a prefix of the new key. Otherwise it queues a
 * thread, cancels whatever is running and starts the queue head. Each thread rechecks the cache,
 * sends a request through a fresh MessageSender and, in its reply or error path, clears
 * threadIsRunning and calls getOneToRun so the next queued task can start.
 */
package com.fenvidor.bus.baseui;

import android.util.Log;

import com.fenvidor.bus.ksoap.entity.StationFuzzyQuery;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.StationFuzzyQueryRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;

import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 获取站点辅助类。此类负责从网络获取数据，并将存有数据的任务放入队列，依次运行。同时将已经读取过的数据存入缓存
 */
public class BusStationsGetter{
    final String TAG = "BUSSTATIONSGETTER";
    /**
     * The sender is replaced for each task, so stopCurrentThread cancels the request of the most
     * recently started task.
     */
    MessageSender messageSender;

    public BusStationsGetter(){
        messageSender = new MessageSender();
    }

    /**
     * These are sent as strings with every request, as page "1" and up to "100" results.
     */
    int page = 1;
    int maxResult = 100;

    /**
     * Tasks run one at a time in FIFO order. getOneToRun starts the next one only while
     * threadIsRunning is false. The input's thread adds tasks and the reply threads start the next,
     * so the queue is a concurrent one and the check and start are synchronized.
     */
    Queue<Thread> queue = new ConcurrentLinkedQueue<>();
    int maxThread = 1;
    /**
     * This is set by getOneToRun. It is cleared by every end path of a task and by
     * stopCurrentThread.
     */
    boolean threadIsRunning = false;

    Thread currentRunningThread = null;

    /**
     * Returns the cached result of any stored key that is a prefix of the given key. For example,
     * if "ab" is cached, "abc" gets the results for "ab". Callers must filter these broader
     * results themselves. If several prefixes match, map order decides which one is used.
     */
    public StationFuzzyQuery getDatasFromMap(String key){
        Set<String> keys = gettedDatas.keySet();
        for(String cachedKey : keys){
            if(key.startsWith(cachedKey)){
                return gettedDatas.get(cachedKey);
            }
        }
        return null;
    }

    /**
     * Does nothing when a task is marked running or when the queue is empty.
     */
    public synchronized void getOneToRun(){
        if (!threadIsRunning){
            Thread thread = queue.poll();
            if (thread != null){
                threadIsRunning = true;
                currentRunningThread = thread;
                thread.start();
            }
        }
    }


    public void getStations(final MyAutoCompleteTextView waittingViewer, final String key, DataReadyLisener dataReadyLisener){
        final DataReadyLisener drl = dataReadyLisener;
        StationFuzzyQuery datas = getDatasFromMap(key);
        if (datas != null){
            Log.i(TAG, Thread.currentThread().getName() + "\u8981\u67e5\u8be2\u7684\u6570\u636e\u5df2\u7ecf\u5728\u672c\u5730\u5b58\u5728\u4e86,\u76f4\u63a5\u8fd4\u56de\u672c\u5730\u6570\u636e.key\u4e3a" + key);
            // A cached answer replaces anything pending, so queued tasks are dropped and the
            // running one is cancelled. On this path the listener is called on the caller's own
            // thread.
            queue.clear();
            stopCurrentThread();
            drl.onDataReady(datas);
            return;
        }else{
            // The viewer is put into its waiting state before queuing. The listener code in
            // FullScreenTextInput takes it out again.
            waittingViewer.setWaittingStateTrue();
            Thread thread = new Thread(){
                @Override
                public void run() {
                    // The cache is checked again because a task that finished while this one
                    // waited may have cached this key or a prefix of it.
                    StationFuzzyQuery datas = getDatasFromMap(key);
                    if (datas != null){
                        Log.i(TAG, Thread.currentThread().getName() + "\u8981\u67e5\u8be2\u7684\u6570\u636e\u5df2\u7ecf\u5728\u672c\u5730\u5b58\u5728\u4e86,\u76f4\u63a5\u8fd4\u56de\u672c\u5730\u6570\u636e.key\u4e3a" + key);
                        drl.onDataReady(datas);
                        // Every path out of the task clears the flag and starts the next task.
                        // Without that, the queue would stall behind this task.
                        threadIsRunning = false;
                        getOneToRun();
                        return;
                    }
                    try {
                        StationFuzzyQueryRequest request = new StationFuzzyQueryRequest(key, String.valueOf(page), String.valueOf(maxResult));
                        messageSender = new MessageSender();
                        messageSender.setListener(new MessageSendListener() {
                            @Override
                            public boolean onError(Exception e, MessageSender from, ClientMessage sendedMessage) {
                                // The next task is started before the caller hears of the error,
                                // so the queue keeps moving even if onError throws.
                                threadIsRunning = false;
                                getOneToRun();
                                drl.onError(e);
                                return true;
                            }
                            @Override
                            public void onMessageRecieved(ServerMessage result, MessageSender from, ClientMessage sendedMessage) {
                                Log.i(TAG, Thread.currentThread().getName() + "\u6570\u636e\u63a5\u6536\u5230\u4e86,\u5904\u4e8eonReceive()\u65b9\u6cd5\u4e2d.key\u4e3a" + key);
                                StationFuzzyQuery message = (StationFuzzyQuery) result;
                                // The result is cached under the exact key. Later keys that begin
                                // with it are answered from this entry by getDatasFromMap.
                                gettedDatas.put(key, message);
                                Log.i(TAG, Thread.currentThread().getName() + "\u9700\u8981\u7684\u6570\u636e\u5df2\u7ecf\u901a\u8fc7\u76d1\u542c\u5668\u53d1\u9001\u7ed9\u8c03\u7528\u8005\u4e86.key\u4e3a" + key);
                                drl.onDataReady(message);
                                threadIsRunning = false;
                                getOneToRun();
                            }
                        });
                        messageSender.send(request);
                        Log.i(TAG, "\u6b63\u5728\u901a\u8fc7\u7f51\u7edc\u67e5\u8be2\u6240\u9700\u8981\u7684\u6570\u636e.key\u4e3a" + key);
                    } catch (Exception e) {
                        // This covers failures while building or sending the request, which the
                        // listener does not see.
                        threadIsRunning = false;
                        getOneToRun();
                        drl.onError(e);
                    }
                }
            };
            Log.i(TAG, Thread.currentThread().getName() + "\u5c06\u4efb\u52a1\u653e\u5165\u961f\u5217\u4e2d.key\u4e3a" + key);

            // The new task is queued, then the running one is stopped, which clears
            // threadIsRunning. getOneToRun can then start the new task right away. This way each
            // new key pre-empts an older query.
            queue.add(thread);


            stopCurrentThread();
            getOneToRun();
        }
    }

    /**
     * Acts only on a task thread that is still alive. Otherwise the flag and reference are left as
     * they are.
     */
    public synchronized void stopCurrentThread(){
        if (currentRunningThread != null && currentRunningThread.isAlive()){
            //网络查询数据进程在中止前需要立马通知消息生产者取消查询
            if (messageSender != null){
                messageSender.cancel();
            }
            currentRunningThread.interrupt();
            currentRunningThread = null;
            threadIsRunning = false;
        }
    }


    /**
     * Callbacks may arrive on the caller's thread for a cache hit, or on a task or reply thread
     * otherwise. Implementations must move UI work to the right thread themselves.
     */
    public interface DataReadyLisener{
        public void onDataReady(StationFuzzyQuery message);
        public void onError(Exception e);
    }


    //    此集合是存储从网络获取的保存在本地的数据，缓存
    // Filled from reply threads while the input's thread reads it, so a concurrent map.
    static Map<String,StationFuzzyQuery> gettedDatas = new ConcurrentHashMap<>();




}
