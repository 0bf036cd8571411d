/*
 * Builds a getWeatherInfo request that carries the screen width and height as int parameters, and
 * names WeatherInfo as the reply entity class.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.WeatherInfo;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/** 
 * Class to represent the getWeatherInfo service
 */
public class WeatherInfoRequest extends ClientMessage
{
    private static final String METHOD_NAME = "getWeatherInfo";
    private static final Class<WeatherInfo> ENTITY_CLASS = WeatherInfo.class;

    public WeatherInfoRequest(int screenWidth, int screenHeight)
    {
        super();
        // Unlike most requests here, these values go to addContent as ints, not strings.
        addContent("screenWidth", screenWidth);
        addContent("screenHeight", screenHeight);
    }

    public String getMethodName()
    {
        return METHOD_NAME;
    }

    public Class<WeatherInfo> getEntityClass()
    {
        return ENTITY_CLASS;
    }
}
