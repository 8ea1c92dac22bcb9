/*
 * Re-exports the styleable arrays and attribute indexes of the project's custom views from R. Each
 * int[] is the attribute set passed to obtainStyledAttributes, and the int constants named after
 * it are positions in the TypedArray that call returns. They are not resource ids themselves, and
 * their values come from R, so they follow R whenever attributes are added or reordered.
 */
package app.widget.internal;

import com.garrovan.id.R;

/**
 * Styleable attributes of the project widgets.
 */
public final class Styleables {
    /**
     * IconView's array goes to obtainStyledAttributes. The three constants after it are indexes
     * into the result, so reading at IconView_icon_width gives the icon_width value.
     */
    public static final int[] IconView = R.styleable.IconView;
    public static final int IconView_icon_drawable = R.styleable.IconView_icon_drawable;
    public static final int IconView_icon_height = R.styleable.IconView_icon_height;
    public static final int IconView_icon_width = R.styleable.IconView_icon_width;
    /**
     * ReadMoreTextView's array, followed by its seven indexes. Each is only meaningful for a
     * TypedArray obtained with this array, not with another view's.
     */
    public static final int[] ReadMoreTextView = R.styleable.ReadMoreTextView;
    public static final int ReadMoreTextView_colorClickableText = R.styleable.ReadMoreTextView_colorClickableText;
    public static final int ReadMoreTextView_showTrimExpandedText = R.styleable.ReadMoreTextView_showTrimExpandedText;
    public static final int ReadMoreTextView_trimCollapsedText = R.styleable.ReadMoreTextView_trimCollapsedText;
    public static final int ReadMoreTextView_trimExpandedText = R.styleable.ReadMoreTextView_trimExpandedText;
    public static final int ReadMoreTextView_trimLength = R.styleable.ReadMoreTextView_trimLength;
    public static final int ReadMoreTextView_trimLines = R.styleable.ReadMoreTextView_trimLines;
    public static final int ReadMoreTextView_trimMode = R.styleable.ReadMoreTextView_trimMode;
    /**
     * RoundTextView's array and the indexes for its background, border and radius attributes,
     * including one index for each corner.
     */
    public static final int[] RoundTextView = R.styleable.RoundTextView;
    public static final int RoundTextView_rtvBgColor = R.styleable.RoundTextView_rtvBgColor;
    public static final int RoundTextView_rtvBorderColor = R.styleable.RoundTextView_rtvBorderColor;
    public static final int RoundTextView_rtvBorderWidth = R.styleable.RoundTextView_rtvBorderWidth;
    public static final int RoundTextView_rtvLeftBottomRadius = R.styleable.RoundTextView_rtvLeftBottomRadius;
    public static final int RoundTextView_rtvLeftTopRadius = R.styleable.RoundTextView_rtvLeftTopRadius;
    public static final int RoundTextView_rtvRadius = R.styleable.RoundTextView_rtvRadius;
    public static final int RoundTextView_rtvRightBottomRadius = R.styleable.RoundTextView_rtvRightBottomRadius;
    public static final int RoundTextView_rtvRightTopRadius = R.styleable.RoundTextView_rtvRightTopRadius;
    /**
     * RoundedImage's array and the indexes for its border and corner attributes, read the same way
     * against that array's TypedArray.
     */
    public static final int[] RoundedImage = R.styleable.RoundedImage;
    public static final int RoundedImage_iv_borderColor = R.styleable.RoundedImage_iv_borderColor;
    public static final int RoundedImage_iv_borderWidth = R.styleable.RoundedImage_iv_borderWidth;
    public static final int RoundedImage_iv_bottomLeftCornerRadius = R.styleable.RoundedImage_iv_bottomLeftCornerRadius;
    public static final int RoundedImage_iv_bottomRightCornerRadius = R.styleable.RoundedImage_iv_bottomRightCornerRadius;
    public static final int RoundedImage_iv_cornerRadius = R.styleable.RoundedImage_iv_cornerRadius;
    public static final int RoundedImage_iv_topLeftCornerRadius = R.styleable.RoundedImage_iv_topLeftCornerRadius;
    public static final int RoundedImage_iv_topRightCornerRadius = R.styleable.RoundedImage_iv_topRightCornerRadius;
    /**
     * SimplePagerIndicator's array and the indexes for its element and viewpager attributes.
     */
    public static final int[] SimplePagerIndicator = R.styleable.SimplePagerIndicator;
    public static final int SimplePagerIndicator_elementMargin = R.styleable.SimplePagerIndicator_elementMargin;
    public static final int SimplePagerIndicator_elementNormalColor = R.styleable.SimplePagerIndicator_elementNormalColor;
    public static final int SimplePagerIndicator_elementSelectColor = R.styleable.SimplePagerIndicator_elementSelectColor;
    public static final int SimplePagerIndicator_elementSelectSize = R.styleable.SimplePagerIndicator_elementSelectSize;
    public static final int SimplePagerIndicator_elementSize = R.styleable.SimplePagerIndicator_elementSize;
    public static final int SimplePagerIndicator_viewpager = R.styleable.SimplePagerIndicator_viewpager;

    private Styleables() {
    }
}
