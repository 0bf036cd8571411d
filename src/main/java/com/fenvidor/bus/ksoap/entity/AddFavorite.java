/*
 * Reply type for adding a favourite. processContent does nothing, so no fields are parsed.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 添加一个收藏
 * 
 * 
 */
public class AddFavorite extends ServerMessage
{

    @Override
    public void processContent()
    {
    }
}
