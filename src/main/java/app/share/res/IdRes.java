/*
 * View identifiers kept as int constants, each meant to equal the identifier the resource build
 * gives the view of the same name. Decimal entries carry their hex form in a trailing comment, and
 * both notations give the same int: 2131361849 is 0x7f0a0039.
 */
package app.share.res;

public final class IdRes {
    public static final int action_container = 2131361849; // 0x7f0a0039
    public static final int action_divider = 2131361851; // 0x7f0a003b
    public static final int action_image = 2131361852; // 0x7f0a003c
    public static final int action_text = 2131361858; // 0x7f0a0042
    public static final int actions = 2131361859; // 0x7f0a0043
    public static final int async = 2131361876; // 0x7f0a0054
    public static final int background = 2131361884; // 0x7f0a005c
    public static final int blocking = 2131361887; // 0x7f0a005f
    /**
     * 时间
     */
    public static final int chronometer = 2131361925; // 0x7f0a0085
    public static final int forever = 2131362047; // 0x7f0a00ff
    public static final int icon = 2131362072; // 0x7f0a0118
    public static final int icon_group = 2131362073; // 0x7f0a0119
    public static final int info = 2131362084; // 0x7f0a0124
    public static final int italic = 2131362093; // 0x7f0a012d
    public static final int line1 = 2131362129; // 0x7f0a0151
    public static final int line3 = 2131362130; // 0x7f0a0152
    public static final int normal = 2131362211; // 0x7f0a01a3
    public static final int notification_background = 2131362212; // 0x7f0a01a4
    public static final int notification_main_column = 2131362214; // 0x7f0a01a6
    public static final int notification_main_column_container = 2131362215; // 0x7f0a01a7
    public static final int right_icon = 2131362268; // 0x7f0a01dc
    public static final int right_side = 2131362269; // 0x7f0a01dd
    public static final int text = 2131362368; // 0x7f0a0240
    public static final int text2 = 2131362369; // 0x7f0a0241
    public static final int time = 2131362381; // 0x7f0a024d
    /**
     * 标题
     */
    public static final int title = 2131362385; // 0x7f0a0251

    /**
     * These entries are written directly in hex. Every constant in this class, decimal or hex,
     * shares the upper half 0x7f0a.
     */
    public static final int tvPreparing       = 0x7f0a0263;
    public static final int tvProgressText    = 0x7f0a0264;

    /**
     * Values need not follow listing order: 0x7f0a012f is lower than the two entries above it.
     */
    public static final int ivPoster          = 0x7f0a012f;
    public static final int progressBar1      = 0x7f0a01c7;
    public static final int shareCancle       = 0x7f0a0200;
}
