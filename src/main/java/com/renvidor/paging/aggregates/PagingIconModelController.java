/*
 * Keeps one lazily created list of PagingIconModel objects for the whole process. Callers fill the
 * list with addPagginIcon or replace it with setPagingIconList, and they look up models by id.
 */
package com.renvidor.paging.aggregates;

import com.renvidor.paging.entities.PagingIconModel;

import java.util.ArrayList;
import java.util.List;

public class PagingIconModelController
{
	private static PagingIconModelController pagingIconModelControllerInstance = null;
	private List<PagingIconModel> pagingIconList = null;
	
	private PagingIconModelController()
	{
		// Starting with an empty list lets add and lookup work before any list has been set.
		pagingIconList = new ArrayList<PagingIconModel>();
	}
	
	public static PagingIconModelController getPagingIconModelControllerInstance()
	{
		if(pagingIconModelControllerInstance == null)
		{
			pagingIconModelControllerInstance = new PagingIconModelController();
		}
		
		return pagingIconModelControllerInstance;
	}

	public List<PagingIconModel> getPagingIconList()
	{
		return pagingIconList;
	}

	public void setPagingIconList(List<PagingIconModel> pagingIconList)
	{
		// Replaces the list by reference. If null is passed, later add and lookup calls throw
		// NullPointerException.
		this.pagingIconList = pagingIconList;
	}
	
	public void addPagginIcon(PagingIconModel pagingIconModel)
	{
		pagingIconList.add(pagingIconModel);
	}
	
	/**
	 * Linear search that returns the first model with a matching id, or null if none matches. With
	 * duplicate ids the earlier entry wins.
	 */
	public PagingIconModel getPagingIconById(int pagingIconId)
	{
		PagingIconModel pagingIoconModel = null;
		
		for(PagingIconModel pagingIconObj : pagingIconList)
		{
			if(pagingIconObj.getPagingIconModelId() == pagingIconId)
			{
				pagingIoconModel = pagingIconObj;
				break;
			}
		}
		
		return pagingIoconModel;
	}
	
	
}
