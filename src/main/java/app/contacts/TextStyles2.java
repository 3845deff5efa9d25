/*
 * Holds shared composable blocks as static ComposableLambda constants, each built once when the
 * class loads. Each wraps a block from ComposableTextBlocks, ScreenContentLambda3 or
 * ScreenTextBlocks together with a fixed integer key and false. Despite the Style suffix, no field
 * holds text-style data; each only wraps a content block, so every use of a field shares one
 * instance. The class is abstract and declares nothing but these fields, so it is used only
 * through them.
 */
package app.contacts;

import composables.ComposableLambda;

public abstract class TextStyles2 {

    /**
     * The integer is the key this lambda is created with. Every field in this class uses a
     * different key and passes false as the first argument.
     */
    public static final ComposableLambda titleStyle = new ComposableLambda(
            false,
            578105620,
            ComposableTextBlocks.mediaPanel);

    /**
     * Each referenced block is a static field of another class, so reading it here initializes
     * that class first. Whatever value it holds at that moment is the one stored for good.
     */
    public static final ComposableLambda subtitleStyle = new ComposableLambda(
            false,
            1429680355,
            ComposableTextBlocks.shareHint);

    public static final ComposableLambda captionStyle = new ComposableLambda(
            false,
            85263339,
            ComposableTextBlocks.resetWarning);

    /**
     * From here the wrapped blocks come from ScreenContentLambda3 icon and button blocks rather
     * than from the text-block holders.
     */
    public static final ComposableLambda headlineStyle = new ComposableLambda(
            false,
            1658717474,
            ScreenContentLambda3.arrowIcon);

    public static final ComposableLambda labelStyle = new ComposableLambda(
            false,
            -692277917,
            ScreenContentLambda3.shareIcon);

    public static final ComposableLambda buttonStyle = new ComposableLambda(
            false,
            1251693988,
            ScreenContentLambda3.wifiIcon);

    public static final ComposableLambda overlineStyle = new ComposableLambda(
            false,
            -679541556,
            ScreenContentLambda3.pinIcon);

    public static final ComposableLambda bodyLargeStyle = new ComposableLambda(
            false,
            -1316914694,
            ScreenContentLambda3.scanQrButton);

    public static final ComposableLambda bodySmallStyle = new ComposableLambda(
            false,
            -1278771769,
            ScreenContentLambda3.linkIcon);

    /**
     * displayStyle starts the entries taken from ScreenTextBlocks, whose blocks are named after
     * body, caption, title and similar layout parts.
     */
    public static final ComposableLambda displayStyle = new ComposableLambda(
            false,
            -302331564,
            ScreenTextBlocks.bodyBlock);

    public static final ComposableLambda displaySmallStyle = new ComposableLambda(
            false,
            1997333010,
            ScreenTextBlocks.captionBlock);

    /**
     * Field order does not follow the source class; entries from ComposableTextBlocks and
     * ScreenTextBlocks are interleaved throughout the rest of the class.
     */
    public static final ComposableLambda titleLargeStyle = new ComposableLambda(
            false,
            -1890947124,
            ComposableTextBlocks.contactDetails);

    public static final ComposableLambda titleSmallStyle = new ComposableLambda(
            false,
            475410063,
            ScreenTextBlocks.titleBlock);

    public static final ComposableLambda labelLargeStyle = new ComposableLambda(
            false,
            -1519892659,
            ScreenTextBlocks.labelBlock);

    public static final ComposableLambda labelSmallStyle = new ComposableLambda(
            false,
            2031929512,
            ComposableTextBlocks.pinPrompt);

    public static final ComposableLambda inputStyle = new ComposableLambda(
            false,
            -1113205497,
            ComposableTextBlocks.linkDetails);

    public static final ComposableLambda errorStyle = new ComposableLambda(
            false,
            2101716131,
            ScreenTextBlocks.dialogBlock);

    public static final ComposableLambda linkStyle = new ComposableLambda(
            false,
            696524453,
            ScreenTextBlocks.menuBlock);

    public static final ComposableLambda tooltipStyle = new ComposableLambda(
            false,
            -739149525,
            ComposableTextBlocks.inviteButton);

    public static final ComposableLambda badgeStyle = new ComposableLambda(
            false,
            -1719732222,
            ScreenTextBlocks.cardBlock);

    public static final ComposableLambda chipStyle = new ComposableLambda(
            false,
            1170043396,
            ScreenTextBlocks.listBlock);

    public static final ComposableLambda tabStyle = new ComposableLambda(
            false,
            -265630582,
            ComposableTextBlocks.sessionWarning);

    public static final ComposableLambda dialogStyle = new ComposableLambda(
            false,
            -506656491,
            ScreenTextBlocks.toolbarBlock);

    public static final ComposableLambda menuStyle = new ComposableLambda(
            false,
            -217837101,
            ScreenTextBlocks.footerBlock);

    public static final ComposableLambda cardStyle = new ComposableLambda(
            false,
            921758510,
            ComposableTextBlocks.exportNotice);

    public static final ComposableLambda listStyle = new ComposableLambda(
            false,
            212699892,
            ComposableTextBlocks.importNotice);

    public static final ComposableLambda gridStyle = new ComposableLambda(
            false,
            1174731694,
            ScreenTextBlocks.gridBlock);

    public static final ComposableLambda toolbarStyle = new ComposableLambda(
            false,
            468135088,
            ScreenTextBlocks.dividerBlock);

    public static final ComposableLambda footerStyle = new ComposableLambda(
            false,
            -497658955,
            ComposableTextBlocks.backupHint);

    /**
     * dividerStyle wraps the helpIcon block, the last ScreenContentLambda3 entry here.
     */
    public static final ComposableLambda dividerStyle = new ComposableLambda(
            false,
            -1686739255,
            ScreenContentLambda3.helpIcon);
}
