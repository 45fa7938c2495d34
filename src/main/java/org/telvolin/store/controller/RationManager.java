/*
 * Chooses the next ad ration to serve from the current config data. Each getRation call rebuilds a
 * candidate list. A ration of the first-ad type is held aside, rations of a locked type are moved
 * to the end with new priorities, and the rest are summed by weight. The call then returns the
 * first-ad ration, a weighted random pick, or the next ration above lastPriority in list order.
 * lastPriority, lastType and lastRationPriority carry the rotation from call to call, and a
 * flagged call that reloads the config resets them.
 */
package org.telvolin.store.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigData;
import org.telvolin.store.model.obj.Extra;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

//根据优先级和权重（击中率）轮询广告配置

public final class RationManager {

    private ArrayList rations;

    /**
     * Type whose ration a flagged call returns directly. It stays -1 until extra data sets it.
     */
    private int firstAdType;

    /**
     * Priority of the last ration chosen by priority. pickByPriority looks above it, so the walk
     * advances with each call.
     */
    private int lastPriority;

    private Ration currentRation;

    private int typeCount;

    /**
     * lastType and lastRationPriority record the last weighted pick. An unflagged call skips the
     * ration that matches both.
     */
    private int lastType;

    private int lastRationPriority;

    /**
     * Set from extra.improveClick == 1. When true, a flagged call locks the type of the current
     * ration.
     */
    private boolean improveClick;

    /**
     * Type whose rations are pushed to the back of the candidates. It is set to -1 after each
     * successful load.
     */
    private int lockedType;

    private StoreConfigCenter configCenter;

    private ArrayList remainingRations;

    private StoreConfigData configData;

    public RationManager(StoreConfigCenter configCenter) {
        rations = null;
        firstAdType = -1;
        lastPriority = -1;
        currentRation = null;
        typeCount = 0;
        lastType = -1;
        lastRationPriority = -1;
        improveClick = false;
        remainingRations = null;
        if (configCenter != null) {
            this.configCenter = configCenter;
            loadConfig(configCenter);
        }
    }

    /**
     * Counts distinct types by using each type's string form as a map key. Null entries are
     * skipped and a null list gives 0. For example, types 9, 9 and 27 give 2.
     */
    private static int countDistinctTypes(ArrayList arraylist) {
        HashMap hashmap = new HashMap();
        if (arraylist != null) {
            Iterator iterator = arraylist.iterator();
            while (iterator.hasNext()) {
                Ration ration = (Ration) iterator.next();
                if (ration != null) {
                    hashmap.put("" + ration.type, "" + ration.type);
                }
            }
        }
        return hashmap.size();
    }

    /**
     * Roulette pick: the dart j is at most i, and the first ration whose running weight sum
     * reaches j wins. For example, with weights 30, 50, 20, i = 100 and j = 65, the sums are 30
     * and then 80, so the second ration is returned. In getRation, i sums only the unlocked
     * rations, which come first in the list, so the pick ends on one of them and never returns
     * null.
     */
    private Ration pickByWeight(ArrayList arraylist, int i) {
        int j = Math.abs((new Random()).nextInt()) % i + 1;
        L.d_developer("AdsMOGO SDK", "rotate by Weight");
        L.d_developer("AdsMOGO SDK", "dart is <" + j + "> of <" + i + ">");
        int k = 0;
        Iterator iterator = arraylist.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Ration ration = (Ration) iterator.next();
            k = (int) (k + ration.weight);
            if (k >= j) {
                return ration;
            }
        } while (true);
        return null;
    }

    /**
     * Type 32 reads the current config data; every other type calls pollConfigData(true).
     * lockedType is reset only when data was found.
     */
    private void loadConfig(StoreConfigCenter configCenter) {
        if (configCenter != null && configCenter.adsMogoConfigDataList != null) {
            if (configCenter.getAdType() != 32) {
                configData = configCenter.adsMogoConfigDataList.pollConfigData(true);
            } else {
                configData = configCenter.adsMogoConfigDataList
                        .getCurConfigData();
            }
            // When no data is found, rations and the other fields keep their previous values.
            if (configData != null) {
                rations = configData.getDataList();
                Extra extra = configData.getExtra();
                if (extra != null) {
                    firstAdType = extra.adFirst;
                    improveClick = extra.improveClick == 1;
                }
                typeCount = countDistinctTypes(rations);
                lockedType = -1;
            }
        }
    }

    /**
     * Returns the first ration in list order whose priority exceeds i, or null if there is none.
     * List order decides, not the lowest priority. For example, priorities 1, 2, 3 with i = 1 give
     * the ration of priority 2.
     */
    private static Ration pickByPriority(ArrayList arraylist, int i) {
        L.d_developer("AdsMOGO SDK", "rotate by Priority");
        L.d_developer("AdsMOGO SDK", "curPriority is:" + i);
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            Ration ration = (Ration) iterator.next();
            if (ration.priority > i) {
                return ration;
            }
        }

        return null;
    }

    /**
     * Because flag1 is false here, a priority pick also advances lastPriority.
     */
    public final Ration getRation(boolean flag) {
        return getRation(flag, false);
    }

    /**
     * flag marks a fresh request: for ad types other than 32 it reloads the config and restarts
     * the rotation. flag1 keeps a priority pick from moving lastPriority. configCenter must be
     * non-null, since getAdType is called on it directly.
     */
    public final Ration getRation(boolean flag, boolean flag1) {

        if (configCenter.getAdType() != 32 && flag) {
            loadConfig(configCenter);
            if (configData != null) {
                rations = configData.getDataList();
                Extra extra = configData.getExtra();
                if (extra != null) {
                    firstAdType = extra.adFirst;
                    improveClick = extra.improveClick == 1;
                }
                if (rations != null) {
                    typeCount = countDistinctTypes(rations);
                }
            }
            lastType = -1;
            lastRationPriority = -1;
            lastPriority = -1;
        }
        // This must run after the reload, because loadConfig sets lockedType to -1 and would
        // otherwise wipe the lock.
        if (improveClick && flag && currentRation != null) {
            lockedType = currentRation.type;
        }

        if (remainingRations != null && remainingRations.size() > 0) {
            remainingRations.clear();
        }
        remainingRations = new ArrayList();
        int i = 0;
        Ration ration = null;
        ArrayList arraylist = null;
        if (rations != null) {
            for (Iterator iterator = rations.iterator(); iterator.hasNext();) {
                Ration ration1 = (Ration) iterator.next();
                int j = ration1.type;
                int priority = ration1.priority;
                // Only one first-ad ration is kept, and a later match replaces an earlier one.
                // Neither is added to the weighted pool.
                if (j == firstAdType) {
                    ration = ration1;
                    continue;
                }
                // An unflagged call leaves out the ration that matches the last weighted pick.
                if (!flag
                        && lastType == j
                        && lastRationPriority == priority) {
                    continue;
                }
                // Locking applies only when there is more than one ration and more than one type.
                if (lockedType == ration1.type
                        && rations.size() != 1
                        && typeCount != 1) {
                    if (arraylist == null) {
                        arraylist = new ArrayList();
                    }
                    arraylist.add(ration1);
                } else {
                    remainingRations.add(ration1);
                    i = (int) (i + ration1.weight);
                }
            }
        }
        // rations of the locked type are moved behind all others
        if (arraylist != null && arraylist.size() > 0) {
            // Locked rations get priorities counting up from the last unlocked one's. For example,
            // a last unlocked priority of 3 with two locked rations gives 4 and 5, or 1 and 2 when
            // no ration is unlocked. These are the same Ration objects held in rations, so the new
            // priorities remain for later calls.
            int k = 0;
            if (remainingRations.size() > 0) {
                k = ((Ration) (remainingRations
                        .get(remainingRations.size() - 1))).priority;
            }

            for (Iterator iterator1 = arraylist.iterator(); iterator1
                    .hasNext();) {
                Ration ration1 = (Ration) iterator1.next();
                k++;
                ration1.priority = k;
                remainingRations.add(ration1);
            }
            arraylist.clear();
        }
        if (remainingRations.size() <= 0 && ration == null) {
            return null;
        }
        // With a first-ad ration, a flagged call returns it. Otherwise, if the total weight is
        // positive and the current ration has that type, a weighted pick follows; if not, the
        // priority walk continues.
        if (ration != null) {
            if (flag) {
                currentRation = ration;
            } else if (i > 0 && currentRation != null && currentRation.type == ration.type) {
                currentRation = pickByWeight(remainingRations, i);
                lastType = currentRation.type;
                lastRationPriority = currentRation.priority;
            } else {
                currentRation = pickByPriority(remainingRations, lastPriority);
                if (!flag1 && currentRation != null) {
                    lastPriority = currentRation.priority;
                }
            }
        } else if (flag && i > 0) {
            currentRation = pickByWeight(remainingRations, i);
            lastType = currentRation.type;
            lastRationPriority = currentRation.priority;
        } else {
            currentRation = pickByPriority(remainingRations, lastPriority);
            if (!flag1 && currentRation != null) {
                lastPriority = currentRation.priority;
            }
        }
        return currentRation;
    }

    public final void reload() {
        if (configCenter != null) {
            loadConfig(configCenter);
        }
    }

    /**
     * True only for a non-null, non-empty rations list. Any exception gives false.
     */
    public final boolean hasValidRations() {
        boolean flag = false;
        try {
            if (rations != null && rations.size() > 0) {
                flag = true;
            } else {
                flag = false;
            }
            return flag;
        } catch (Exception exception) {
            L.e("AdsMOGO SDK",
                    (new StringBuilder("rationManager isHaveValidRations err:"))
                            .append(exception).toString());
            return false;
        }
    }

}
