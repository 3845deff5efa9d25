/*
 * Keeps five shared y0.a_2 instances, each built once at class load from false, its own integer
 * constant and one block from ContentBlocks or ComposableTextBlocks, for callers to reuse.
 */
package app.contacts;

public abstract class ContentLambdas {
    // Stores lambda fields for content display
    public static final y0.a_2 firstLambda = new y0.a_2(false, -1046538622, ContentBlocks.firstBlock);
    public static final y0.a_2 secondLambda = new y0.a_2(false, -1896183607, ComposableTextBlocks.addToCallLabel);
    public static final y0.a_2 thirdLambda = new y0.a_2(false, 906161860, ContentBlocks.thirdBlock);
    public static final y0.a_2 fourthLambda = new y0.a_2(false, 471656262, ContentBlocks.fourthBlock);
    public static final y0.a_2 fifthLambda = new y0.a_2(false, 56516875, ComposableTextBlocks.removeFromCallLabel);
}
