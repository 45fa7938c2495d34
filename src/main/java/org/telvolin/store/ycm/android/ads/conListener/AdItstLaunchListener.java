/*
 * Serializable callback raised when an Itst ad closes.
 */
package org.telvolin.store.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdItstLaunchListener extends Serializable {

    void itstClose();

}
