/*
 * An ArrayList whose reads are cast to InformationFlow, so callers can fetch ads by index without
 * casting.
 */
package org.telvolin.store.informationflow;

import java.util.ArrayList;

public final class InformationFlowList extends ArrayList {
	
	public final InformationFlow getFlow(int paramInt)
	{
	    return (InformationFlow)super.get(paramInt);
	}

	/**
	 * get goes through getFlow, so an element of any other type fails with ClassCastException on
	 * read.
	 */
	@Override
	public final Object get(int paramInt)
	{
	    return getFlow(paramInt);
	}

}
