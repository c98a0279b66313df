/*
 * Holds integer constants and integer arrays for reading styled attributes. Each array lists
 * attribute ids, and each index constant is a position inside one of those arrays. A caller passes
 * an array to the attribute reader and then reads a result at an index constant, so an index only
 * has meaning next to the array the caller pairs it with. No methods, no instance state and no
 * call order are involved: every member is a static constant used as a lookup table.
 */
package unnamed;

/**
 * Attribute id arrays and the indices into them, as used when reading styled attributes.
 */
public final class ResourceIds {

    /**
     * None of the index constants is tied in code to an array, so which array each one indexes is
     * decided only by the callers that use both. They are static final primitives set from
     * literals, which makes them compile-time constants that Java copies into calling classes. A
     * changed value therefore reaches a caller only after that caller is recompiled too. All
     * values here lie between 0 and 44; none is negative.
     */
    public static final int indexA = 5;
    /**
     * indexA0 is 22 and indexA6 below is also 22. Equal values do not clash, because each constant
     * is applied to whichever array its caller reads. A position number alone does not say which
     * array it belongs to.
     */
    public static final int indexA0 = 22;
    public static final int indexA1 = 16;
    public static final int indexA3 = 27;
    /**
     * indexA5 through indexH5 run from 37 to 44, so the array they are used with needs at least 45
     * entries. Among the arrays below, only attrsGroupS4 is that long, with exactly 45 entries.
     * Any other array, such as the 34-entry attrsGroupB0, would throw
     * ArrayIndexOutOfBoundsException at position 37.
     */
    public static final int indexA5 = 37;
    public static final int indexA6 = 22;
    public static final int indexB = 6;
    public static final int indexB0 = 23;
    public static final int indexB3 = 28;
    public static final int indexB4 = 0;
    public static final int indexB5 = 38;
    public static final int indexB6 = 23;
    public static final int indexC = 7;
    public static final int indexC0 = 24;
    /**
     * indexC1 and indexC2 are both 0, the first position. Neither one can fail on bounds for a
     * non-empty array, but both fail on emptyAttrs.
     */
    public static final int indexC1 = 0;
    public static final int indexC2 = 0;
    public static final int indexC4 = 1;
    public static final int indexC5 = 39;
    public static final int indexC6 = 24;
    public static final int indexD0 = 25;
    public static final int indexD1 = 1;
    public static final int indexD2 = 1;
    public static final int indexD3 = 0;
    public static final int indexD4 = 2;
    public static final int indexD5 = 40;
    public static final int indexD6 = 25;
    /**
     * The unsuffixed uppercase names from indexE to indexX hold 0 through 19 in order, while
     * indexA, indexB and indexC hold 5, 6 and 7. As a result indexA equals indexJ and indexB
     * equals indexK, so using both of a pair with one array returns the same entry twice.
     */
    public static final int indexE = 0;
    public static final int indexE0 = 26;
    public static final int indexE2 = 2;
    public static final int indexE3 = 2;
    public static final int indexE4 = 3;
    public static final int indexE5 = 41;
    public static final int indexE6 = 26;
    public static final int indexF = 1;
    public static final int indexF0 = 27;
    public static final int indexF2 = 3;
    public static final int indexF3 = 3;
    public static final int indexF4 = 4;
    public static final int indexF5 = 42;
    public static final int indexF6 = 27;
    public static final int indexG = 2;
    public static final int indexG0 = 28;
    public static final int indexG2 = 4;
    public static final int indexG3 = 4;
    public static final int indexG4 = 5;
    public static final int indexG5 = 43;
    public static final int indexH = 3;
    public static final int indexH2 = 5;
    public static final int indexH3 = 5;
    public static final int indexH4 = 6;
    /**
     * indexH5 at 44 is the largest value of any index constant here. It is the last valid position
     * of a 45-entry array and the only value that needs one that long.
     */
    public static final int indexH5 = 44;
    public static final int indexI = 4;
    public static final int indexI0 = 6;
    public static final int indexI2 = 6;
    public static final int indexI3 = 6;
    public static final int indexI4 = 7;
    public static final int indexJ = 5;
    public static final int indexJ0 = 7;
    public static final int indexJ1 = 2;
    public static final int indexJ2 = 7;
    public static final int indexJ3 = 8;
    public static final int indexJ4 = 8;
    /**
     * Among the uppercase suffix-5 names, indexJ5, indexL5 and indexN5 are all 0, and indexO5
     * through indexZ5 then count 1 to 12. The suffix does not mark one ascending run, so each
     * value has to be read from its own line rather than worked out from a neighbour.
     */
    public static final int indexJ5 = 0;
    public static final int indexK = 6;
    public static final int indexK0 = 8;
    public static final int indexK2 = 8;
    public static final int indexK3 = 9;
    public static final int indexK4 = 9;
    public static final int indexL = 7;
    public static final int indexL0 = 13;
    public static final int indexL2 = 9;
    public static final int indexL3 = 10;
    public static final int indexL4 = 10;
    public static final int indexL5 = 0;
    public static final int indexM = 8;
    public static final int indexM0 = 14;
    public static final int indexM1 = 0;
    public static final int indexM2 = 10;
    public static final int indexM3 = 11;
    public static final int indexM4 = 11;
    public static final int indexN = 9;
    public static final int indexN0 = 15;
    public static final int indexN1 = 1;
    public static final int indexN2 = 11;
    public static final int indexN3 = 12;
    public static final int indexN4 = 12;
    public static final int indexN5 = 0;
    public static final int indexO = 10;
    public static final int indexO0 = 16;
    public static final int indexO1 = 2;
    public static final int indexO2 = 12;
    public static final int indexO3 = 13;
    public static final int indexO4 = 13;
    public static final int indexO5 = 1;
    public static final int indexP = 11;
    public static final int indexP0 = 17;
    public static final int indexP1 = 3;
    public static final int indexP2 = 13;
    public static final int indexP3 = 14;
    public static final int indexP4 = 14;
    public static final int indexP5 = 2;
    public static final int indexQ = 12;
    public static final int indexQ0 = 18;
    public static final int indexQ1 = 4;
    public static final int indexQ2 = 14;
    public static final int indexQ3 = 15;
    public static final int indexQ4 = 15;
    public static final int indexQ5 = 3;
    public static final int indexR = 13;
    public static final int indexR1 = 5;
    public static final int indexR2 = 15;
    public static final int indexR3 = 16;
    /**
     * indexR4 is 21, although indexQ4 is 15 and indexT4 drops back to 0. This is another case
     * where neighbouring names do not predict a value.
     */
    public static final int indexR4 = 21;
    public static final int indexR5 = 4;
    public static final int indexS = 14;
    public static final int indexS0 = 0;
    public static final int indexS2 = 16;
    public static final int indexS3 = 17;
    public static final int indexS5 = 5;
    public static final int indexT = 15;
    public static final int indexT0 = 1;
    public static final int indexT1 = 0;
    public static final int indexT2 = 17;
    public static final int indexT3 = 18;
    public static final int indexT4 = 0;
    public static final int indexT5 = 6;
    public static final int indexU = 16;
    public static final int indexU0 = 2;
    public static final int indexU1 = 1;
    public static final int indexU2 = 18;
    public static final int indexU3 = 19;
    public static final int indexU4 = 1;
    public static final int indexU5 = 7;
    public static final int indexV = 17;
    public static final int indexV0 = 3;
    public static final int indexV1 = 2;
    public static final int indexV2 = 19;
    public static final int indexV3 = 20;
    public static final int indexV4 = 2;
    public static final int indexV5 = 8;
    public static final int indexW = 18;
    public static final int indexW0 = 4;
    public static final int indexW1 = 3;
    public static final int indexW2 = 21;
    public static final int indexW3 = 21;
    public static final int indexW4 = 3;
    public static final int indexW5 = 9;
    public static final int indexX = 19;
    public static final int indexX0 = 5;
    public static final int indexX1 = 4;
    public static final int indexX2 = 22;
    public static final int indexX3 = 22;
    public static final int indexX4 = 4;
    public static final int indexX5 = 10;
    public static final int indexY0 = 6;
    public static final int indexY1 = 5;
    public static final int indexY3 = 23;
    public static final int indexY4 = 5;
    public static final int indexY5 = 11;
    public static final int indexZ0 = 7;
    public static final int indexZ1 = 6;
    public static final int indexZ2 = 0;
    public static final int indexZ3 = 24;
    public static final int indexZ4 = 6;
    public static final int indexZ5 = 12;
    public static final int indexLowerA1 = 8;
    public static final int indexLowerA3 = 1;
    public static final int indexLowerA4 = 25;
    public static final int indexLowerA5 = 7;
    public static final int indexLowerA6 = 13;
    public static final int indexLowerB1 = 9;
    public static final int indexLowerB3 = 2;
    public static final int indexLowerB4 = 26;
    public static final int indexLowerB5 = 8;
    public static final int indexLowerB6 = 14;
    public static final int indexLowerC1 = 10;
    public static final int indexLowerC2 = 0;
    public static final int indexLowerC3 = 3;
    public static final int indexLowerC4 = 27;
    public static final int indexLowerC5 = 9;
    public static final int indexLowerC6 = 15;
    public static final int indexLowerD1 = 11;
    public static final int indexLowerD2 = 1;
    public static final int indexLowerD3 = 4;
    public static final int indexLowerD4 = 28;
    public static final int indexLowerD5 = 10;
    public static final int indexLowerE0 = 0;
    public static final int indexLowerE1 = 12;
    public static final int indexLowerE2 = 2;
    public static final int indexLowerE3 = 5;
    public static final int indexLowerE5 = 11;
    public static final int indexLowerF0 = 1;
    public static final int indexLowerF1 = 13;
    public static final int indexLowerF2 = 3;
    public static final int indexLowerF3 = 6;
    public static final int indexLowerF4 = 0;
    public static final int indexLowerF5 = 12;
    public static final int indexLowerG0 = 2;
    public static final int indexLowerG1 = 14;
    public static final int indexLowerG2 = 4;
    public static final int indexLowerG3 = 7;
    public static final int indexLowerG4 = 1;
    public static final int indexLowerG5 = 13;
    public static final int indexLowerG6 = 1;
    public static final int indexLowerH0 = 3;
    public static final int indexLowerH2 = 5;
    public static final int indexLowerH3 = 8;
    public static final int indexLowerH4 = 2;
    public static final int indexLowerH5 = 14;
    public static final int indexLowerH6 = 2;
    public static final int indexLowerI0 = 4;
    public static final int indexLowerI2 = 6;
    public static final int indexLowerI3 = 9;
    public static final int indexLowerI4 = 3;
    public static final int indexLowerI5 = 15;
    public static final int indexLowerI6 = 3;
    public static final int indexLowerJ = 0;
    public static final int indexLowerJ0 = 5;
    public static final int indexLowerJ2 = 7;
    public static final int indexLowerJ3 = 10;
    public static final int indexLowerJ4 = 4;
    public static final int indexLowerJ5 = 16;
    public static final int indexLowerJ6 = 4;
    public static final int indexLowerK = 1;
    public static final int indexLowerK0 = 6;
    public static final int indexLowerK1 = 0;
    public static final int indexLowerK2 = 8;
    public static final int indexLowerK3 = 11;
    public static final int indexLowerK4 = 5;
    public static final int indexLowerK5 = 17;
    public static final int indexLowerK6 = 5;
    public static final int indexLowerL = 2;
    public static final int indexLowerL0 = 7;
    public static final int indexLowerL1 = 1;
    public static final int indexLowerL2 = 9;
    public static final int indexLowerL3 = 12;
    public static final int indexLowerL4 = 6;
    public static final int indexLowerL5 = 18;
    public static final int indexLowerL6 = 6;
    public static final int indexLowerM = 3;
    public static final int indexLowerM0 = 8;
    public static final int indexLowerM1 = 2;
    public static final int indexLowerM2 = 10;
    public static final int indexLowerM3 = 13;
    public static final int indexLowerM4 = 7;
    public static final int indexLowerM5 = 19;
    public static final int indexLowerM6 = 7;
    public static final int indexLowerN = 4;
    public static final int indexLowerN0 = 9;
    public static final int indexLowerN1 = 3;
    public static final int indexLowerN2 = 11;
    public static final int indexLowerN3 = 14;
    public static final int indexLowerN4 = 8;
    public static final int indexLowerN5 = 20;
    public static final int indexLowerN6 = 8;
    public static final int indexLowerO = 5;
    public static final int indexLowerO0 = 10;
    public static final int indexLowerO1 = 4;
    public static final int indexLowerO2 = 12;
    public static final int indexLowerO3 = 15;
    public static final int indexLowerO4 = 9;
    public static final int indexLowerO5 = 21;
    /**
     * indexLowerO6 is 10 right after indexLowerN6 at 8, and no suffix-6 constant holds 9 or 0.
     * Positions 0 and 9 of the matching array therefore have no name in this class.
     */
    public static final int indexLowerO6 = 10;
    public static final int indexLowerP = 6;
    public static final int indexLowerP0 = 11;
    public static final int indexLowerP1 = 5;
    public static final int indexLowerP2 = 13;
    public static final int indexLowerP3 = 16;
    public static final int indexLowerP5 = 22;
    public static final int indexLowerP6 = 11;
    public static final int indexLowerQ = 7;
    public static final int indexLowerQ0 = 12;
    public static final int indexLowerQ1 = 6;
    public static final int indexLowerQ2 = 14;
    public static final int indexLowerQ3 = 17;
    /**
     * indexLowerQ5 is 24 after indexLowerP5 at 22, and indexLowerR5 jumps to 26. No suffix-5
     * constant anywhere here holds 23 or 25, so those positions are not reached through a named
     * index.
     */
    public static final int indexLowerQ5 = 24;
    public static final int indexLowerQ6 = 12;
    public static final int indexLowerR0 = 13;
    public static final int indexLowerR1 = 7;
    public static final int indexLowerR2 = 15;
    public static final int indexLowerR3 = 18;
    public static final int indexLowerR4 = 0;
    public static final int indexLowerR5 = 26;
    public static final int indexLowerR6 = 13;
    public static final int indexLowerS0 = 14;
    public static final int indexLowerS1 = 8;
    public static final int indexLowerS2 = 16;
    public static final int indexLowerS3 = 19;
    public static final int indexLowerS4 = 1;
    public static final int indexLowerS5 = 27;
    public static final int indexLowerS6 = 14;
    public static final int indexLowerT0 = 15;
    public static final int indexLowerT1 = 9;
    public static final int indexLowerT2 = 17;
    public static final int indexLowerT3 = 20;
    public static final int indexLowerT4 = 2;
    public static final int indexLowerT5 = 28;
    public static final int indexLowerT6 = 15;
    public static final int indexLowerU0 = 16;
    public static final int indexLowerU1 = 10;
    public static final int indexLowerU2 = 18;
    public static final int indexLowerU3 = 21;
    public static final int indexLowerU4 = 3;
    public static final int indexLowerU5 = 29;
    public static final int indexLowerU6 = 16;
    /**
     * The lowercase unsuffixed values restart here. indexLowerJ to indexLowerQ hold 0 to 7, and
     * indexLowerV to indexLowerZ hold 0 to 4, so for example indexLowerV equals indexLowerJ.
     */
    public static final int indexLowerV = 0;
    public static final int indexLowerV0 = 17;
    public static final int indexLowerV1 = 11;
    public static final int indexLowerV2 = 19;
    public static final int indexLowerV3 = 22;
    public static final int indexLowerV4 = 4;
    public static final int indexLowerV5 = 30;
    public static final int indexLowerV6 = 17;
    public static final int indexLowerW = 1;
    public static final int indexLowerW0 = 18;
    public static final int indexLowerW1 = 12;
    public static final int indexLowerW3 = 23;
    public static final int indexLowerW4 = 5;
    public static final int indexLowerW5 = 31;
    public static final int indexLowerW6 = 18;
    public static final int indexLowerX = 2;
    public static final int indexLowerX0 = 19;
    public static final int indexLowerX1 = 13;
    public static final int indexLowerX2 = 0;
    public static final int indexLowerX3 = 24;
    public static final int indexLowerX4 = 6;
    public static final int indexLowerX5 = 32;
    public static final int indexLowerX6 = 19;
    public static final int indexLowerY = 3;
    public static final int indexLowerY0 = 20;
    public static final int indexLowerY1 = 14;
    public static final int indexLowerY2 = 1;
    public static final int indexLowerY3 = 25;
    public static final int indexLowerY4 = 7;
    public static final int indexLowerY5 = 33;
    public static final int indexLowerY6 = 20;
    public static final int indexLowerZ = 4;
    public static final int indexLowerZ0 = 21;
    public static final int indexLowerZ1 = 15;
    public static final int indexLowerZ3 = 26;
    public static final int indexLowerZ4 = 8;
    public static final int indexLowerZ5 = 34;
    public static final int indexLowerZ6 = 21;

    /**
     * Every array below lists its ids in strictly ascending numeric order with no repeats inside
     * one array, and an index constant is a position in that order. Inserting or removing an id
     * shifts every later position by one, so the index constants for that array must shift too.
     * This array has 29 entries; its first two also open attrsGroupE.
     */
    public static final int[] attrsGroupA = new int[] {
            2130968639, 2130968640, 2130968641, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791,
            2130968792, 2130968824, 2130968867, 2130968868, 2130968921, 2130969136, 2130969141, 2130969147,
            2130969148, 2130969150, 2130969162, 2130969179, 2130969289, 2130969409, 2130969434, 2130969439,
            2130969440, 2130969602, 2130969605, 2130969687, 2130969697,
    };

    /**
     * A one-entry array, so position 0 is its only valid index. The same value also opens
     * attrsGroupI1.
     */
    public static final int[] themeAttrsB = new int[] {
            16842931,
    };

    /**
     * A one-entry array whose value also appears in attrsGroupT, attrsGroupC3, attrsGroupS4 and
     * attrsGroupF6, where it sits at a different position in each.
     */
    public static final int[] attrsGroupC = new int[] {
            16843071,
    };

    /**
     * Zero-length array: reading with it yields no entries, and every index constant, even 0, is
     * out of bounds for it.
     */
    public static final int[] emptyAttrs = new int[] { };

    /**
     * 6 entries; the first two match attrsGroupA's first two, so position 0 and 1 select the same
     * ids in both arrays.
     */
    public static final int[] attrsGroupE = new int[] {
            2130968639, 2130968640, 2130968762, 2130969136, 2130969605, 2130969697,
    };

    public static final int[] attrsGroupF = new int[] {
            2130968956, 2130969165,
    };

    /**
     * 8 entries: one smaller id first, then seven larger ones, as the ascending order requires.
     */
    public static final int[] attrsGroupG = new int[] {
            16842994, 2130968685, 2130968686, 2130969262, 2130969263, 2130969406, 2130969534, 2130969535,
    };

    /**
     * 21 entries. The first matches the sole entry of attrsGroupI5 and the first of attrsGroupQ4,
     * and the last four reappear at the end of attrsGroupA4 before its final entry.
     */
    public static final int[] attrsGroupH = new int[] {
            16842804, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968903, 2130968904,
            2130968905, 2130968906, 2130968908, 2130968909, 2130968910, 2130968911, 2130968994, 2130968997,
            2130969006, 2130969187, 2130969256, 2130969649, 2130969675,
    };

    /**
     * 8 entries; its last two are exactly the two entries of attrsGroupB1, at positions 6 and 7
     * here but 0 and 1 there.
     */
    public static final int[] attrsGroupI = new int[] {
            16843122, 16843124, 16843126, 16843362, 16843363, 16843395, 16843436, 16843437,
    };

    /**
     * 8 entries: one smaller id, then seven consecutive values. Its first id is also the second
     * entry of attrsGroupB0.
     */
    public static final int[] attrsGroupR = new int[] {
            16842997, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
    };

    public static final int[] attrsGroupS = new int[] {
            2130968622,
    };

    /**
     * 13 entries, starting with the single value held by attrsGroupC.
     */
    public static final int[] attrsGroupT = new int[] {
            16843071, 16843072, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709,
            2130968793, 2130968794, 2130968795, 2130968796, 2130968797,
    };

    /**
     * 8 consecutive ids, so position n is the first id plus n.
     */
    public static final int[] attrsGroupU = new int[] {
            2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718,
    };

    /**
     * 20 entries: 17 consecutive ids, then three that also end attrsGroupJ1 and fall inside
     * attrsGroupL1.
     */
    public static final int[] attrsGroupD = new int[] {
            2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813,
            2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821,
            2130968822, 2130969444, 2130969445, 2130969447,
    };

    public static final int[] attrsGroupY = new int[] {
            16843015, 2130968683, 2130968690, 2130968691,
    };

    /**
     * 25 entries. The ids it skips inside its range, six in a row and one more near the end, are
     * exactly the seven entries of attrsGroupA0, and most of attrsGroupI6 also comes from this
     * array.
     */
    public static final int[] attrsGroupZ = new int[] {
            16842965, 16842966, 16842967, 16842968, 16842969, 2130968874, 2130968875, 2130968876, 2130968877,
            2130968878, 2130968879, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891,
            2130968892, 2130968893, 2130968895, 2130968896, 2130968897, 2130968898, 2130968900, 2130968901,
    };

    /**
     * 7 entries, each lying in a gap of attrsGroupZ's run; the two arrays share no id.
     */
    public static final int[] attrsGroupA0 = new int[] {
            2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968894,
    };

    /**
     * 34 entries: two smaller ids, then a run of larger ids with gaps. The six skipped values are
     * exactly the entries of attrsGroupA2b.
     */
    public static final int[] attrsGroupB0 = new int[] {
            16842996, 16842997, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831,
            2130968832, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968842,
            2130968843, 2130968844, 2130968845, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852,
            2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860,
            2130968862, 2130968863,
    };

    public static final int[] attrsGroupC0 = new int[] {
            2130968631, 2130968632, 2130968645, 2130968768, 2130968907, 2130969132, 2130969563, 2130969678,
    };

    /**
     * 29 consecutive ids, so for example position 10 holds the first id plus 10.
     */
    public static final int[] attrsGroupD0 = new int[] {
            2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
            2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942,
            2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950,
            2130968951, 2130968952, 2130968953, 2130968954, 2130968955,
    };

    /**
     * 28 entries; its first two ids are the last two entries of attrsGroupG6.
     */
    public static final int[] attrsGroupH0 = new int[] {
            2130968642, 2130968643, 2130968656, 2130968921, 2130968971, 2130968972, 2130968973, 2130968974,
            2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982,
            2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130969140, 2130969149, 2130969312,
            2130969438, 2130969488, 2130969532, 2130969748,
    };

    /**
     * 15 consecutive ids.
     */
    public static final int[] attrsGroupR0 = new int[] {
            2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
    };

    public static final int[] attrsGroupH1 = new int[] {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968868, 2130968870, 2130969314, 2130969531,
    };

    /**
     * 4 entries; position 0 holds the value of themeAttrsB's only entry.
     */
    public static final int[] attrsGroupI1 = new int[] {
            16842931, 16842996, 16842997, 16843137,
    };

    /**
     * 17 entries: 14 consecutive ids, then the three trailing ids also shared by attrsGroupD.
     */
    public static final int[] attrsGroupJ1 = new int[] {
            2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969444, 2130969445,
            2130969447,
    };

    public static final int[] attrsGroupB1 = new int[] {
            16843436, 16843437,
    };

    /**
     * 6 entries; five of them also appear in the 23-entry attrsGroupF1, but at different
     * positions, so an index valid for one does not select the same id in the other.
     */
    public static final int[] attrsGroupE1 = new int[] {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
    };

    public static final int[] attrsGroupF1 = new int[] {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968609, 2130968624, 2130968786,
            2130969156, 2130969157, 2130969414, 2130969530, 2130969704,
    };

    public static final int[] attrsGroupG1 = new int[] {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969437, 2130969600,
    };

    /**
     * attrsGroupH1b and attrsGroupI1b are separate arrays from attrsGroupH1 and attrsGroupI1
     * despite the similar names; indices for one do not carry over to the other.
     */
    public static final int[] attrsGroupH1b = new int[] {
            2130969411, 2130969412,
    };

    /**
     * 3 entries; the first also appears in attrsGroupI and attrsGroupC3.
     */
    public static final int[] attrsGroupI1b = new int[] {
            16843126, 16843465, 2130969417,
    };

    public static final int[] attrsGroupK1 = new int[] {
            2130969591,
    };

    /**
     * 6 consecutive ids, containing the three trailing ids of attrsGroupD and attrsGroupJ1.
     */
    public static final int[] attrsGroupL1 = new int[] {
            2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447,
    };

    /**
     * 7 consecutive ids.
     */
    public static final int[] attrsGroupS1 = new int[] {
            2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462,
    };

    public static final int[] attrsGroupA2 = new int[] {
            16842948, 16842993, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130969193,
            2130969485, 2130969562, 2130969590,
    };

    /**
     * 20 entries over a run with two gaps; the two skipped ids are the entries of attrsGroupW2.
     */
    public static final int[] attrsGroupB2 = new int[] {
            2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969471,
            2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479,
            2130969480, 2130969482, 2130969483, 2130969484,
    };

    public static final int[] attrsGroupW2 = new int[] {
            2130969470, 2130969481,
    };

    public static final int[] attrsGroupZ2 = new int[] {
            16842970, 16843039, 16843296, 16843364, 2130968755, 2130968782, 2130968825, 2130969133,
            2130969158, 2130969192, 2130969448, 2130969449, 2130969523, 2130969524, 2130969601, 2130969606,
            2130969752,
    };

    /**
     * 6 entries that fill the gaps in attrsGroupB0's run. Adding one of them to that array would
     * shift its later positions.
     */
    public static final int[] attrsGroupA2b = new int[] {
            2130968833, 2130968840, 2130968841, 2130968846, 2130968847, 2130968861,
    };

    /**
     * 23 entries: two smaller ids, then 21 consecutive ones.
     */
    public static final int[] attrsGroupB2b = new int[] {
            16842766, 16842927, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544,
            2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552,
            2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559,
    };

    /**
     * 29 consecutive ids.
     */
    public static final int[] attrsGroupY2 = new int[] {
            2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497,
            2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505,
            2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513,
            2130969514, 2130969515, 2130969516, 2130969517, 2130969518,
    };

    /**
     * 29 entries: seven smaller ids, then one more, then a run of 21 consecutive ids.
     */
    public static final int[] attrsGroupC3 = new int[] {
            16842927, 16842930, 16843071, 16843072, 16843126, 16843131, 16843362, 2130969434, 2130969568,
            2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576,
            2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584,
            2130969585, 2130969586, 2130969587, 2130969588,
    };

    public static final int[] attrsGroupE4 = new int[] {
            16842927, 16843014, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612,
            2130969613, 2130969614,
    };

    public static final int[] attrsGroupP4 = new int[] {
            16843044, 16843045, 16843074, 2130969533, 2130969567, 2130969615, 2130969616, 2130969618,
            2130969679, 2130969680, 2130969681, 2130969735, 2130969736, 2130969737,
    };

    /**
     * 9 entries: one smaller id, then eight consecutive ids.
     */
    public static final int[] attrsGroupQ4 = new int[] {
            16842804, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733,
            2130969734,
    };

    /**
     * 22 entries. Its first seven equal the first seven of attrsGroupS4, so positions 0 to 6 agree
     * between the two arrays, and both end with the same id.
     */
    public static final int[] attrsGroupA4 = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 16844165, 2130968997, 2130969006,
            2130969649, 2130969675, 2130969739,
    };

    /**
     * 45 entries, the longest array here and the only one that the largest index constant, 44,
     * fits.
     */
    public static final int[] attrsGroupS4 = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16842927, 16843039,
            16843040, 16843071, 16843072, 16843089, 16843090, 16843091, 16843092, 16843093, 16843094, 16843095,
            16843096, 16843097, 16843098, 16843099, 16843101, 16843103, 16843104, 16843105, 16843106, 16843107,
            16843108, 16843117, 16843118, 16843119, 16843120, 16843121, 16843287, 16843288, 16843660, 16843666,
            16843667, 16843692, 16843869, 16843958, 16843959, 2130969739,
    };

    public static final int[] attrsGroupI5 = new int[] {
            16842804,
    };

    public static final int[] attrsGroupK5 = new int[] {
            2130969750,
    };

    /**
     * 16 entries over a run with gaps; the six skipped ids are exactly the entries of
     * attrsGroupD6.
     */
    public static final int[] attrsGroupM5 = new int[] {
            2130969705, 2130969707, 2130969708, 2130969709, 2130969711, 2130969712, 2130969714, 2130969715,
            2130969716, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969726,
    };

    public static final int[] attrsGroupD6 = new int[] {
            2130969706, 2130969710, 2130969713, 2130969717, 2130969724, 2130969725,
    };

    /**
     * 30 entries; six of them in a row also appear as a consecutive block in attrsGroupA.
     */
    public static final int[] attrsGroupE6 = new int[] {
            16842927, 16843072, 2130968684, 2130968763, 2130968765, 2130968787, 2130968788, 2130968789,
            2130968790, 2130968791, 2130968792, 2130969289, 2130969290, 2130969309, 2130969315, 2130969407,
            2130969408, 2130969434, 2130969602, 2130969603, 2130969604, 2130969687, 2130969689, 2130969690,
            2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696,
    };

    /**
     * 31 entries, mostly smaller ids, with three larger ones at the end.
     */
    public static final int[] attrsGroupF6 = new int[] {
            16842752, 16842851, 16842879, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842970, 16842972, 16842976, 16843033, 16843071, 16843072, 16843285, 16843432, 16843433, 16843434,
            16843685, 16843696, 16843697, 16843698, 16843699, 16843700, 16843840, 16843883, 16843884, 2130969419,
            2130969420, 2130969677,
    };

    /**
     * 3 entries: one smaller id, then the first two ids of attrsGroupH0.
     */
    public static final int[] attrsGroupG6 = new int[] {
            16842964, 2130968642, 2130968643,
    };

    public static final int[] attrsGroupH6 = new int[] {
            16842960, 16842994, 16842995,
    };

    /**
     * 13 entries. Eleven of them also appear in attrsGroupZ, and two do not, so positions differ
     * between the two arrays.
     */
    public static final int[] attrsGroupI6 = new int[] {
            2130968874, 2130968879, 2130968886, 2130968890, 2130968891, 2130968892, 2130968895, 2130968897,
            2130968898, 2130968899, 2130968900, 2130968901, 2130968902,
    };
}
