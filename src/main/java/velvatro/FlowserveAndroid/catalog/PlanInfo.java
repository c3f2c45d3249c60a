/*
 * Holds one catalog entry, made of a title, description, image key, plan code and enabled flag, in
 * public mutable fields set by one of three constructors. PlanCode lists plan identifiers and maps
 * a label string back to a constant, case-insensitively, with None as the fallback.
 */
package velvatro.FlowserveAndroid.catalog;

public class PlanInfo {

    public String title;
    public String description;
    public String imageKey;
    public PlanCode plan;
    /**
     * Boxed Boolean, so the two constructors that take a flag store whatever they receive, null
     * included.
     */
    public Boolean enabled;

    /**
     * Entries given a plan but no flag are enabled.
     */
    public PlanInfo(String t, String d, String k, PlanCode p){
        title = t;
        description = d;
        imageKey = k;
        plan = p;
        enabled = true;
    }

    public PlanInfo(String t, String d, String k, PlanCode p, Boolean e){
        title = t;
        description = d;
        imageKey = k;
        plan = p;
        enabled = e;
    }

    /**
     * Used for entries not tied to a plan; plan is set to PlanCode.None rather than left null.
     */
    public PlanInfo(String t, String d, String k, Boolean e){
        title = t;
        description = d;
        imageKey = k;
        plan = PlanCode.None;
        enabled = e;
    }

    public enum PlanCode {
        p01("Plan01"),
        p01dd("Plan01dd"),
        p02("Plan02"),
        p02dd("Plan02dd"),
        p03("Plan03"),
        p03dd("Plan03dd"),
        p11("Plan11"),
        p11dd("Plan11dd"),
        p11b("Plan11b"),
        p11c("Plan11c"),
        p12("Plan12"),
        p13("Plan13"),
        p13dd("Plan13dd"),
        p14("Plan14"),
        p14dd("Plan14dd"),
        p21("Plan21"),
        p21dd("Plan21dd"),
        p21b("Plan21b"),
        p21c("Plan21c"),
        p22("Plan22"),
        p23("Plan23"),
        p23dd("Plan23dd"),
        p31("Plan31"),
        p31dd("Plan31dd"),
        p32("Plan32"),
        p32dd("Plan32dd"),
        p41("Plan41"),
        p41dd("Plan41dd"),
        p51("Plan51"),
        p51dd("Plan51dd"),
        p52("Plan52"),
        p52dd("Plan52dd"),
        p53a("Plan53a"),
        p53add("Plan53add"),
        p53b("Plan53b"),
        p53bdd("Plan53bdd"),
        p53c("Plan53c"),
        p53cdd("Plan53cdd"),
        p54("Plan54"),
        p54dd("Plan54dd"),
        p55("Plan55"),
        p55dd("Plan55dd"),
        p61("Plan61"),
        p62("Plan62"),
        p62dd("Plan62dd"),
        p65a("Plan65a"),
        p65add("Plan65add"),
        p65b("Plan65b"),
        p65bdd("Plan65bdd"),
        p66a("Plan66a"),
        p66add("Plan66add"),
        p66b("Plan66b"),
        p66bdd("Plan66bdd"),
        p71("Plan71"),
        p72("Plan72"),
        p72dd("Plan72dd"),
        p74("Plan74"),
        p74dd("Plan74dd"),
        p75("Plan75"),
        p75dd("Plan75dd"),
        p76("Plan76"),
        p76dd("Plan76dd"),
        None("");

        /**
         * Except for None, each label is the constant name with the leading p replaced by Plan,
         * e.g. p53add has label Plan53add.
         */
        private String label;
        PlanCode(String lbl){
            label = lbl;
        }

        /**
         * Lowercases both sides on every comparison, so fromLabel("PLAN53A") returns p53a.
         * Unmatched labels return None, and a null lbl throws NullPointerException.
         */
        public static PlanCode fromLabel(String lbl)
        {
            // ignore case
            for(PlanCode pc: PlanCode.values()) {
                if( pc.label.toLowerCase().equals( lbl.toLowerCase() ))
                    return pc;
            }
            return PlanCode.None;
        }
    }
}
