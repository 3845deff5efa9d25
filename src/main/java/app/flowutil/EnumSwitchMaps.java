/*
 * Builds two lookup tables once, at class load, that turn an enum ordinal into a one-based case
 * number, e.g. TernaryChoice ordinal 2 maps to 3.
 */
package app.flowutil;

/**
 * Switch map from enum ordinals to case numbers; each entry is guarded
 * against NoSuchFieldError.
 */
public abstract class EnumSwitchMaps {

    public static final int[] $SwitchMap$flowutil$BinaryChoice;

    public static final int[] $SwitchMap$flowutil$TernaryChoice;

    static {
        // Sized from values().length, so each table has one slot per constant, and any slot not
        // written below stays 0.
        int[] binaryMap = new int[BinaryChoice.values().length];
        try {
            binaryMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            binaryMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] ternaryMap = new int[TernaryChoice.values().length];
        try {
            ternaryMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ternaryMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ternaryMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Both fields are assigned only after every slot has been written.
        $SwitchMap$flowutil$BinaryChoice = binaryMap;
        $SwitchMap$flowutil$TernaryChoice = ternaryMap;
    }
}
