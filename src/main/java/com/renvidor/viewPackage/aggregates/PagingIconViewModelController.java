/*
 * Keeps paging icon view models in a static map keyed by id, plus a static list that an adapter
 * displays. Add, update and remove write the map at once and pass the list change to
 * updateAdapter, which runs it on the adapter's Activity UI thread followed by a notify, or at
 * once when no adapter is set. getPagingViewModelList rebuilds the list from the map's values.
 * Removing an icon also removes the paging models found for that id in PagingModelController and
 * refreshes the location-with-paging view. The map is created by the first constructor call, so
 * the static getter returns null until getControllerInsatnce or the constructor has run.
 */
package com.renvidor.viewPackage.aggregates;

import android.app.Activity;

import com.renvidor.paging.adapter.PagingIconListAdapter;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.viewPackage.entities.PagingIconViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PagingIconViewModelController {

	/**
	 * Static, so every instance shares the same entries; keys are the values of
	 * getPagingIconModelId.
	 */
	private static HashMap<Integer, PagingIconViewModel> pagingViewModelMap=null;
	/**
	 * The same list object is returned by every getPagingViewModelList call and edited in place,
	 * so an adapter holding it sees later changes.
	 */
	private static ArrayList<PagingIconViewModel> pagingIconsList = new ArrayList<PagingIconViewModel>();
	private static PagingIconViewModelController pagingIconViewModelControllerInsatnce = null;
	/**
	 * Per-instance; when set, its context is used to post list changes to the UI thread.
	 */
	private PagingIconListAdapter pageIconAdapter=null;
	
    

	public PagingIconListAdapter getPageIconAdapter() {
		return pageIconAdapter;
	}

	public void setPageIconAdapter(PagingIconListAdapter pageIconAdapter) {
		this.pageIconAdapter = pageIconAdapter;
	}

	public static HashMap<Integer, PagingIconViewModel> getPagingViewModelMap() {
		return pagingViewModelMap;
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static PagingIconViewModelController getControllerInsatnce() {
		
		if (pagingIconViewModelControllerInsatnce == null) {
			pagingIconViewModelControllerInsatnce = new PagingIconViewModelController();
		}
		return pagingIconViewModelControllerInsatnce;
	}

    /**
     * An existing map is kept, so a second instance shares the first one's entries rather than
     * starting empty.
     */
    public PagingIconViewModelController(){
        if(pagingViewModelMap==null){
    	    pagingViewModelMap = new HashMap<Integer, PagingIconViewModel>();
        
        }
    }
	
    /**
     * Writes only the map; the list and adapter are unchanged until the list is rebuilt. For
     * duplicate ids in the input, the later item replaces the earlier, e.g. two items with id 5
     * leave the second.
     */
    public void addPagingIconsToMap(List<PagingIconViewModel> pagingIconViewModels){
    	
    	for(PagingIconViewModel pagingIconViewModel : pagingIconViewModels){
    		pagingViewModelMap.put(pagingIconViewModel.getPagingIconModelId(), pagingIconViewModel);
    	}
    }
    
    
    /**
     * The map replaces by id, and so does the list, which keeps one entry per id. While an adapter
     * shows the list, the list changes on the UI thread, together with the notify.
     */
    public void addPagingIcon(final PagingIconViewModel pagingIconViewModel){
    	pagingViewModelMap.put(pagingIconViewModel.getPagingIconModelId(), pagingIconViewModel);
    	updateAdapter(new Runnable() {
    		@Override
    		public void run() {
    			removeFromList(pagingIconViewModel.getPagingIconModelId());
    			pagingIconsList.add(pagingIconViewModel);
    		}
    	});
    }
    
    
    /**
     * The map entry goes at once; the list removal may be posted to the UI thread and so happen
     * later. Any exception outside the per-model loop is printed and the rest of the steps are
     * skipped.
     */
    public void removePagingIcon(final int id){
    	
    try {
    	     pagingViewModelMap.remove(id);
         updateAdapter(new Runnable() {
        	 @Override
        	 public void run() {
        		 removeFromList(id);
        	 }
         });
         List<PagingModel> pagingList = new ArrayList<PagingModel>();
         // A null result skips both the model removals and the view refresh.
         pagingList=PagingModelController.getPagingModelControllerInstance().findPagingsByPageId(id);
         if(pagingList !=null ){
        	 for(PagingModel pagingModel : pagingList){
        		 // Each removal has its own catch, so one failing model does not stop the others
        		 // from being removed.
        		 try {

						PagingModelController.getPagingModelControllerInstance()
						.removePagingModel(pagingModel);
			} catch (Exception e) {

				e.printStackTrace();
			}
        	 }
        	 
            SimpleLocationWithPagingController.getControllerInstance().updateView();
         }
           
      
      } catch (Exception e) {
	   e.printStackTrace();
      }
    	
    }
    
    /**
     * Removes only the first entry with the id. Since add and update call this before adding, the
     * list holds at most one entry per id when changed through them.
     */
    private void removeFromList(int id){
    	
    	Iterator<PagingIconViewModel> iterator = pagingIconsList.iterator();
        while(iterator.hasNext()) {
        	
        	PagingIconViewModel pagingIcon=iterator.next();
            if(pagingIcon.getPagingIconModelId()==id) {
            	
            	 iterator.remove();
            	 break;
            }
        }
    	
    }
    
    
    /**
     * Clears and refills the shared list from the map, so its order follows HashMap iteration, not
     * insertion order. This runs on the caller's thread and does not go through updateAdapter, so
     * no notify is sent.
     */
    public List<PagingIconViewModel> getPagingViewModelList(){
    	pagingIconsList.clear();
        Iterator it = pagingViewModelMap.entrySet().iterator();
        
        while(it.hasNext()){
        	
        	Map.Entry pairs =(Map.Entry) it.next();
        	pagingIconsList.add((PagingIconViewModel) pairs.getValue());
        	
        }
    	return pagingIconsList;
    }
    
    /**
     * Returns null when no icon has that id.
     */
    public PagingIconViewModel getPagingIconById(int paging_icon_Id){
    	
        return pagingViewModelMap.get(paging_icon_Id);
    	
    }
    
    
    
    /**
     * Clears only the map; the list keeps its entries until it is rebuilt or changed by id.
     */
    public void removePagingIconsList(){
    	
    	if(pagingViewModelMap!=null){
    	
        	pagingViewModelMap.clear();
    	}
    
    }

	/**
	 * Same steps as addPagingIcon, except that any exception while writing the map or posting the
	 * change is printed and swallowed.
	 */
	public void updatePaggingModel(final PagingIconViewModel pagingIconViewModel) {
    
		try {
		//replace pagingIcon in Map and remove the old one from List
		pagingViewModelMap.put(pagingIconViewModel.getPagingIconModelId(), pagingIconViewModel);
		updateAdapter(new Runnable() {
			@Override
			public void run() {
    	removeFromList(pagingIconViewModel.getPagingIconModelId());
    	//add pagingIcon to List
    	pagingIconsList.add(pagingIconViewModel);
			}
		});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The list change and the notify are posted to the UI thread because callers may run off it.
	 * The adapter context must be an Activity. With no adapter set, the change runs at once.
	 */
	public void updateAdapter(final Runnable listChange){
		
		// The change and the notify share one runnable, so the adapter is told right after the
		// list changes, with no other UI work in between.
		if(pageIconAdapter!=null){
			
			((Activity) pageIconAdapter.getContext()).runOnUiThread(new Runnable() {
			     @Override
			     public void run() {
			          listChange.run();
			          pageIconAdapter.notifyDataSetChanged();
			     }
			});
			
		} else {
			listChange.run();
		}
		
	}
	
	
	
    
      
}
