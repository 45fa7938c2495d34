/*
 * Keeps a list of StoreConfigData entries in the order they were added, with the newest last.
 * addConfigData appends an entry, and replaceConfigData empties the list before appending.
 * pollConfigData reads the newest entry, while getCurConfigData reads the oldest.
 */
package org.telvolin.store.model;

import java.util.ArrayList;

import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigData;

public class StoreConfigDataList {
    
	private static int instanceCount = 0;
	
	private ArrayList configList = new ArrayList();

	public final int size() {
		return  configList == null ? 0 : configList.size();
	}
	
	
	public final StoreConfigData pollConfigData(boolean isLogical) {

		StoreConfigData data;

		if (!isLogical) {
			// An empty list returns null.
			data = configList == null || configList.isEmpty() ? null : (StoreConfigData) configList
					.get(configList.size() - 1);
		} else {
			// Locks the list so that concurrent trimming calls cannot interleave. Removing from
			// the front leaves only the newest entry, so [a, b, c] becomes [c], and get(0) then
			// returns c.
			synchronized (configList) {

				while (configList.size() > 1) {
					configList.remove(0);
				}
			}
			// An empty list gives null here, since the loop never runs.
			data = configList.isEmpty() ? null : (StoreConfigData) configList.get(0);
		}
		
		return data;

	}
	
	public final boolean addConfigData(StoreConfigData data) {
		
		return configList.add(data);
	}
	
	//replace all cached config data with the given one
	public final boolean replaceConfigData(StoreConfigData data) {
		
		if(configList != null)
		{
			if(configList.size() > 0)
				configList.clear();
		}
		return configList.add(data);
	}
	
	public StoreConfigData getCurConfigData() {
		
		StoreConfigData data = null;
		
		if(configList != null)
		{
			int size = configList.size();
			// Since size is above 0 here, the entry at index 0, the oldest one, is the one
			// returned.
			if(size > 0)
				data = (size <= 0 ? (StoreConfigData)configList.get(size) : (StoreConfigData)configList.get(0));
		}
		
		return data;
	}
}
