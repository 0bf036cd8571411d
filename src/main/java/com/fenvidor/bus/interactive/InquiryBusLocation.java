/*
 * Menu entry that opens the bus location page. It fetches that page's view from MainActivity under
 * the key busLocation, passes it the station text and the line number, replacing null with an
 * empty string, and only then switches to the page, so both values are set before it is shown.
 */
package com.fenvidor.bus.interactive;

import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.trafficorbus.buslocation.BusLocationShowNetworkUI;

/**
 * 查询公车位置的功能项<br>
 * 
 * 
 */
public class InquiryBusLocation extends FunctionItem
{

    public InquiryBusLocation(final String stationName, final String lineNumber)
    {
        super("车辆位置", new Runnable()
        {

            @Override
            public void run()
            {
                // The cast requires the view registered under this key to be a
                // BusLocationShowNetworkUI.
                BusLocationShowNetworkUI childView = (BusLocationShowNetworkUI) MainActivity.getInstance().getChildView("", "busLocation");

                if (stationName != null)
                {
                    childView.setUserStationNameFromOut(stationName);
                } else
                {
                    childView.setUserStationNameFromOut("");
                }

                if (lineNumber != null)
                {
                    childView.setLineNumberFromOut(lineNumber);
                } else
                {
                    childView.setLineNumberFromOut("");
                }

                MainActivity.getInstance().jumpFunction("", "busLocation");
            }
        });
    }

}
