/*
 * Result of parsing a config answer: an Extra settings object, a tag and an untyped entry list.
 * The constructor creates a fresh Extra and an empty list, so both getters return non-null until a
 * setter is given null.
 */
package org.telvolin.store.controller.adsmogoconfigsource;

import java.util.ArrayList;

import org.telvolin.store.model.obj.Extra;

public class StoreConfigData {
	private Extra extra = null;
	private String tag  = "";
	private ArrayList dataList = null;
	public Extra getExtra() {
		return this.extra;
	}
	public final ArrayList getDataList() {
		return this.dataList;
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}
	
	public final void setDataList(ArrayList dataList) {
		this.dataList = dataList;
	}

	public final void setExtra(Extra extra) {
		this.extra = extra;
	}
	public final String getTag() {
		return this.tag;
	}
	public StoreConfigData() {
		this.extra = new Extra();
		this.dataList = new ArrayList();
	}
}
