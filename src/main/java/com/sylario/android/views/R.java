package com.sylario.android.views;

public final class R {
    public static final class styleable {

        public static final int Pull_Refresh_View_ptvBackgroundColor = 0;
        public static final int Pull_Refresh_View_ptvLoadingBackgroundColor = 1;
        public static final int Pull_Refresh_View_ptvThreshold = 2;
        public static final int[] Pull_Refresh_View = new int[] {
                R.attr.ptvBackgroundColor,
                R.attr.ptvLoadingBackgroundColor,
                R.attr.ptvThreshold
        };

        public static final int Font_fontFilename = 0;
        public static final int[] Font = new int[] {
                R.attr.fontFilename,

        };

        public static final int Vertical_Gradient_endColor = 0;
        public static final int Vertical_Gradient_startColor = 1;
        public static final int[] Vertical_Gradient = new int[] {
                R.attr.endColor,
                R.attr.startColor
        };

        public static final int Text_Extra_Dimensions_maxTextSize = 0;
        public static final int Text_Extra_Dimensions_minTextSize = 1;
        public static final int[] Text_Extra_Dimensions = new int[] {
                R.attr.maxTextSize,
                R.attr.minTextSize
        };
    }

    public static final class drawable {

        public static final int transparent_pixel = 0x7f0700e2;


    }

    public static final class attr {

        public static final int ptvThreshold = 0x7f03009e;
        public static final int ptvBackgroundColor = 0x7f03009c;
        public static final int ptvLoadingBackgroundColor = 0x7f03009d;
        public static final int endColor = 0x7f03004e;
        public static final int startColor = 0x7f0300c6;
        public static final int maxTextSize = 0x7f030077;
        public static final int minTextSize = 0x7f03007a;
        public static final int fontFilename = 0x7f030055;

    }

    public static final class dimen {
        public static final int default_threshold_height = 0x7f06003b;
    }

    public static final class layout {

        public static final int pull_to_refresh_wrapper = 0x7f0a005d;


    }
    public static final class id {

        public static final int loader = 0x7f08005b;
        public static final int loading_container = 0x7f08005c;
        public static final int pull_to_refresh_container = 0x7f0800b3;
        public static final int pull_to_refresh_list_view = 0x7f0800b4;

    }

}
