package com.mivorio.dev623844.app713149;

public final class LibraryResources {
    private LibraryResources() {
    }

    /**
     * Exposes the generated styleable array itself under this name, not a copy.
     */
    public static final class Styleables {
        /**
         * Indices: 0 match mode, 1 height ratio, 2 parent view id, 3 width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleables() {
        }
    }
}
