/*
 * An immutable set of colours and icon ids, built through the nested Builder and read by
 * DialogManager through package-private fields. Colour setters resolve the resource to a colour
 * value at once, so the Builder's context must still be valid when they are called. Icon setters
 * keep the resource id for DialogManager to load later. Any setter left uncalled leaves its field
 * at 0.
 */
package com.common.android.library_common.util_common;

import android.content.Context;

/** Colours and icons of the dialogs {@link DialogManager} builds. */
public class DialogConfig {

    /**
     * The four colour fields hold resolved ARGB values and the two icon fields hold drawable ids;
     * a colour left at 0 is fully transparent once DialogManager applies it.
     */
    final int backgroundColor;
    final int titleColor;
    final int warningIcon;
    final int infoIcon;
    final int contentColor;
    final int buttonColor;

    private DialogConfig(Builder builder) {
        backgroundColor = builder.backgroundColor;
        titleColor = builder.titleColor;
        warningIcon = builder.warningIcon;
        infoIcon = builder.infoIcon;
        contentColor = builder.contentColor;
        buttonColor = builder.buttonColor;
    }

    public static class Builder {

        private final Context context;
        private int backgroundColor;
        private int titleColor;
        private int warningIcon;
        private int infoIcon;
        private int contentColor;
        private int buttonColor;

        public Builder(Context context) {
            this.context = context;
        }

        /** A colour resource. */
        public Builder backgroundColor(int colorRes) {
            // An unknown id throws Resources.NotFoundException here, while the config is built,
            // not when a dialog is shown.
            backgroundColor = context.getResources().getColor(colorRes);
            return this;
        }

        /** A colour resource. */
        public Builder titleColor(int colorRes) {
            titleColor = context.getResources().getColor(colorRes);
            return this;
        }

        /** A drawable resource. */
        public Builder warningIcon(int drawableRes) {
            warningIcon = drawableRes;
            return this;
        }

        /** A drawable resource. */
        public Builder infoIcon(int drawableRes) {
            infoIcon = drawableRes;
            return this;
        }

        /** A colour resource. */
        public Builder contentColor(int colorRes) {
            contentColor = context.getResources().getColor(colorRes);
            return this;
        }

        /** A colour resource. */
        public Builder buttonColor(int colorRes) {
            buttonColor = context.getResources().getColor(colorRes);
            return this;
        }

        /**
         * Each build copies the Builder's current values, so one Builder can produce several
         * configs.
         */
        public DialogConfig build() {
            return new DialogConfig(this);
        }
    }
}
