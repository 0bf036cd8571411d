/*
 * Reply type for adding an interaction. processContent does nothing, so no fields are parsed.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 添加互动
 * 
 * 
 */
public class BusAddInteractive extends ServerMessage
{

    @Override
    public void processContent()
    {
    }
}
