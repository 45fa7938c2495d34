package org.telvolin.store.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class StringList.
 */
final class StringList extends ArrayList
    implements Serializable
{

    /**
     * Instantiates a new string list.
     *
     * @param l the l
     */
    public StringList(String l[])
    {
        // Adds elements in array order; a null array throws NullPointerException.
        for(int i = 0; i < l.length; i++)
            add( l[i]);

    }
}
