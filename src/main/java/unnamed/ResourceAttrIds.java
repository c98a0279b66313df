/*
 * Holds fixed tables of integer attribute ids as public int arrays, plus int constants that name
 * positions inside those arrays; nothing here reads or changes them. A caller pairs a position
 * constant with the array whose name has the same prefix and length. For example,
 * ATTRS_01010034_34[ATTRS_01010034_34_INDEX_30] yields 2130969488. Several arrays open with the
 * same id and differ only in length, so the length part of a name is what tells one table from
 * another. The position constants are compile-time constants that the compiler copies into code
 * using them, while each array is one shared object reached through its field.
 */
package unnamed;

/**
 * Attribute id sets and index positions within them. Each set is named after its first
 * attribute id (hex) and its length; an INDEX field is a position inside that set.
 */
public final class ResourceAttrIds {
	/**
	 * Picks 2130968969 from the six-entry ATTRS_7F040042_6. ATTRS_7F040042_28 opens with the same
	 * id, 2130968642, but holds 2130968921 at position 3, so this constant only means this id when
	 * paired with the six-entry table.
	 */
	public static final int ATTRS_7F040042_6_INDEX_3 = 3;
	/**
	 * Position 30 of the 34-entry ATTRS_01010034_34, holding 2130969488; valid positions for that
	 * table run from 0 to 33, and the constants for 30 to 33 cover its last four entries.
	 */
	public static final int ATTRS_01010034_34_INDEX_30 = 30;
	/**
	 * Position 0 of ATTRS_7F04004A_1, whose only entry is 2130968650, which is 0x7F04004A as in
	 * its name; 0 is the only position a one-entry array accepts, and any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int ATTRS_7F04004A_1_INDEX_0 = 0;
	/**
	 * Position 12 of ATTRS_01010095_22, holding 16843692; positions 17 and 19 give 2130968997 and
	 * 2130969649. For this table, constants exist only for positions 0 to 3, 5 to 10, 12, 17 and
	 * 19.
	 */
	public static final int ATTRS_01010095_22_INDEX_12 = 12;
	public static final int ATTRS_7F040042_6_INDEX_4 = 4;
	public static final int ATTRS_01010034_34_INDEX_31 = 31;
	public static final int ATTRS_01010095_22_INDEX_17 = 17;
	public static final int ATTRS_7F040042_6_INDEX_5 = 5;
	public static final int ATTRS_01010034_34_INDEX_32 = 32;
	/**
	 * First of the two ids in ATTRS_7F04025C_2, 2130969180; position 1 gives 2130969257, so the
	 * name records only the first id and the count, not a run of consecutive ids.
	 */
	public static final int ATTRS_7F04025C_2_INDEX_0 = 0;
	public static final int ATTRS_01010095_22_INDEX_19 = 19;
	public static final int ATTRS_01010034_34_INDEX_33 = 33;
	public static final int ATTRS_7F04025C_2_INDEX_1 = 1;
	/**
	 * Sole position of ATTRS_7F040250_1, whose single entry is 2130969168.
	 */
	public static final int ATTRS_7F040250_1_INDEX_0 = 0;
	/**
	 * Position 0 of the ten-entry ATTRS_7F040159_10, holding 2130968921; constants for all ten
	 * positions 0 to 9 follow, interleaved with those of other tables, and declaration order
	 * affects no value.
	 */
	public static final int ATTRS_7F040159_10_INDEX_0 = 0;
	/**
	 * Position 0 of ATTRS_0101009A_28, holding 16842906 (0x0101009A); that id is also at position
	 * 5 of ATTRS_01010095_22, so one id can sit at different positions in different tables.
	 */
	public static final int ATTRS_0101009A_28_INDEX_0 = 0;
	public static final int ATTRS_7F040159_10_INDEX_1 = 1;
	/**
	 * Position 0 of ATTRS_7F040091_6, holding 2130968721; positions 0 to 5 are all named, and
	 * between positions 3 and 4 the entries jump from 2130968738 to 2130969536.
	 */
	public static final int ATTRS_7F040091_6_INDEX_0 = 0;
	/**
	 * Position 0 of ATTRS_7F04004D_1, whose entry 2130968653 is the id skipped in
	 * ATTRS_7F04004B_4, which holds 2130968652 at position 1 and 2130968654 at position 2.
	 */
	public static final int ATTRS_7F04004D_1_INDEX_0 = 0;
	public static final int ATTRS_0101009A_28_INDEX_1 = 1;
	public static final int ATTRS_7F040159_10_INDEX_2 = 2;
	public static final int ATTRS_7F040091_6_INDEX_1 = 1;
	public static final int ATTRS_0101009A_28_INDEX_2 = 2;
	public static final int ATTRS_7F040159_10_INDEX_3 = 3;
	public static final int ATTRS_7F040091_6_INDEX_2 = 2;
	/**
	 * Position 0 of ATTRS_01010109_3; its three entries 16843017, 16843264 and 2130969008 ascend,
	 * and positions 0 to 2 are each named.
	 */
	public static final int ATTRS_01010109_3_INDEX_0 = 0;
	public static final int ATTRS_0101009A_28_INDEX_3 = 3;
	public static final int ATTRS_7F040159_10_INDEX_4 = 4;
	public static final int ATTRS_7F040091_6_INDEX_3 = 3;
	public static final int ATTRS_01010109_3_INDEX_1 = 1;
	public static final int ATTRS_0101009A_28_INDEX_4 = 4;
	public static final int ATTRS_7F040159_10_INDEX_5 = 5;
	public static final int ATTRS_7F040091_6_INDEX_4 = 4;
	public static final int ATTRS_01010109_3_INDEX_2 = 2;
	/**
	 * Position 0 of ATTRS_0101011F_3, holding 16843039; the same id is at position 2 of both
	 * ATTRS_01010034_34 and ATTRS_010100D4_12.
	 */
	public static final int ATTRS_0101011F_3_INDEX_0 = 0;
	public static final int ATTRS_0101009A_28_INDEX_5 = 5;
	public static final int ATTRS_7F040159_10_INDEX_6 = 6;
	public static final int ATTRS_7F040091_6_INDEX_5 = 5;
	public static final int ATTRS_0101011F_3_INDEX_1 = 1;
	public static final int ATTRS_0101009A_28_INDEX_6 = 6;
	public static final int ATTRS_7F040159_10_INDEX_7 = 7;
	public static final int ATTRS_0101011F_3_INDEX_2 = 2;
	public static final int ATTRS_0101009A_28_INDEX_7 = 7;
	public static final int ATTRS_7F040159_10_INDEX_8 = 8;
	/**
	 * Position 0 of ATTRS_7F0400BE_16, holding 2130968766; the constants through position 15,
	 * which gives 2130969699, cover the whole sixteen-entry table.
	 */
	public static final int ATTRS_7F0400BE_16_INDEX_0 = 0;
	public static final int ATTRS_0101009A_28_INDEX_8 = 8;
	public static final int ATTRS_7F040159_10_INDEX_9 = 9;
	public static final int ATTRS_7F0400BE_16_INDEX_1 = 1;
	public static final int ATTRS_0101009A_28_INDEX_9 = 9;
	public static final int ATTRS_7F0400BE_16_INDEX_2 = 2;
	/**
	 * Position 0 of ATTRS_010101B7_16, holding 16843191; its positions 14 and 15 hold 2130969598
	 * and 2130969599, the same two ids that ATTRS_7F0403FE_2 holds at positions 0 and 1.
	 */
	public static final int ATTRS_010101B7_16_INDEX_0 = 0;
	/**
	 * Position 11 of ATTRS_0101009A_28 holds 2130968802; positions 2 to 10 hold the run 2130968662
	 * to 2130968670, and position 10 has no constant.
	 */
	public static final int ATTRS_0101009A_28_INDEX_11 = 11;
	/**
	 * Position 0 of ATTRS_7F04004B_4, holding 2130968651; with positions 1 to 3 below, all four
	 * entries are named.
	 */
	public static final int ATTRS_7F04004B_4_INDEX_0 = 0;
	public static final int ATTRS_7F0400BE_16_INDEX_3 = 3;
	public static final int ATTRS_010101B7_16_INDEX_1 = 1;
	public static final int ATTRS_0101009A_28_INDEX_12 = 12;
	public static final int ATTRS_7F04004B_4_INDEX_1 = 1;
	public static final int ATTRS_7F0400BE_16_INDEX_4 = 4;
	public static final int ATTRS_010101B7_16_INDEX_2 = 2;
	/**
	 * Position 0 of ATTRS_7F040413_25, holding 2130969619. Positions 0 to 21 hold the consecutive
	 * ids 2130969619 to 2130969640, then position 22 holds 2130969642, so an entry past 21 is not
	 * the first id plus its index.
	 */
	public static final int ATTRS_7F040413_25_INDEX_0 = 0;
	public static final int ATTRS_0101009A_28_INDEX_13 = 13;
	public static final int ATTRS_7F04004B_4_INDEX_2 = 2;
	public static final int ATTRS_7F0400BE_16_INDEX_5 = 5;
	public static final int ATTRS_010101B7_16_INDEX_3 = 3;
	public static final int ATTRS_7F040413_25_INDEX_1 = 1;
	public static final int ATTRS_0101009A_28_INDEX_14 = 14;
	public static final int ATTRS_7F04004B_4_INDEX_3 = 3;
	public static final int ATTRS_7F0400BE_16_INDEX_6 = 6;
	public static final int ATTRS_010101B7_16_INDEX_4 = 4;
	public static final int ATTRS_7F040413_25_INDEX_2 = 2;
	public static final int ATTRS_0101009A_28_INDEX_15 = 15;
	public static final int ATTRS_7F0400BE_16_INDEX_7 = 7;
	public static final int ATTRS_010101B7_16_INDEX_5 = 5;
	public static final int ATTRS_7F040413_25_INDEX_3 = 3;
	public static final int ATTRS_0101009A_28_INDEX_16 = 16;
	public static final int ATTRS_7F0400BE_16_INDEX_8 = 8;
	public static final int ATTRS_010101B7_16_INDEX_6 = 6;
	public static final int ATTRS_7F040413_25_INDEX_4 = 4;
	public static final int ATTRS_0101009A_28_INDEX_17 = 17;
	public static final int ATTRS_7F0400BE_16_INDEX_9 = 9;
	public static final int ATTRS_010101B7_16_INDEX_7 = 7;
	public static final int ATTRS_7F040413_25_INDEX_5 = 5;
	public static final int ATTRS_0101009A_28_INDEX_18 = 18;
	/**
	 * Position 0 of ATTRS_01010034_34 holds 16842804, which also opens ATTRS_01010034_3,
	 * ATTRS_01010034_7 and ATTRS_01010034_21; position 0 gives the same id in all four tables, but
	 * later positions differ.
	 */
	public static final int ATTRS_01010034_34_INDEX_0 = 0;
	public static final int ATTRS_7F0400BE_16_INDEX_10 = 10;
	public static final int ATTRS_010101B7_16_INDEX_8 = 8;
	public static final int ATTRS_7F040413_25_INDEX_6 = 6;
	public static final int ATTRS_0101009A_28_INDEX_19 = 19;
	public static final int ATTRS_01010034_34_INDEX_1 = 1;
	public static final int ATTRS_7F0400BE_16_INDEX_11 = 11;
	public static final int ATTRS_010101B7_16_INDEX_9 = 9;
	public static final int ATTRS_7F040413_25_INDEX_7 = 7;
	public static final int ATTRS_0101009A_28_INDEX_20 = 20;
	public static final int ATTRS_01010034_34_INDEX_2 = 2;
	public static final int ATTRS_7F0400BE_16_INDEX_12 = 12;
	public static final int ATTRS_010101B7_16_INDEX_10 = 10;
	public static final int ATTRS_7F040413_25_INDEX_8 = 8;
	public static final int ATTRS_0101009A_28_INDEX_21 = 21;
	public static final int ATTRS_01010034_34_INDEX_3 = 3;
	public static final int ATTRS_7F0400BE_16_INDEX_13 = 13;
	public static final int ATTRS_010101B7_16_INDEX_11 = 11;
	public static final int ATTRS_7F040413_25_INDEX_9 = 9;
	public static final int ATTRS_0101009A_28_INDEX_22 = 22;
	public static final int ATTRS_01010034_34_INDEX_4 = 4;
	public static final int ATTRS_7F0400BE_16_INDEX_14 = 14;
	public static final int ATTRS_010101B7_16_INDEX_12 = 12;
	public static final int ATTRS_7F040413_25_INDEX_10 = 10;
	public static final int ATTRS_0101009A_28_INDEX_23 = 23;
	public static final int ATTRS_01010034_34_INDEX_5 = 5;
	public static final int ATTRS_7F0400BE_16_INDEX_15 = 15;
	public static final int ATTRS_010101B7_16_INDEX_13 = 13;
	public static final int ATTRS_7F040413_25_INDEX_11 = 11;
	public static final int ATTRS_0101009A_28_INDEX_24 = 24;
	public static final int ATTRS_01010034_34_INDEX_6 = 6;
	public static final int ATTRS_010101B7_16_INDEX_14 = 14;
	public static final int ATTRS_7F040413_25_INDEX_12 = 12;
	public static final int ATTRS_0101009A_28_INDEX_25 = 25;
	public static final int ATTRS_01010034_34_INDEX_7 = 7;
	/**
	 * Position 0 of ATTRS_7F04026D_2 gives 2130969197; position 1 gives 2130969198.
	 */
	public static final int ATTRS_7F04026D_2_INDEX_0 = 0;
	public static final int ATTRS_010101B7_16_INDEX_15 = 15;
	public static final int ATTRS_7F040413_25_INDEX_13 = 13;
	public static final int ATTRS_0101009A_28_INDEX_26 = 26;
	public static final int ATTRS_01010034_34_INDEX_8 = 8;
	public static final int ATTRS_7F04026D_2_INDEX_1 = 1;
	public static final int ATTRS_7F040413_25_INDEX_14 = 14;
	public static final int ATTRS_0101009A_28_INDEX_27 = 27;
	public static final int ATTRS_01010034_34_INDEX_9 = 9;
	/**
	 * Positions 0 and 1 of ATTRS_7F0403FE_2 give 2130969598 and 2130969599; in ATTRS_010101B7_16
	 * those ids sit at 14 and 15, so an id's position depends on the table.
	 */
	public static final int ATTRS_7F0403FE_2_INDEX_0 = 0;
	public static final int ATTRS_7F040413_25_INDEX_15 = 15;
	public static final int ATTRS_01010034_34_INDEX_10 = 10;
	public static final int ATTRS_7F0403FE_2_INDEX_1 = 1;
	public static final int ATTRS_7F040413_25_INDEX_16 = 16;
	public static final int ATTRS_01010034_3_INDEX_0 = 0;
	/**
	 * Position 0 of ATTRS_010100D4_6, holding 16842964, which also opens ATTRS_010100D4_12 and
	 * ATTRS_010100D4_3; at position 1 the six-entry table holds 16843919, but the twelve-entry one
	 * holds 16842973.
	 */
	public static final int ATTRS_010100D4_6_INDEX_0 = 0;
	public static final int ATTRS_01010034_34_INDEX_11 = 11;
	public static final int ATTRS_7F040413_25_INDEX_17 = 17;
	/**
	 * Position 1 of the three-entry ATTRS_01010034_3 gives 2130968923, while
	 * ATTRS_01010034_34_INDEX_1 picks 16842923 from the longer table. Pairing a constant with the
	 * other table yields a different id, not an error, while the index is in range.
	 */
	public static final int ATTRS_01010034_3_INDEX_1 = 1;
	public static final int ATTRS_010100D4_6_INDEX_1 = 1;
	public static final int ATTRS_01010034_34_INDEX_12 = 12;
	public static final int ATTRS_7F040413_25_INDEX_18 = 18;
	public static final int ATTRS_01010034_3_INDEX_2 = 2;
	public static final int ATTRS_010100D4_6_INDEX_2 = 2;
	public static final int ATTRS_01010034_34_INDEX_13 = 13;
	public static final int ATTRS_7F040413_25_INDEX_19 = 19;
	public static final int ATTRS_010100D4_6_INDEX_3 = 3;
	public static final int ATTRS_01010034_34_INDEX_14 = 14;
	public static final int ATTRS_7F040413_25_INDEX_20 = 20;
	public static final int ATTRS_010100D4_6_INDEX_4 = 4;
	public static final int ATTRS_01010034_34_INDEX_15 = 15;
	public static final int ATTRS_7F040413_25_INDEX_21 = 21;
	public static final int ATTRS_010100D4_6_INDEX_5 = 5;
	public static final int ATTRS_01010034_34_INDEX_16 = 16;
	/**
	 * Position 0 of ATTRS_7F040042_28; constants exist for positions 0 to 5 and 21 to 27, and
	 * positions 4 to 20 hold the consecutive run 2130968971 to 2130968987.
	 */
	public static final int ATTRS_7F040042_28_INDEX_0 = 0;
	/**
	 * Position 0 of ATTRS_010100D4_12; all twelve positions 0 to 11 are named, the last giving
	 * 2130969315.
	 */
	public static final int ATTRS_010100D4_12_INDEX_0 = 0;
	public static final int ATTRS_7F040413_25_INDEX_22 = 22;
	public static final int ATTRS_01010034_34_INDEX_17 = 17;
	public static final int ATTRS_7F040042_28_INDEX_1 = 1;
	public static final int ATTRS_010100D4_12_INDEX_1 = 1;
	public static final int ATTRS_7F040413_25_INDEX_23 = 23;
	public static final int ATTRS_01010034_34_INDEX_18 = 18;
	public static final int ATTRS_7F040042_28_INDEX_2 = 2;
	public static final int ATTRS_010100D4_12_INDEX_2 = 2;
	public static final int ATTRS_7F040413_25_INDEX_24 = 24;
	/**
	 * Position 0 of ATTRS_7F0402A5_2, whose two entries are 2130969253 and 2130969254.
	 */
	public static final int ATTRS_7F0402A5_2_INDEX_0 = 0;
	public static final int ATTRS_01010034_34_INDEX_19 = 19;
	public static final int ATTRS_7F040042_28_INDEX_3 = 3;
	public static final int ATTRS_010100D4_12_INDEX_3 = 3;
	public static final int ATTRS_7F0402A5_2_INDEX_1 = 1;
	public static final int ATTRS_01010034_34_INDEX_20 = 20;
	public static final int ATTRS_7F040042_28_INDEX_4 = 4;
	public static final int ATTRS_010100D4_12_INDEX_4 = 4;
	public static final int ATTRS_01010095_22_INDEX_0 = 0;
	public static final int ATTRS_01010034_34_INDEX_21 = 21;
	public static final int ATTRS_7F040042_28_INDEX_5 = 5;
	public static final int ATTRS_010100D4_12_INDEX_5 = 5;
	public static final int ATTRS_01010095_22_INDEX_1 = 1;
	public static final int ATTRS_01010034_34_INDEX_22 = 22;
	/**
	 * Position 21 of ATTRS_7F040042_28 holds 2130969140, the first entry after the consecutive
	 * run; positions 22 to 27 give 2130969149, 2130969312, 2130969438, 2130969488, 2130969532 and
	 * 2130969748.
	 */
	public static final int ATTRS_7F040042_28_INDEX_21 = 21;
	public static final int ATTRS_010100D4_12_INDEX_6 = 6;
	public static final int ATTRS_01010095_22_INDEX_2 = 2;
	public static final int ATTRS_01010034_34_INDEX_23 = 23;
	public static final int ATTRS_7F040042_28_INDEX_22 = 22;
	public static final int ATTRS_010100D4_12_INDEX_7 = 7;
	public static final int ATTRS_01010095_22_INDEX_3 = 3;
	public static final int ATTRS_01010034_34_INDEX_24 = 24;
	public static final int ATTRS_7F040042_28_INDEX_23 = 23;
	public static final int ATTRS_010100D4_12_INDEX_8 = 8;
	public static final int ATTRS_01010095_22_INDEX_5 = 5;
	public static final int ATTRS_01010034_34_INDEX_25 = 25;
	public static final int ATTRS_7F040042_28_INDEX_24 = 24;
	public static final int ATTRS_010100D4_12_INDEX_9 = 9;
	public static final int ATTRS_01010095_22_INDEX_6 = 6;
	public static final int ATTRS_01010034_34_INDEX_26 = 26;
	public static final int ATTRS_7F040042_28_INDEX_25 = 25;
	public static final int ATTRS_010100D4_12_INDEX_10 = 10;
	public static final int ATTRS_01010095_22_INDEX_7 = 7;
	public static final int ATTRS_7F040042_6_INDEX_0 = 0;
	public static final int ATTRS_01010034_34_INDEX_27 = 27;
	public static final int ATTRS_7F040042_28_INDEX_26 = 26;
	public static final int ATTRS_010100D4_12_INDEX_11 = 11;
	public static final int ATTRS_01010095_22_INDEX_8 = 8;
	public static final int ATTRS_7F040042_6_INDEX_1 = 1;
	public static final int ATTRS_01010034_34_INDEX_28 = 28;
	public static final int ATTRS_7F040042_28_INDEX_27 = 27;
	public static final int ATTRS_01010095_22_INDEX_9 = 9;
	public static final int ATTRS_7F040042_6_INDEX_2 = 2;
	public static final int ATTRS_01010034_34_INDEX_29 = 29;
	public static final int ATTRS_01010095_22_INDEX_10 = 10;
	/**
	 * Twenty-nine ascending ids whose first entry, 2130968639, is 0x7F04003F; ATTRS_7F04003F_6
	 * shares only its first two entries and holds 2130968762 at position 2, where this table holds
	 * 2130968641.
	 */
	public static final int[] ATTRS_7F04003F_29 = new int[]{2130968639, 2130968640, 2130968641, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968824, 2130968867, 2130968868, 2130968921, 2130969136, 2130969141, 2130969147, 2130969148, 2130969150, 2130969162, 2130969179, 2130969289, 2130969409, 2130969434, 2130969439, 2130969440, 2130969602, 2130969605, 2130969687, 2130969697};
	/**
	 * Single-entry table holding 16842931 (0x010100B3); ATTRS_010100B3_4 and ATTRS_010100B3_7 open
	 * with the same id.
	 */
	public static final int[] ATTRS_010100B3_1 = new int[]{16842931};
	public static final int[] ATTRS_0101013F_1 = new int[]{16843071};
	public static final int[] ATTRS_7F04003F_6 = new int[]{2130968639, 2130968640, 2130968762, 2130969136, 2130969605, 2130969697};
	public static final int[] ATTRS_7F04017C_2 = new int[]{2130968956, 2130969165};
	/**
	 * Eight ids: 16842994 first, then seven ascending ids from 2130968685 to 2130969535.
	 */
	public static final int[] ATTRS_010100F2_8 = new int[]{16842994, 2130968685, 2130968686, 2130969262, 2130969263, 2130969406, 2130969534, 2130969535};
	public static final int[] ATTRS_010100D4_6 = new int[]{16842964, 16843919, 16844096, 2130968921, 2130968958, 2130969255};
	public static final int[] ATTRS_7F0403F8_4 = new int[]{2130969592, 2130969593, 2130969594, 2130969595};
	public static final int[] ATTRS_7F0402A5_2 = new int[]{2130969253, 2130969254};
	public static final int[] ATTRS_01010119_4 = new int[]{16843033, 2130969589, 2130969685, 2130969686};
	public static final int[] ATTRS_01010142_4 = new int[]{16843074, 2130969682, 2130969683, 2130969684};
	public static final int[] ATTRS_01010034_7 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
	public static final int[] ATTRS_01010034_21 = new int[]{16842804, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968903, 2130968904, 2130968905, 2130968906, 2130968908, 2130968909, 2130968910, 2130968911, 2130968994, 2130968997, 2130969006, 2130969187, 2130969256, 2130969649, 2130969675};
	/**
	 * Long table opening with 16842839 (0x01010057) and 16842926, followed by ids starting at
	 * 2130968577 and ending at 2130969762.
	 */
	public static final int[] ATTRS_01010057_125 = new int[]{16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968610, 2130968618, 2130968619, 2130968620, 2130968621, 2130968633, 2130968657, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968688, 2130968689, 2130968720, 2130968725, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968780, 2130968799, 2130968864, 2130968865, 2130968866, 2130968869, 2130968871, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130969147, 2130969161, 2130969258, 2130969259, 2130969260, 2130969261, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969423, 2130969424, 2130969425, 2130969433, 2130969435, 2130969451, 2130969453, 2130969454, 2130969455, 2130969525, 2130969526, 2130969527, 2130969528, 2130969565, 2130969566, 2130969617, 2130969660, 2130969661, 2130969662, 2130969663, 2130969665, 2130969666, 2130969667, 2130969668, 2130969671, 2130969672, 2130969700, 2130969701, 2130969702, 2130969703, 2130969751, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762};
	/**
	 * Six ids read through the ATTRS_7F040042_6_INDEX_* constants; only the first entry,
	 * 2130968642, is also in ATTRS_7F040042_28.
	 */
	public static final int[] ATTRS_7F040042_6 = new int[]{2130968642, 2130968966, 2130968968, 2130968969, 2130968970, 2130969142};
	/**
	 * Ten ids read through ATTRS_7F040159_10_INDEX_0 to _9; INDEX_9 gives the last entry,
	 * 2130969315, which is also the last entry of ATTRS_010100D4_12.
	 */
	public static final int[] ATTRS_7F040159_10 = new int[]{2130968921, 2130969173, 2130969175, 2130969177, 2130969178, 2130969182, 2130969183, 2130969184, 2130969186, 2130969315};
	public static final int[] ATTRS_7F04004B_4 = new int[]{2130968651, 2130968652, 2130968654, 2130968655};
	public static final int[] ATTRS_7F04002E_1 = new int[]{2130968622};
	public static final int[] ATTRS_0101013F_13 = new int[]{16843071, 16843072, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797};
	/**
	 * The 34 ascending ids read through the ATTRS_01010034_34_INDEX_* constants: positions 0 to 4
	 * hold 16842804 to 16843237, and positions 5 to 33 hold 29 ids from 2130968722 to 2130969676.
	 */
	public static final int[] ATTRS_01010034_34 = new int[]{16842804, 16842923, 16843039, 16843087, 16843237, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968740, 2130968741, 2130968742, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130969140, 2130969151, 2130969155, 2130969488, 2130969532, 2130969673, 2130969676};
	public static final int[] ATTRS_7F040091_6 = new int[]{2130968721, 2130968736, 2130968737, 2130968738, 2130969536, 2130969537};
	/**
	 * Sixteen ids read through ATTRS_7F0400BE_16_INDEX_0 to _15; positions 3 to 9 hold the run
	 * 2130968959 to 2130968965.
	 */
	public static final int[] ATTRS_7F0400BE_16 = new int[]{2130968766, 2130968767, 2130968798, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130969520, 2130969522, 2130969597, 2130969687, 2130969688, 2130969699};
	public static final int[] ATTRS_7F04026D_2 = new int[]{2130969197, 2130969198};
	public static final int[] ATTRS_010101A5_3 = new int[]{16843173, 16843551, 2130968623};
	public static final int[] ATTRS_01010107_4 = new int[]{16843015, 2130968683, 2130968690, 2130968691};
	public static final int[] ATTRS_7F040261_2 = new int[]{2130969185, 2130969596};
	public static final int[] ATTRS_010100B3_7 = new int[]{16842931, 2130969194, 2130969195, 2130969196, 2130969240, 2130969249, 2130969250};
	public static final int[] ATTRS_7F040054_2 = new int[]{2130968660, 2130968661};
	public static final int[] ATTRS_7F040037_8 = new int[]{2130968631, 2130968632, 2130968645, 2130968768, 2130968907, 2130969132, 2130969563, 2130969678};
	/**
	 * Twenty-eight ids read through the ATTRS_7F040042_28_INDEX_* constants; it opens with
	 * 2130968642 and 2130968643, the pair at positions 4 and 5 of ATTRS_010101B7_16 and at
	 * positions 1 and 2 of ATTRS_010100D4_3.
	 */
	public static final int[] ATTRS_7F040042_28 = new int[]{2130968642, 2130968643, 2130968656, 2130968921, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130969140, 2130969149, 2130969312, 2130969438, 2130969488, 2130969532, 2130969748};
	public static final int[] ATTRS_7F04004A_1 = new int[]{2130968650};
	public static final int[] ATTRS_7F04025C_2 = new int[]{2130969180, 2130969257};
	public static final int[] ATTRS_7F0401A6_7 = new int[]{2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004};
	public static final int[] ATTRS_01010532_10 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968996, 2130969005, 2130969006, 2130969007, 2130969738};
	public static final int[] ATTRS_01010109_3 = new int[]{16843017, 16843264, 2130969008};
	public static final int[] ATTRS_010100AF_9 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968868, 2130968870, 2130969314, 2130969531};
	public static final int[] ATTRS_010100B3_4 = new int[]{16842931, 16842996, 16842997, 16843137};
	public static final int[] ATTRS_010102AC_2 = new int[]{16843436, 16843437};
	/**
	 * Sixteen ids read through the ATTRS_010101B7_16_INDEX_* constants: positions 0 to 3 hold
	 * 16843191 to 16843194, and positions 4 to 15 hold ids from 2130968642 to 2130969599.
	 */
	public static final int[] ATTRS_010101B7_16 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968642, 2130968643, 2130968801, 2130969150, 2130969152, 2130969153, 2130969154, 2130969156, 2130969157, 2130969488, 2130969598, 2130969599};
	public static final int[] ATTRS_7F0403FE_2 = new int[]{2130969598, 2130969599};
	/**
	 * Thirty-two ids opening with 2130968660 and 2130968661, the two entries of ATTRS_7F040054_2;
	 * it also contains 2130969560, the id that opens ATTRS_7F0403D8_2.
	 */
	public static final int[] ATTRS_7F040054_32 = new int[]{2130968660, 2130968661, 2130968729, 2130968739, 2130968743, 2130968769, 2130968770, 2130968776, 2130968777, 2130968779, 2130968917, 2130968995, 2130969306, 2130969307, 2130969410, 2130969521, 2130969560, 2130969641, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969664, 2130969669, 2130969670, 2130969674};
	public static final int[] ATTRS_0101000E_6 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
	/**
	 * Twenty-three ids opening with 16842754 (0x01010002); position 1 holds 16842766, the first id
	 * of ATTRS_0101000E_6, so each table is named after its own first entry, not after ids it
	 * shares.
	 */
	public static final int[] ATTRS_01010002_23 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968609, 2130968624, 2130968786, 2130969156, 2130969157, 2130969414, 2130969530, 2130969704};
	public static final int[] ATTRS_010100AE_9 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969437, 2130969600};
	/**
	 * Twelve ids read through ATTRS_010100D4_12_INDEX_0 to _11; position 3 holds 2130968921, which
	 * also opens ATTRS_7F040159_10 and sits at position 3 of ATTRS_010100D4_6.
	 */
	public static final int[] ATTRS_010100D4_12 = new int[]{16842964, 16842973, 16843039, 2130968921, 2130969135, 2130969173, 2130969174, 2130969176, 2130969178, 2130969181, 2130969184, 2130969315};
	public static final int[] ATTRS_01010176_3 = new int[]{16843126, 16843465, 2130969417};
	/**
	 * Single-entry table holding 2130969591. As with every array field here, final fixes which
	 * array the field refers to, but its elements can still be assigned, and such a write would be
	 * seen through this field everywhere.
	 */
	public static final int[] ATTRS_7F0403F7_1 = new int[]{2130969591};
	public static final int[] ATTRS_7F04034A_2 = new int[]{2130969418, 2130969421};
	public static final int[] ATTRS_010100C4_11 = new int[]{16842948, 16842993, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130969193, 2130969485, 2130969562, 2130969590};
	public static final int[] ATTRS_7F040250_1 = new int[]{2130969168};
	public static final int[] ATTRS_7F04004D_1 = new int[]{2130968653};
	public static final int[] ATTRS_010100DA_17 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968755, 2130968782, 2130968825, 2130969133, 2130969158, 2130969192, 2130969448, 2130969449, 2130969523, 2130969524, 2130969601, 2130969606, 2130969752};
	public static final int[] ATTRS_7F0403D8_2 = new int[]{2130969560, 2130969561};
	public static final int[] ATTRS_0101011F_3 = new int[]{16843039, 2130968921, 2130969308};
	public static final int[] ATTRS_010100AF_29 = new int[]{16842927, 16842930, 16843071, 16843072, 16843126, 16843131, 16843362, 2130969434, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588};
	public static final int[] ATTRS_01010124_14 = new int[]{16843044, 16843045, 16843074, 2130969533, 2130969567, 2130969615, 2130969616, 2130969618, 2130969679, 2130969680, 2130969681, 2130969735, 2130969736, 2130969737};
	public static final int[] ATTRS_01010002_3 = new int[]{16842754, 16842994, 16843087};
	/**
	 * Twenty-five ids read through the ATTRS_7F040413_25_INDEX_* constants; the entries step from
	 * 2130969640 to 2130969642 between positions 21 and 22.
	 */
	public static final int[] ATTRS_7F040413_25 = new int[]{2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969642, 2130969643, 2130969644};
	/**
	 * Twenty-two ids read through the ATTRS_01010095_22_INDEX_* constants; positions 0 to 6 hold
	 * 16842901 to 16842907 in a row.
	 */
	public static final int[] ATTRS_01010095_22 = new int[]{16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 16844165, 2130968997, 2130969006, 2130969649, 2130969675, 2130969739};
	/**
	 * Twenty-eight ids read through the ATTRS_0101009A_28_INDEX_* constants; INDEX_27 reaches the
	 * last entry, 2130969430.
	 */
	public static final int[] ATTRS_0101009A_28 = new int[]{16842906, 16843088, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968802, 2130968803, 2130968804, 2130968805, 2130968925, 2130968926, 2130969137, 2130969138, 2130969139, 2130969143, 2130969144, 2130969146, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430};
	public static final int[] ATTRS_01010034_3 = new int[]{16842804, 2130968923, 2130968924};
	public static final int[] ATTRS_010100AF_30 = new int[]{16842927, 16843072, 2130968684, 2130968763, 2130968765, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130969289, 2130969290, 2130969309, 2130969315, 2130969407, 2130969408, 2130969434, 2130969602, 2130969603, 2130969604, 2130969687, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696};
	/**
	 * Thirty-one ids opening with 16842752, which is 0x01010000 as in the name, and ending with
	 * 2130969419, 2130969420 and 2130969677.
	 */
	public static final int[] ATTRS_01010000_31 = new int[]{16842752, 16842851, 16842879, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842970, 16842972, 16842976, 16843033, 16843071, 16843072, 16843285, 16843432, 16843433, 16843434, 16843685, 16843696, 16843697, 16843698, 16843699, 16843700, 16843840, 16843883, 16843884, 2130969419, 2130969420, 2130969677};
	public static final int[] ATTRS_010100D4_3 = new int[]{16842964, 2130968642, 2130968643};
	/**
	 * Three ids: 16842960, 16842994 and 16842995. The id 16842960 is at position 1 of
	 * ATTRS_0101000E_6 and at position 2 of ATTRS_01010002_23.
	 */
	public static final int[] ATTRS_010100D0_3 = new int[]{16842960, 16842994, 16842995};
}
