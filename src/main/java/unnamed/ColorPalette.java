/*
 * Static final colour data with no behaviour: named colour ints, a few plain names for primary
 * colours, and three int tables. Some names are aliases with the same value as another constant,
 * and the ten-entry cycle table repeats five of the named colours.
 */
package unnamed;

/**
 * 24-bit RGB colour constants.
 */
public class ColorPalette {
   /**
    * Worked packing: 1407674 = 21·65536 + 122·256 + 186, so 0x157ABA is red 0x15 (21), green 0x7A
    * (122) and blue 0xBA (186).
    */
   public static final int COLOR_157ABA = 1407674;
   public static final int COLOR_F9E82D = 16377901;
   public static final int COLOR_1568BB = 1403067;
   public static final int COLOR_FD7418 = 16610328;
   public static final int COLOR_24496D = 2378093;
   public static final int COLOR_FEBE96 = 16694934;
   public static final int COLOR_FF4646 = 16729670;
   public static final int COLOR_FEEADC = 16706268;
   public static final int COLOR_FB817F = 16482687;
   public static final int COLOR_FEFF81 = 16711553;
   public static final int COLOR_00496D = 18797;
   public static final int COLOR_FF6673 = 16737907;
   public static final int COLOR_00DB00 = 56064;
   public static final int COLOR_FF7600 = 16741888;
   public static final int COLOR_024991 = 149905;
   public static final int COLOR_FF8040 = 16744512;
   public static final int COLOR_081816 = 530454;
   public static final int COLOR_FF9F40 = 16752448;
   public static final int COLOR_1E8CEE = 2002158;
   public static final int COLOR_FFAEB7 = 16756407;
   public static final int COLOR_260606 = 2491910;
   public static final int COLOR_FFDB49 = 16767817;
   public static final int COLOR_264B70 = 2509680;
   public static final int COLOR_FFD349 = 16765769;
   public static final int COLOR_2F3445 = 3093573;
   public static final int COLOR_FFEAED = 16771821;
   public static final int COLOR_313131 = 3223857;
   public static final int COLOR_FFF584 = 16774532;
   public static final int COLOR_3A7AB8 = 3832504;
   public static final int COLOR_FFF7F0 = 16775152;
   public static final int COLOR_4772D5 = 4682453;
   public static final int COLOR_498ACC = 4819660;
   public static final int COLOR_4A4A4A = 4868682;
   public static final int COLOR_F8F489 = 16315529;
   public static final int COLOR_4C3D33 = 4996403;
   public static final int COLOR_92CF46 = 9621318;
   public static final int COLOR_4F9375 = 5215093;
   public static final int COLOR_07B343 = 504643;
   public static final int COLOR_51CE06 = 5361158;
   public static final int COLOR_0AB5ED = 701933;
   public static final int COLOR_525252 = 5395026;
   public static final int COLOR_006BB3 = 27571;
   public static final int COLOR_545454 = 5526612;
   public static final int COLOR_55A4F2 = 5612786;
   public static final int COLOR_59BBBB = 5880763;
   public static final int COLOR_5BFDFF = 5963263;
   /**
    * BLACK, WHITE, RED, GREEN, BLUE and YELLOW use full-intensity channels. For example, RED
    * 16711680 is 0xFF0000, GREEN 65280 is 0x00FF00 and YELLOW 16776960 is 0xFFFF00.
    */
   public static final int BLACK = 0;
   public static final int COLOR_64CFFD = 6606845;
   public static final int WHITE = 16777215;
   public static final int COLOR_6C7195 = 7106965;
   public static final int RED = 16711680;
   public static final int COLOR_717171 = 7434609;
   public static final int COLOR_0AF552 = 718162;
   public static final int COLOR_742A00 = 7612928;
   public static final int BLUE = 255;
   public static final int COLOR_746565 = 7628133;
   public static final int COLOR_FFD200 = 16765440;
   public static final int COLOR_77D2FF = 7852799;
   public static final int COLOR_62EEF2 = 6483698;
   public static final int COLOR_789FCF = 7905231;
   public static final int COLOR_FFDD49 = 16768329;
   public static final int COLOR_7A7A7A = 8026746;
   public static final int YELLOW = 16776960;
   public static final int COLOR_7CD2EB = 8180459;
   /**
    * Holds the same value as COLOR_1568BB (1403067), so the two names can be used interchangeably.
    */
   public static final int COLOR_1568BB_ALT = 1403067;
   public static final int COLOR_7D93A2 = 8229794;
   /**
    * Holds the same value as COLOR_FB817F (16482687).
    */
   public static final int COLOR_FB817F_ALT = 16482687;
   public static final int COLOR_80C0FA = 8438010;
   public static final int COLOR_FF8000 = 16744448;
   public static final int COLOR_84EEFC = 8711932;
   public static final int GREEN = 65280;
   public static final int COLOR_86C3FA = 8831994;
   public static final int COLOR_555555 = 5592405;
   public static final int COLOR_898E92 = 9014930;
   public static final int COLOR_C5D6EE = 12965614;
   public static final int COLOR_94726C = 9728620;
   public static final int COLOR_303030 = 3158064;
   public static final int COLOR_9CADE4 = 10268132;
   public static final int COLOR_83899C = 8620444;
   public static final int COLOR_A3EBCB = 10742731;
   public static final int COLOR_6A95BD = 6985149;
   public static final int COLOR_A6A6A6 = 10921638;
   public static final int COLOR_6288BB = 6457531;
   public static final int COLOR_B5B6B6 = 11908790;
   public static final int COLOR_476287 = 4678279;
   public static final int COLOR_BCCCFF = 12373247;
   public static final int COLOR_17393E = 1521982;
   public static final int COLOR_CAFBFF = 13302783;
   public static final int COLOR_3F6C9B = 4156571;
   public static final int COLOR_D9E1F1 = 14279153;
   public static final int COLOR_3838C2 = 3684546;
   public static final int COLOR_D9EFFE = 14282750;
   public static final int COLOR_114CBB = 1133755;
   public static final int COLOR_E8F5FF = 15267327;
   public static final int COLOR_002449 = 9289;
   public static final int COLOR_F0424F = 15745615;
   public static final int COLOR_337DFF = 3374591;
   public static final int COLOR_F3F3F3 = 15987699;
   /**
    * Five rows of six ints, in which each row strictly decreases from left to right; the first
    * row, for example, runs from 18687 down to 9344. Valid indices are [0..4][0..5], and any other
    * index throws ArrayIndexOutOfBoundsException. final fixes only the array reference, so the
    * elements can still be overwritten.
    */
   public static final int[][] PALETTE_LEVELS = new int[][]{{18687, 16869, 15052, 13235, 11161, 9344}, {45824, 39168, 32768, 26112, 19712, 13056}, {16744192, 15037184, 13395456, 11753728, 10046720, 8404992}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800}, {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
   /**
    * Eighteen entries, so valid indices are 0 to 17. The first four are 0, and entries 4 and 5,
    * then 6 and 7, hold equal pairs.
    */
   public static final int[] PALETTE_SLOTS = new int[]{0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744};
   /**
    * Ten entries: COLOR_F8F489, COLOR_92CF46, COLOR_07B343, COLOR_0AB5ED and COLOR_006BB3 in that
    * order, then the same five again. Index i and index i + 5 therefore always hold the same
    * colour.
    */
   public static final int[] PALETTE_CYCLE = new int[]{16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571};
}
