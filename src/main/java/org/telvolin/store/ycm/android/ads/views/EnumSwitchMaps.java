/*
 * Holds two lookup tables that turn EnumUtil constants into small case numbers, one for
 * close-button positions and one for forced orientations. Each table is indexed by a constant's
 * ordinal and sized to that enum's values(), so every constant has a slot.
 */
package org.telvolin.store.ycm.android.ads.views;

import org.telvolin.store.ycm.android.ads.util.EnumUtil;

final class EnumSwitchMaps {
    /**
     * The listed positions map top_left to 1 through bottom_center to 6; a constant that is not
     * listed keeps the default 0.
     */
    static final int[] $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$RESIZE_CUSTOM_CLOSE_POSITION = new int[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.values().length];
    /**
     * Filled in the static block, after the close-position table.
     */
    static final int[] $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$FORCE_ORIENTATION_PROPERTIES;

    static {
        // Each assignment has its own catch, so a constant missing from EnumUtil at run time
        // leaves only its slot at 0 and the class still loads.
        try {
            $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.top_left.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.top_center.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.center.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.bottom_left.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.bottom_right.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.bottom_center.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        // portrait maps to 1 and landscape maps to 2.
        $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$FORCE_ORIENTATION_PROPERTIES = new int[EnumUtil.FORCE_ORIENTATION_PROPERTIES.values().length];
        try {
            $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$FORCE_ORIENTATION_PROPERTIES[EnumUtil.FORCE_ORIENTATION_PROPERTIES.portrait.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$FORCE_ORIENTATION_PROPERTIES[EnumUtil.FORCE_ORIENTATION_PROPERTIES.landscape.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
