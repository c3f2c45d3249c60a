/*
 * Builds a fixed table that maps each chart kind to the ordered rows of parameters it shows. Each
 * row carries a styled label, one or more unit strings and a true/false flag. The nested enum
 * gives each chart kind an integer code and turns a code back into a kind, falling back to None.
 * The constructor stores no entry for None, so looking up an unknown code in the map yields null.
 * All text is held in SpannableString objects, so subscript, superscript and a custom height span
 * can be laid over single characters after each row array is built and before it is put into the
 * map.
 */
package velvatro.FlowserveAndroid.catalog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import velvatro.FlowserveAndroid.Extended.FontHeightSpan;

import java.util.TreeMap;

public class ChartCatalog {

    /**
     * Declaration order, not the code values, decides how the constants compare. So the TreeMap
     * below iterates AffinityLaw1A through FluidVelocity and then Head, even though Head carries
     * 99.
     */
    public enum ChartType {
        AffinityLaw1A(0),
        AffinityLaw1B(1),
        AffinityLaw1C(2),
        AffinityLaw2A(3),
        AffinityLaw2B(4),
        AffinityLaw2C(5),
        Pressure(6),
        OrificeFlowRate(7),
        TotalDynamicHead(8),
        VelocityHead(9),
        FluidVelocity(10),
        Head(99),
        None(-1);

        /**
         * Boxed Integer; fromCode compares it with an int, which unboxes it, so the match is by
         * value rather than by reference.
         */
        private Integer code;


        private ChartType(Integer _code) {
            code = _code;
        }


        public Integer getCode() {
            return code;
        }

        /**
         * Linear scan over all constants that returns the first whose code equals the argument.
         * For example 8 gives TotalDynamicHead and 99 gives Head, while 12 or -5 matches nothing
         * and stays None. Passing -1 also gives None, this time by a direct match.
         */
        public static ChartType fromCode(int _code) {
            ChartType foundChartType = None;
            for (ChartType e : values()) {
                if (e.code == _code) {
                    foundChartType = e;
                    break;
                }
            }

            return foundChartType;
        }
    }

    /**
     * Filled only by the constructor, with one array per chart kind except None. Callers get the
     * same array and string objects the map holds, so spans or flags changed through one reference
     * show wherever the map is read.
     */
    public TreeMap<ChartType, ParameterRow[]> charts = new TreeMap<ChartType, ParameterRow[]>();

    /**
     * Each block builds fresh SpannableString objects for its rows, so spans added to one chart's
     * labels never land on another's even where the text matches, such as the shaft speed rows in
     * the first three affinity-law charts. Rows with a single unit (RPM, the empty
     * specific-gravity unit, the reference-table note) mean a caller reading a second unit must
     * check the array length first.
     */
    public ChartCatalog() {
        //AffinityLaw1A
        ParameterRow[] tempRows4A = new ParameterRow[]{
                new ParameterRow(new SpannableString("Q1 - Flow 1"),
                        new SpannableString[]{
                                new SpannableString("m3/s"),
                                new SpannableString("GPM")
                        },
                        true, 0),
                new ParameterRow(new SpannableString("N1 - Shaft Speed 1"),
                        new SpannableString[]{new SpannableString("RPM")},
                        true, 1),
                new ParameterRow(new SpannableString("N2 - Shaft Speed 2"),
                        new SpannableString[]{new SpannableString("RPM")},
                        true, 2),
                new ParameterRow(new SpannableString("Q2 - Flow 2"),
                        new SpannableString[]{
                                new SpannableString("m3/s"),
                                new SpannableString("GPM")},
                        false, 3),
        };

        // The bound 4 must match the array length. A shorter array throws
        // ArrayIndexOutOfBoundsException here, and a longer one leaves its extra labels unstyled.
        for (int i = 0; i < 4; i++) {
            // Range 1 to 2 covers only the second character, so in Q1 - Flow 1 just the first 1 is
            // lowered. This works because every label in this chart is a one-letter symbol
            // followed by a digit.
            tempRows4A[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Superscripts the 3 in m3/s; only the unit at index 0 needs it, since GPM has no
        // exponent. A new span object is made for each call, because setting the same span again
        // on one string moves it instead of adding a second range.
        tempRows4A[0].units[0].setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempRows4A[3].units[0].setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Three rows are passed true and the fourth, the one labelled with subscript 2, is passed
        // false. The order arguments 0 to 3 are not kept by ParameterRow.
        charts.put(ChartType.AffinityLaw1A, tempRows4A);

        //AffinityLaw1B
        ParameterRow[] tempRows4B = new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("H1 - Head 1"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")
                        },
                        true, 0),
                new ParameterRow(
                        new SpannableString("N1 - Shaft Speed 1"),
                        new SpannableString[]{new SpannableString("RPM")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("N2 - Shaft Speed 2"),
                        new SpannableString[]{new SpannableString("RPM")},
                        true, 2),
                new ParameterRow(
                        new SpannableString("H2 - Head 2"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        false, 3),
        };

        // Same second-character subscript as in the first chart. The head units m and ft carry no
        // exponent, so no superscript step follows.
        for (int i = 0; i < 4; i++) {
            tempRows4B[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        charts.put(ChartType.AffinityLaw1B, tempRows4B);

        //AffinityLaw1C
        ParameterRow[] tempRows4C = new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("P1 - Power 1"),
                        new SpannableString[]{
                                new SpannableString("W"),
                                new SpannableString("HP")
                        },
                        true, 0),
                new ParameterRow(
                        new SpannableString("N1 - Shaft Speed 1"),
                        new SpannableString[]{new SpannableString("RPM")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("N2 - Shaft Speed 2"),
                        new SpannableString[]{new SpannableString("RPM")},
                        true, 2),
                new ParameterRow(
                        new SpannableString("P2 - Power 2"),
                        new SpannableString[]{
                                new SpannableString("W"),
                                new SpannableString("HP")},
                        false, 3),
        };

        // Power units W and HP need no superscript either, so only the labels are styled.
        for (int i = 0; i < 4; i++) {
            tempRows4C[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        charts.put(ChartType.AffinityLaw1C, tempRows4C);

        //AffinityLaw2A
        ParameterRow[] tempRows5A = new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("Q1 - Flow 1"),
                        new SpannableString[]{
                                new SpannableString("m3/s"),
                                new SpannableString("GPM")
                        },
                        true, 0),
                new ParameterRow(
                        new SpannableString("D1 - Impeller Diameter 1"),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("D2 - Impeller Diameter 2"),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        true, 2),
                new ParameterRow(
                        new SpannableString("Q2 - Flow 2"),
                        new SpannableString[]{
                                new SpannableString("m3/s"),
                                new SpannableString("GPM")},
                        false, 3),
        };

        // Diameter units mm and in replace RPM here, so every row of this chart has two unit
        // strings.
        for (int i = 0; i < 4; i++) {
            tempRows5A[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // As in the first flow chart, m3/s sits at index 0 of rows 0 and 3, so the same range 1 to
        // 2 raises its 3.
        tempRows5A[0].units[0].setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempRows5A[3].units[0].setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        charts.put(ChartType.AffinityLaw2A, tempRows5A);

        //AffinityLaw2B
        ParameterRow[] tempRows5B = new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("H1 - Head 1"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")
                        },
                        true, 0),
                new ParameterRow(
                        new SpannableString("D1 - Impeller Diameter 1"),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("D2 - Impeller Diameter 2"),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        true, 2),
                new ParameterRow(
                        new SpannableString("H2 - Head 2"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        false, 3),
        };

        // Only labels are styled, since m and ft have no exponent.
        for (int i = 0; i < 4; i++) {
            tempRows5B[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        charts.put(ChartType.AffinityLaw2B, tempRows5B);

        //AffinityLaw2C
        ParameterRow[] tempRows5C = new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("P1 - Power 1"),
                        new SpannableString[]{
                                new SpannableString("W"),
                                new SpannableString("HP")
                        },
                        true, 0),
                new ParameterRow(
                        new SpannableString("D1 - Impeller Diameter 1"),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("D2 - Impeller Diameter 2"),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        true, 2),
                new ParameterRow(
                        new SpannableString("P2 - Power 2"),
                        new SpannableString[]{
                                new SpannableString("W"),
                                new SpannableString("HP")},
                        false, 3),
        };

        // Labels only; W, HP, mm and in need no superscript.
        for (int i = 0; i < 4; i++) {
            tempRows5C[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        charts.put(ChartType.AffinityLaw2C, tempRows5C);

        // No styling step follows: SG, H and P are followed by a space, not a digit, so none of
        // these labels gets a subscript. The specific-gravity unit is a single empty string.
        charts.put(ChartType.Pressure, new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("SG - Specific Gravity"),
                        new SpannableString[]{new SpannableString("")},
                        true, 0),
                new ParameterRow(
                        new SpannableString("H - Head or Height"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("P - Pressure"),
                        new SpannableString[]{
                                new SpannableString("Bar"),
                                new SpannableString("PSI")},
                        false, 2),
        });

        // Same three quantities as Pressure in a different order, with H as the only row passed
        // false. Head is keyed under code 99, so it sorts after FluidVelocity in the map.
        charts.put(ChartType.Head, new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("P - Pressure"),
                        new SpannableString[]{
                                new SpannableString("Bar"),
                                new SpannableString("PSI")},
                        true, 0),
                new ParameterRow(
                        new SpannableString("SG - Specific Gravity"),
                        new SpannableString[]{
                                new SpannableString("")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("H - Head"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        false, 2),
        });

        // Seven rows, two of which are passed false: Q at index 4 and d3 at index 6. R at index 5
        // sits between them with true, so the false rows here are not only the last.
        ParameterRow[] tempRows3 = new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("Cd - Discharge coefficient"),
                        new SpannableString[]{new SpannableString("ref. table")},
                        true, 0),
                new ParameterRow(
                        new SpannableString("d1 - Orifice Dia"),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("h - Differential Head at Orifice"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft of liquid")},
                        true, 2),
                new ParameterRow(
                        new SpannableString("d2 - Pipe Dia."),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        true, 3),
                new ParameterRow(
                        new SpannableString("Q - Calculated Flow"),
                        new SpannableString[]{
                                new SpannableString("m3/hr"),
                                new SpannableString("GPM")},
                        false, 4),
                new ParameterRow(
                        new SpannableString("R - Required Flow"),
                        new SpannableString[]{
                                new SpannableString("m3/hr"),
                                new SpannableString("GPM")},
                        true, 5),
                new ParameterRow(
                        new SpannableString("d3 - New Orifice Dia."),
                        new SpannableString[]{
                                new SpannableString("mm"),
                                new SpannableString("in")},
                        false, 6),
        };

        // Indices 2, 4 and 5 are skipped because h, Q and R have a space at position 1. For index
        // 0 the second character is d, giving C with subscript d; for 1, 3 and 6 it is the digit
        // in d1, d2 and d3.
        for (int i = 0; i < 7; i++) {
            switch (i) {
                case 0:
                case 1:
                case 3:
                case 6:
                    tempRows3[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
        }
        // Both flow rows use m3/hr at index 0, whose 3 sits at position 1; the GPM entries need
        // nothing.
        tempRows3[4].units[0].setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempRows3[5].units[0].setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        charts.put(ChartType.OrificeFlowRate, tempRows3);

        // Eight rows of head terms, all in m or ft, with only the last, H, passed false.
        ParameterRow[] tempRows2 = new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("hgd - Discharge Pressure from Gauge"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        true, 0),
                new ParameterRow(
                        new SpannableString("hvd - Discharge Velocity head"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("Zd - Height of Discharge Gauge"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        true, 2),
                new ParameterRow(
                        new SpannableString("hgs - Suction Pressure from Gauge"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        true, 3),
                new ParameterRow(
                        new SpannableString("hvs - Suction Velocity head"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        true, 4),
                new ParameterRow(
                        new SpannableString("Zs - Height of Suction gauge"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        true, 5),
                new ParameterRow(
                        new SpannableString("hf - Friction loss between suction and discharge gauge"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        true, 5),
                new ParameterRow(
                        new SpannableString("H - Head"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        false, 6),
        };

        // The bound 8 covers every row, but only cases 0 to 6 add spans. Index 7, H - Head, falls
        // to default and stays plain. Each subscript's end index depends on the symbol's length,
        // so renaming a label means updating its case.
        for (int i = 0; i < 8; i++) {
            switch (i) {
                case 0:
                    // Range 1 to 3 lowers two characters, so hgd becomes h with gd below. Cases 1,
                    // 3 and 4 do the same for hvd, hgs and hvs.
                    tempRows2[i].label.setSpan(new SubscriptSpan(), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 1:
                    tempRows2[i].label.setSpan(new SubscriptSpan(), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 2:
                    // The two-letter symbols Zd and Zs (cases 2 and 5) need only the one character
                    // at position 1.
                    tempRows2[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 3:
                    tempRows2[i].label.setSpan(new SubscriptSpan(), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 4:
                    tempRows2[i].label.setSpan(new SubscriptSpan(), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 5:
                    tempRows2[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 6:
                    // The long friction-loss label gets FontHeightSpan across its full length,
                    // with the end taken from length() so the span fits the text exactly. Then the
                    // f in hf is lowered, so both spans cover that character.
                    tempRows2[i].label.setSpan(new FontHeightSpan(15), 0, tempRows2[i].label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tempRows2[i].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
        }
        charts.put(ChartType.TotalDynamicHead, tempRows2);

        ParameterRow[] tempRows1 = new ParameterRow[]{
                new ParameterRow(
                        new SpannableString("V - Fluid Velocity"),
                        new SpannableString[]{
                                new SpannableString("m/s"),
                                new SpannableString("ft/s")
                        },
                        true, 0),
                new ParameterRow(
                        new SpannableString("g - Acceleration of Gravity"),
                        new SpannableString[]{
                                new SpannableString("m/s2"),
                                new SpannableString("ft/s2")},
                        true, 1),
                new ParameterRow(
                        new SpannableString("Hv - Velocity Head"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("ft")},
                        false, 2),
        };

        // Only Hv at index 2 is subscripted; V and g are single letters followed by a space.
        tempRows1[2].label.setSpan(new SubscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The exponent 2 is the fourth character of m/s2 (range 3 to 4) but the fifth of ft/s2
        // (range 4 to 5), so each unit needs its own offset. These two use
        // SPAN_EXCLUSIVE_INCLUSIVE, unlike the rest, but a SpannableString's text cannot change,
        // so the flag makes no visible difference.
        tempRows1[1].units[0].setSpan(new SuperscriptSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tempRows1[1].units[1].setSpan(new SuperscriptSpan(), 4, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        charts.put(ChartType.VelocityHead, tempRows1);

        ParameterRow[] tempRows = new ParameterRow[]{
                new ParameterRow(new SpannableString("Q - Flow Rate"),
                        new SpannableString[]{
                                new SpannableString("m3/s"),
                                new SpannableString("GPM")
                        },
                        true, 0),
                new ParameterRow(new SpannableString("d - Inside diameter of pipe"),
                        new SpannableString[]{
                                new SpannableString("m"),
                                new SpannableString("in")},
                        true, 1),
                new ParameterRow(new SpannableString("V - Fluid Velocity"),
                        new SpannableString[]{
                                new SpannableString("m/s"),
                                new SpannableString("ft/s")},
                        false, 2),
        };

        // Only m3/s is styled here; no label needs a subscript, since Q, d and V are single
        // letters.
        tempRows[0].units[0].setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // After this last entry the map holds twelve charts: every constant except None.
        charts.put(ChartType.FluidVelocity, tempRows);
    }
}
