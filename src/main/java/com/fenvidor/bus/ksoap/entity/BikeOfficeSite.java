/*
 * Parses a SOAP reply into Site entries in the same way as the announcement parsers. Each child
 * object of content becomes a Site holding each of its primitive fields except code and msg, and
 * getSites returns the kept entries as an array, or null before processContent has run. The
 * getters read the addr, address, tel and totalNum fields.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BikeOfficeSite extends ServerMessage
{

	public class Site extends ServerMessage.MainPart
	{

		public Site()
		{
		}

		public String getAddress()
		{
			return getContent("addr");
		}

		/**
		 * Reads the address field, which is separate from the addr field behind getAddress.
		 */
		public String getMapAdd()
		{
			return getContent("address");
		}

		public String getTel()
		{
			return getContent("tel");
		}

		public String getTotalNum()
		{
			return getContent("totalNum");
		}
	}

	public Site[] getSites()
	{
		return mainParts;
	}

	@Override
	public void processContent()
	{

		int length = content.getPropertyCount();
		List<Site> sites = new ArrayList<Site>();
		boolean isFinished = false;
		for (int i = 0; i < length; i++)
		{
			Site bo = new Site();
			// Each top-level property must be a SoapObject; any other type throws an uncaught
			// ClassCastException from this cast.
			SoapObject mainPart = (SoapObject) content.getProperty(i);
			int mainLength = mainPart.getPropertyCount();
			Log.v("BikeOfficeSite", mainPart.toString());
			for (int j = 0; j < mainLength; j++)
			{
				SoapPrimitive mpo = null;
				PropertyInfo mpi = null;
				try
				{
					// A child that is not a primitive fails this cast and is logged and skipped,
					// while the other fields are still stored.
					mpo = (SoapPrimitive) mainPart.getProperty(j);
					mpi = new PropertyInfo();
					mainPart.getPropertyInfo(j, mpi);

					// code and msg are excluded, and any other named field is stored under its own
					// name.
					if (mpi.name != null && !mpi.name.equals("code") && !mpi.name.equals("msg"))
					{
						Log.i("BikeOfficeSite", mpi.name);
						Log.i("BikeOfficeSite", mpo.toString());
						bo.setContent(mpi.name, mpo.toString());
						isFinished = true;
					}
				} catch (Exception e)
				{
					Log.v("BikeOfficeSite", "有属性为null了!");
				}
			}
			if (isFinished)
			{
				sites.add(bo);
			}
		}
		// mainParts is declared at the end of the class. The array keeps list order and has length
		// zero when content has no children.
		mainParts = new Site[sites.size()];
		int i = 0;
		for (Site bo : sites)
		{
			mainParts[i++] = bo;
		}
	}

	private Site[] mainParts;
}
