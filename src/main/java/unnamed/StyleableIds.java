/*
 * Holds integer arrays of attribute ids, one per group, along with small index constants that are
 * positions within those arrays. An index is meant for lookups in the group declared just before
 * or after it, and its value must stay below that group's length.
 */
package unnamed;

public final class StyleableIds {
    /**
     * indexZero to indexFive, 0 through 5, cover all six positions of attrsGroupA.
     */
    public static final int indexZero = 0;

    public static final int indexOne = 1;
    public static final int indexTwo = 2;
    public static final int indexThree = 3;
    public static final int[] attrsGroupA = { //styleable group
            16843036, 16843156,
            16843157, 16843158,
            16843532, 16843533,
    };

    public static final int indexFour = 4;
    public static final int indexFive = 5;


    /**
     * indexAltZero and indexAltOne, 0 and 1, are both valid positions in this two-entry group.
     */
    public static final int[] attrsGroupB = { //styleable group
            16842960, 16843161,
    };

    public static final int indexAltZero = 0;

    public static final int indexAltOne = 1;
    /**
     * indexThirdZero to indexThirdThree, 0 through 3, cover the four entries here; the first entry
     * equals the single entry of attrsGroupB's second slot and of attrsGroupJ.
     */
    public static final int[] attrsGroupC = { //styleable group
            16843161, 16843849,
            16843850, 16843851,
    };

    public static final int indexThirdZero = 0;

    public static final int indexThirdOne = 1;
    public static final int indexThirdTwo = 2;
    public static final int indexThirdThree = 3;
    /**
     * Its first entry is the same value as the first entry of attrsGroupH.
     */
    public static final int[] attrsGroupD = { //styleable group
            16843173, 16843551,
            2130968623,
    };

    public static final int[] attrsGroupE = { //styleable group
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969004,
    };
    public static final int[] attrsGroupF = { //styleable group
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968996,
            2130969005,
            2130969006,
            2130969007,
            2130969738,
    };
    /**
     * With twelve entries, this group has positions that no index constant in this class reaches.
     */
    public static final int[] attrsGroupG = { //styleable group
            16843165, 16843166, 16843169,
            16843170, 16843171, 16843172,
            16843265, 16843275,
            16844048, 16844049, 16844050,
            16844051,
    };
    public static final int[] attrsGroupH = { //styleable group
            16843173, 16844052,
    };
    /**
     * Same six values, in the same order, as attrsGroupA, so the indexes 0 to 5 fit it too.
     */
    public static final int[] attrsGroupI = { //styleable group
            16843036, 16843156,
            16843157, 16843158,
            16843532, 16843533,
    };
    public static final int[] attrsGroupJ = { //styleable group
            16843161,
    };
}
