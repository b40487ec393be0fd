package androidx.cardview;

public final class R {
	private R() {}

	public static final class attr {
		public static final int cardBackgroundColor = 2130968779;
		public static final int cardCornerRadius = 2130968780;
		public static final int cardElevation = 2130968781;
		public static final int cardMaxElevation = 2130968783;
		public static final int cardPreventCornerOverlap = 2130968784;
		public static final int cardUseCompatPadding = 2130968785;
		public static final int cardViewStyle = 2130968786;
		public static final int contentPadding = 2130968936;
		public static final int contentPaddingBottom = 2130968937;
		public static final int contentPaddingLeft = 2130968939;
		public static final int contentPaddingRight = 2130968940;
		public static final int contentPaddingTop = 2130968942;

        private attr() {}
	}

	public static final class color {
		public static final int cardview_dark_background = 2131099732;
		public static final int cardview_light_background = 2131099733;
		public static final int cardview_shadow_end_color = 2131099734;
		public static final int cardview_shadow_start_color = 2131099735;

        private color() {}
	}

	public static final class dimen {
		public static final int cardview_compat_inset_shadow = 2131165314;
		public static final int cardview_default_elevation = 2131165315;
		public static final int cardview_default_radius = 2131165316;

        private dimen() {}
	}

	public static final class style {
		public static final int Base_CardView = 2131951637;
		public static final int CardView = 2131951898;
		public static final int CardView_Dark = 2131951899;
		public static final int CardView_Light = 2131951900;

        private style() {}
	}

	public static final class styleable {
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:cardBackgroundColor
		 */
		public static final int CardView_cardBackgroundColor = 2;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:cardCornerRadius
		 */
		public static final int CardView_cardCornerRadius = 3;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:cardElevation
		 */
		public static final int CardView_cardElevation = 4;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:cardMaxElevation
		 */
		public static final int CardView_cardMaxElevation = 5;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:cardPreventCornerOverlap
		 */
		public static final int CardView_cardPreventCornerOverlap = 6;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:cardUseCompatPadding
		 */
		public static final int CardView_cardUseCompatPadding = 7;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:contentPadding
		 */
		public static final int CardView_contentPadding = 8;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:contentPaddingBottom
		 */
		public static final int CardView_contentPaddingBottom = 9;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:contentPaddingLeft
		 */
		public static final int CardView_contentPaddingLeft = 10;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:contentPaddingRight
		 */
		public static final int CardView_contentPaddingRight = 11;
		/**
		 * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name androidx.cardview:contentPaddingTop
		 */
		public static final int CardView_contentPaddingTop = 12;
		/**
		 * Attributes that can be used with a CardView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #CardView_android_minWidth android:minWidth}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_android_minHeight android:minHeight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_cardBackgroundColor cardBackgroundColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_cardCornerRadius cardCornerRadius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_cardElevation cardElevation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_cardMaxElevation cardMaxElevation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_cardPreventCornerOverlap cardPreventCornerOverlap}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_cardUseCompatPadding cardUseCompatPadding}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_contentPadding contentPadding}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_contentPaddingBottom contentPaddingBottom}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_contentPaddingLeft contentPaddingLeft}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_contentPaddingRight contentPaddingRight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CardView_contentPaddingTop contentPaddingTop}</code></td><td></td></tr>
		 * </table>
		 *
		 * @see #CardView_android_minHeight
		 * @see #CardView_android_minWidth
		 * @see #CardView_cardBackgroundColor
		 * @see #CardView_cardCornerRadius
		 * @see #CardView_cardElevation
		 * @see #CardView_cardMaxElevation
		 * @see #CardView_cardPreventCornerOverlap
		 * @see #CardView_cardUseCompatPadding
		 * @see #CardView_contentPadding
		 * @see #CardView_contentPaddingBottom
		 * @see #CardView_contentPaddingLeft
		 * @see #CardView_contentPaddingRight
		 * @see #CardView_contentPaddingTop
		 */
		public static final int[] CardView = new int[]{
			android.R.attr.minWidth, android.R.attr.minHeight, attr.cardBackgroundColor, attr.cardCornerRadius, attr.cardElevation, attr.cardMaxElevation, attr.cardPreventCornerOverlap, attr.cardUseCompatPadding, attr.contentPadding, attr.contentPaddingBottom, attr.contentPaddingLeft, attr.contentPaddingRight, attr.contentPaddingTop
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name android:minHeight
		 */
		public static final int CardView_android_minHeight = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
		 * attribute's value can be found in the {@link #CardView} array.
		 *
		 * @attr name android:minWidth
		 */
		public static final int CardView_android_minWidth = 0;

        private styleable() {}
	}
}
