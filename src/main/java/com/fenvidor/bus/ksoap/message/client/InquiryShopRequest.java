/*
 * Builds the paged inquiryShop search on the fixed endpoint from a keyword plus page index and
 * size, all stored as the strings given. A null argument is reported and dropped from the table,
 * so that key is absent from the request.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.InquiryShop;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 公交卡营业点
 * 
 *
 */
public class InquiryShopRequest extends FixAddrClientMessage {
	public static final Class<InquiryShop> ENTITY_CLASS = InquiryShop.class;
	private static final String METHOD_NAME = "inquiryShop";

	public InquiryShopRequest(String keyword, String pageIndex, String pageSize) {
		addContent("keyword", keyword);
		addContent("pageIndex", pageIndex);
		addContent("pageSize", pageSize);
	}

	@Override
	public Class<? extends ServerMessage> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
