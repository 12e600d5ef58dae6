// Replacement for Banner (com.youth.banner): style constants.
package com.youth.banner;

public class BannerConfig {
    /** Shows a row of dots for the pages. */
    public static final int CIRCLE_INDICATOR = 1;
}
