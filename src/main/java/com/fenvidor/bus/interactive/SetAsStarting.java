/*
 * Menu entry that stores the given name as the start point on the view registered under busChange
 * and then switches to that page, so the name is already in place when the page shows.
 */
package com.fenvidor.bus.interactive;

import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.select.bustransfer.BusTransferShowNetworkUI;

/**
 * 将给出的名字设为换乘搜索中的起点，方法是跳转至换乘查询的页面并设置名字<br>
 * 
 * 
 */
public class SetAsStarting extends FunctionItem
{

    public SetAsStarting(final String stationName)
    {
        super("设为起点", new Runnable()
        {

            public void run()
            {
                ((BusTransferShowNetworkUI) (MainActivity.getInstance().getChildView("", "busChange"))).setStartStationName(stationName);
                MainActivity.getInstance().jumpFunction("", "busChange");
            };
        });
    }

}
