/*
 * Builds a fixed, in-memory catalog that maps each category to an ordered array of PlanInfo
 * entries, all created once in the constructor from literal titles, descriptions and image keys.
 * Callers read the public entries map after construction, and nothing in the class changes it
 * afterwards. Category links the map's keys to a case-insensitive name and an integer code. Both
 * lookups fall back to Category.None, which the constructor never stores as a key, so a failed
 * lookup followed by entries.get yields null.
 */
package velvatro.FlowserveAndroid.catalog;

import java.util.TreeMap;

/**
 * Each new instance rebuilds every array and PlanInfo object, so two catalogs share no entry
 * objects.
 */
public class PlanCatalog {

    /**
     * Keyed by the enum, so iteration follows Category declaration order (Single, Double, Quench,
     * Gas, Formula, Home, Products, BestPractice), not insertion order; get with a null key throws
     * NullPointerException.
     */
    public TreeMap<Category, PlanInfo[]> entries;

    /**
     * Fills one array per category by reusing the local pi and counter i. Each array is sized to
     * exactly the number of writes: adding an entry without enlarging the size throws
     * ArrayIndexOutOfBoundsException, and enlarging without adding leaves a trailing null slot.
     */
    public PlanCatalog() {
        PlanInfo[] pi;
        // No comparator is needed because enum constants compare by ordinal.
        entries = new TreeMap<PlanCatalog.Category, PlanInfo[]>();

        // The single Home entry uses the Boolean-only constructor, so its plan is PlanCode.None
        // and it is disabled.
        pi = new PlanInfo[1];
        pi[0] = new PlanInfo("Mechanical Seal Piping Plans","Use this app to educate and help decide what you have and what you are using on your pump and seal systems.", "pipinghome0", false);
        entries.put(Category.Home, pi);

        // 26 slots: eleven plans each get an enabled entry followed by a disabled twin with the
        // same title and description (22 slots), plus the four stand-alone variants 11*, 11**, 21*
        // and 21** (26). The 13*2 product only yields that total, not thirteen pairs.
        pi = new PlanInfo[13*2];
        // Starts at -1 because every write pre-increments, so the first store lands at index 0 and
        // i ends at length minus one.
        int i = -1;
        // Enabled entries use the constructor that defaults enabled to true; the twin passes false
        // with a different PlanCode and image key, so the two share display text but differ by
        // plan.
        pi[++i] = new PlanInfo("Plan 01", "Internal recirculation is from a high pressure region of the pump to the seal chamber.", "singleplan0", PlanInfo.PlanCode.p01);
        pi[++i] = new PlanInfo("Plan 01", "Internal recirculation is from a high pressure region of the pump to the seal chamber.", "plan1_2d", PlanInfo.PlanCode.p01dd, false);
        pi[++i] = new PlanInfo("Plan 02", "Dead-ended seal chamber with no recirculation of flushed fluid.", "singleplan1", PlanInfo.PlanCode.p02);
        pi[++i] = new PlanInfo("Plan 02", "Dead-ended seal chamber with no recirculation of flushed fluid.", "plan2_2d", PlanInfo.PlanCode.p02dd, false);
        pi[++i] = new PlanInfo("Plan 03", "Circulation between the seal chamber and the pump created by the design of the seal chamber.", "singleplan2", PlanInfo.PlanCode.p03);
        pi[++i] = new PlanInfo("Plan 03", "Circulation between the seal chamber and the pump created by the design of the seal chamber.", "plan3_2d", PlanInfo.PlanCode.p03dd, false);
        pi[++i] = new PlanInfo("Plan 11", "Recirculation of high pressure product to seal.", "singleplan3", PlanInfo.PlanCode.p11);
        pi[++i] = new PlanInfo("Plan 11", "Recirculation of high pressure product to seal.", "plan11_2d", PlanInfo.PlanCode.p11dd, false);
        // No disabled twin follows the starred variants, which is why this array is not strictly
        // in enabled/disabled pairs.
        pi[++i] = new PlanInfo("Plan 11*", "Recirculation of high pressure product to seal.", "singleplan4", PlanInfo.PlanCode.p11b);
        pi[++i] = new PlanInfo("Plan 11**", "Recirculation of high pressure product to seal.", "singleplan5", PlanInfo.PlanCode.p11c);
        pi[++i] = new PlanInfo("Plan 13", "Recirculation from the seal chamber through a flow control orifice and back to the pump suction.", "singleplan7", PlanInfo.PlanCode.p13);
        pi[++i] = new PlanInfo("Plan 13", "Recirculation from the seal chamber through a flow control orifice and back to the pump suction.", "plan13_2d", PlanInfo.PlanCode.p13dd, false);
        pi[++i] = new PlanInfo("Plan 14", "Recirculation from pump discharge through a flow control orifice to the seal & simultaneously from the seal chamber through an orifice.", "singleplan8", PlanInfo.PlanCode.p14);
        pi[++i] = new PlanInfo("Plan 14", "Recirculation from pump discharge through a flow control orifice to the seal & simultaneously from the seal chamber through an orifice.", "plan14_2d", PlanInfo.PlanCode.p14dd, false);
        pi[++i] = new PlanInfo("Plan 21", "Recirculation from a high pressure region of the pump through a flow control orifice and cooler, then into the seal chamber.", "singleplan9", PlanInfo.PlanCode.p21);
        pi[++i] = new PlanInfo("Plan 21", "Recirculation from a high pressure region of the pump through a flow control orifice and cooler, then into the seal chamber.", "plan21_2d", PlanInfo.PlanCode.p21dd, false);
        // Like 11* and 11**, the 21* and 21** entries stand alone with their own codes p21b and
        // p21c.
        pi[++i] = new PlanInfo("Plan 21*", "Recirculation from a high pressure region of the pump through a flow control orifice and cooler, then into the seal chamber.", "singleplan10", PlanInfo.PlanCode.p21b);
        pi[++i] = new PlanInfo("Plan 21**", "Recirculation from a high pressure region of the pump through a flow control orifice and cooler, then into the seal chamber.", "singleplan11", PlanInfo.PlanCode.p21c);
        pi[++i] = new PlanInfo("Plan 23", "Recirculation from a circulation device in the seal chamber through a cooler and back into the seal chamber.", "singleplan13", PlanInfo.PlanCode.p23);
        pi[++i] = new PlanInfo("Plan 23", "Recirculation from a circulation device in the seal chamber through a cooler and back into the seal chamber.", "plan23_2d", PlanInfo.PlanCode.p23dd, false);
        pi[++i] = new PlanInfo("Plan 31", "Recirculation from a high pressure region of the pump through a cyclone separator delivering the clean fluid to the seal chamber.", "singleplan14", PlanInfo.PlanCode.p31);
        pi[++i] = new PlanInfo("Plan 31", "Recirculation from a high pressure region of the pump through a cyclone separator delivering the clean fluid to the seal chamber.", "plan31_2d", PlanInfo.PlanCode.p31dd, false);
        pi[++i] = new PlanInfo("Plan 32","Flush is injected from an external source into the seal chamber.", "singleplan15", PlanInfo.PlanCode.p32);
        pi[++i] = new PlanInfo("Plan 32","Flush is injected from an external source into the seal chamber.", "plan32_2d", PlanInfo.PlanCode.p32dd, false);
        pi[++i] = new PlanInfo("Plan 41","Recirculation from a high pressure region of the pump through a cyclone separator delivering the clean fluid to a cooler & then to the seal chamber.", "singleplan16", PlanInfo.PlanCode.p41);
        pi[++i] = new PlanInfo("Plan 41","Recirculation from a high pressure region of the pump through a cyclone separator delivering the clean fluid to a cooler & then to the seal chamber.", "plan41_2d", PlanInfo.PlanCode.p41dd, false);
        // The map keeps a reference to this array, so the later reassignment of pi does not touch
        // it.
        entries.put(Category.Single, pi);

        // Six plans times two entries; unlike Single, every plan here has its twin, so index 2k is
        // enabled and 2k+1 disabled for k from 0 to 5.
        pi = new PlanInfo[6*2];
        // Reset is required because i still holds the last index of the previous array (25 after
        // Single); without it the first write would go past the end.
        i = -1;
        pi[++i] = new PlanInfo("Plan 52", "External reservoir providing buffer liquid for the outer seal of an arrangement 2 seal.", "doubleplan0", PlanInfo.PlanCode.p52);
        pi[++i] = new PlanInfo("Plan 52", "External reservoir providing buffer liquid for the outer seal of an arrangement 2 seal.", "plan52_2d", PlanInfo.PlanCode.p52dd, false);
        pi[++i] = new PlanInfo("Plan 53a", "Pressurized external barrier fluid reservoir supplying clean fluid to the barrier fluid seal chamber.", "doubleplan1", PlanInfo.PlanCode.p53a);
        pi[++i] = new PlanInfo("Plan 53a", "Pressurized external barrier fluid reservoir supplying clean fluid to the barrier fluid seal chamber.", "plan53a_2d", PlanInfo.PlanCode.p53add, false);
        pi[++i] = new PlanInfo("Plan 53b", "External barrier fluid system pressurized by bladder accumulator supplying clean liquid to the barrier fluid seal chamber.", "doubleplan2", PlanInfo.PlanCode.p53b);
        pi[++i] = new PlanInfo("Plan 53b", "External barrier fluid system pressurized by bladder accumulator supplying clean liquid to the barrier fluid seal chamber.", "plan53b_2d", PlanInfo.PlanCode.p53bdd, false);
        pi[++i] = new PlanInfo("Plan 53c", "External barrier fluid system pressurized by piston accumulator supplying clean liquid to the barrier fluid seal chamber.", "doubleplan3", PlanInfo.PlanCode.p53c);
        pi[++i] = new PlanInfo("Plan 53c", "External barrier fluid system pressurized by piston accumulator supplying clean liquid to the barrier fluid seal chamber.", "plan53c_2d", PlanInfo.PlanCode.p53cdd, false);
        pi[++i] = new PlanInfo("Plan 54", "Pressurized external barrier fluid system supplying clean liquid to the barrier fluid seal chamber.", "doubleplan4", PlanInfo.PlanCode.p54);
        pi[++i] = new PlanInfo("Plan 54", "Pressurized external barrier fluid system supplying clean liquid to the barrier fluid seal chamber.", "plan54_2d", PlanInfo.PlanCode.p54dd, false);
        pi[++i] = new PlanInfo("Plan 55", "Unpressurized external buffer fluid system supplying clean liquid to the buffer fluid seal chamber.", "doubleplan5", PlanInfo.PlanCode.p55);
        pi[++i] = new PlanInfo("Plan 55", "Unpressurized external buffer fluid system supplying clean liquid to the buffer fluid seal chamber.", "plan55_2d", PlanInfo.PlanCode.p55dd, false);
        entries.put(Category.Double, pi);

        // Same strict pairing as Double: six plans, enabled at even indices, disabled at odd ones.
        pi = new PlanInfo[6*2];
        i=-1;
        pi[++i] = new PlanInfo("Plan 51", "External reservoir providing a dead-ended blanket for fluid to the quench connection of the gland plate.", "singleplan17", PlanInfo.PlanCode.p51);
        pi[++i] = new PlanInfo("Plan 51", "External reservoir providing a dead-ended blanket for fluid to the quench connection of the gland plate.", "plan51_2d", PlanInfo.PlanCode.p51dd, false);
        pi[++i] = new PlanInfo("Plan 62", "External source providing a quench.", "quenchplan1", PlanInfo.PlanCode.p62);
        pi[++i] = new PlanInfo("Plan 62", "External source providing a quench.", "plan62_2d", PlanInfo.PlanCode.p62dd, false);
        pi[++i] = new PlanInfo("Plan 65a", "Atmospheric leakage collection and detection system for condensing leakage.", "quenchplan2", PlanInfo.PlanCode.p65a);
        pi[++i] = new PlanInfo("Plan 65a", "Atmospheric leakage collection and detection system for condensing leakage.", "plan65a_2d", PlanInfo.PlanCode.p65add, false);
        pi[++i] = new PlanInfo("Plan 65b", "Atmospheric leakage collection and detection system for condensing leakage.", "quenchplan3", PlanInfo.PlanCode.p65b);
        pi[++i] = new PlanInfo("Plan 65b", "Atmospheric leakage collection and detection system for condensing leakage.", "plan65b_2d", PlanInfo.PlanCode.p65bdd, false);
        pi[++i] = new PlanInfo("Plan 66a", "The throttle bushings in the seal gland minimize the seal leakage leaving the seal gland and allow for detection.", "quenchplan4", PlanInfo.PlanCode.p66a);
        pi[++i] = new PlanInfo("Plan 66a", "The throttle bushings in the seal gland minimize the seal leakage leaving the seal gland and allow for detection.", "plan66a_2d", PlanInfo.PlanCode.p66add, false);
        pi[++i] = new PlanInfo("Plan 66b", "An orifice plug in the drain port minimizes leakage and allows for detection of a seal failure.", "quenchplan5", PlanInfo.PlanCode.p66b);
        pi[++i] = new PlanInfo("Plan 66b", "An orifice plug in the drain port minimizes leakage and allows for detection of a seal failure.", "plan66b_2d", PlanInfo.PlanCode.p66bdd, false);
        entries.put(Category.Quench, pi);

        pi = new PlanInfo[4*2];
        i=-1;
        pi[++i] = new PlanInfo("Plan 72", "Externally supplied buffer gas for arrangement 2 seals.", "gasplan1", PlanInfo.PlanCode.p72);
        pi[++i] = new PlanInfo("Plan 72", "Externally supplied buffer gas for arrangement 2 seals.", "plan72_2d", PlanInfo.PlanCode.p72dd, false);
        pi[++i] = new PlanInfo("Plan 74", "Externally supplied barrier gas for arrangement 3 seals.", "gasplan2", PlanInfo.PlanCode.p74);
        pi[++i] = new PlanInfo("Plan 74", "Externally supplied barrier gas for arrangement 3 seals.", "plan74_2d", PlanInfo.PlanCode.p74dd, false);
        pi[++i] = new PlanInfo("Plan 75", "Containment seal chamber leakage collection system for condensing or mixed phase leakage on arrangement 2 seals.", "gasplan3", PlanInfo.PlanCode.p75);
        pi[++i] = new PlanInfo("Plan 75", "Containment seal chamber leakage collection system for condensing or mixed phase leakage on arrangement 2 seals.", "plan75_2d", PlanInfo.PlanCode.p75dd, false);
        pi[++i] = new PlanInfo("Plan 76", "Containment seal chamber drain for non-condensing leakage on arrangement 2 seals.", "gasplan4", PlanInfo.PlanCode.p76);
        pi[++i] = new PlanInfo("Plan 76", "Containment seal chamber drain for non-condensing leakage on arrangement 2 seals.", "plan76_2d", PlanInfo.PlanCode.p76dd, false);
        entries.put(Category.Gas, pi);

        // Eleven formula entries, none tied to a plan and all disabled. The first six repeat their
        // titles in pairs (Flow, Head, Power each appear twice), so only the description and image
        // key separate law 1 from law 2.
        pi = new PlanInfo[11];
        i=-1;
        // The title itself contains a newline with spaces around it, so it spans two lines of
        // text.
        pi[++i] = new PlanInfo("Affinity Laws \n Flow","Law 1a – Flow is proportional to shaft speed.","affinitylaw1flow", false);
        pi[++i] = new PlanInfo("Affinity Laws \n Head","Law 1b – Head is proportional to the square of shaft speed.","affinitylaw1head", false);
        pi[++i] = new PlanInfo("Affinity Laws \n Power","Law 1c – Power is proportional to the cube of shaft speed.","affinitylaw1power", false);
        pi[++i] = new PlanInfo("Affinity Laws \n Flow","Law 2a – Flow is proportional to the impeller diameter.","affinitylaw2flow", false);
        pi[++i] = new PlanInfo("Affinity Laws \n Head","Law 2b – Head is proportional to the square of impeller diameter.","affinitylaw2head", false);
        pi[++i] = new PlanInfo("Affinity Laws \n Power","Law 2c – Power is proportional to the cube of impeller diameter.","affinitylaw2power", false);
        pi[++i] = new PlanInfo("Pressure Head", "Pressure can be measured either as part of a scale (e.g. bar, pascals, psi) or in terms of the height of a fluid (e.g. meters of water). The higher the height of liquid, the greater the pressure it exerts at it's base.", "pressurehead", false);
        pi[++i] = new PlanInfo("Flow Rate Thru An Orifice", "Calculate flow rate thru the orifice plate. Enter required flow to calculate new orifice  diameter.", "orificeflowrate", false);
        pi[++i] = new PlanInfo("Total Dynamic Head", "Calculate the head at the pump. The total dynamic head is the total head when water is flowing in the system.", "totaldynhead", false);
        pi[++i] = new PlanInfo("Velocity Head", "Calculate the fluid velocity into velocity head.", "velocityhead", false);
        pi[++i] = new PlanInfo("Fluid Velocity", "Calculate the speed of the fluid in a cylindrical pipe.", "fluidvelocity", false);
        entries.put(Category.Formula, pi);

        // Sixteen product entries in alphabetical order by title, each with an empty description,
        // PlanCode.None and enabled false; the array order is the only order kept.
        pi = new PlanInfo[16];
        i=-1;
        pi[++i] = new PlanInfo("682 Seal Cooler","","cooler682", false);
        pi[++i] = new PlanInfo("Airfin Coolers","","airfincoolers", false);
        pi[++i] = new PlanInfo("Bearing Gard","","bearing_gard", false);
        pi[++i] = new PlanInfo("Bladder Accumulator","","bladder_accumulator", false);
        pi[++i] = new PlanInfo("Circulator","","circulator", false);
        pi[++i] = new PlanInfo("Cyclone Separator","","cyclone_seperator", false);
        pi[++i] = new PlanInfo("DuraClear","","duraclear", false);
        pi[++i] = new PlanInfo("Gas Barrier Control Panel","","gas_barrier_control_panel", false);
        pi[++i] = new PlanInfo("Magnetic Separator","","mag_seperator", false);
        pi[++i] = new PlanInfo("NX Seal Cooler","","nxcooler", false);
        pi[++i] = new PlanInfo("Orifice","","orifice", false);
        pi[++i] = new PlanInfo("Piston Accumulator","","piston_accumulator", false);
        pi[++i] = new PlanInfo("Refill Cart","","refill_cart", false);
        pi[++i] = new PlanInfo("Reservoirs","","reservoirs", false);
        // This title also contains a newline, like the affinity-law titles.
        pi[++i] = new PlanInfo("Seal Gard \nI & II","","seal_gard", false);
        pi[++i] = new PlanInfo("SLD","","sld", false);
        entries.put(Category.Products, pi);

        // Two best-practice entries whose descriptions name the plan each image shows; like every
        // entry outside the plan categories they are disabled with PlanCode.None.
        pi = new PlanInfo[2];
        i=-1;
        pi[++i] = new PlanInfo("Single Seals","Plan 23 shown.","singlesealsbp", false);
        pi[++i] = new PlanInfo("Dual Seals","Plan 53A shown.","dualsealsbp", false);
        // BestPractice is the last key inserted and also the last in iteration order, since it is
        // declared just before None.
        entries.put(Category.BestPractice, pi);
    }

    /**
     * Each constant carries an integer code separate from its ordinal. Codes 0 to 7 equal the
     * ordinals, but None has code 99 while its ordinal is 8, so ordinal and code are not
     * interchangeable.
     */
    public enum Category {
        Single(0),
        Double(1),
        Quench(2),
        Gas(3),
        Formula(4),
        Home(5),
        Products(6),
        BestPractice(7),
        /**
         * Sentinel returned by both lookups when nothing matches; it never appears as a key in
         * entries.
         */
        None(99);

        /**
         * Read only by fromCode; it is private with no getter, so code outside the enum cannot
         * read it.
         */
        private int code;
        Category(int lbl){
            code = lbl;
        }

        /**
         * Matches the declared constant name case-insensitively: "bestpractice" or "BESTPRACTICE"
         * give BestPractice, while "Best Practice" with a space matches nothing and gives None.
         */
        public static Category fromName(String name)
        {
            // A null name throws NullPointerException here rather than returning None.
            name = name.toLowerCase();
            // ignore case
            for(Category pc: Category.values()) {
                // The constant names stay distinct even when lowercased, so at most one can match
                // and the first match is the answer.
                if( pc.name().toLowerCase().equals( name ))
                    return pc;
            }
            return Category.None;
        }

        /**
         * Linear scan over codes: fromCode(4) returns Formula and fromCode(99) returns None by
         * matching None's own code. Any other value, such as 8 or -1, also returns None, so the
         * result cannot tell 99 from an unknown code.
         */
        public static Category fromCode(int code)
        {
            for(Category pc: Category.values()) {
                // Compares the private code, not the ordinal; codes are distinct, so at most one
                // constant matches.
                if( pc.code == code )
                    return pc;
            }
            return Category.None;
        }
    }

}
