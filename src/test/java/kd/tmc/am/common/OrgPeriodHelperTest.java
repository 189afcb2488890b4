/*
 * Tests the org, period and system-status helpers against rows saved into the shared store through
 * TestData. The first test seeds bankroll orgs, apps and org permissions, then checks how each org
 * and user resolves to a bankroll org. The second compares unsaved period references by year and
 * number alone. The third seeds cashier-init and period rows and checks which period an org and
 * date map to. The tests share one store, so each test uses its own org and user ids.
 */
package kd.tmc.am.common;

import static kd.tmc.am.common.TestData.day;
import static kd.tmc.am.common.TestData.ref;
import static kd.tmc.am.common.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.am.common.helper.OrgHelper;
import kd.tmc.am.common.helper.PeriodHelper;
import kd.tmc.am.common.helper.SystemStatusCtrolHelper;

/** OrgHelper, PeriodHelper and SystemStatusCtrolHelper. Orgs 71 to 93, users 81 to 83. */
class OrgPeriodHelperTest {

    /**
     * Passed both to the permission rows and to the helper calls; a permission row only applies
     * when its entity and item match these.
     */
    private static final String ENTITY = "am_accountbank";
    private static final String ITEM = "view";

    @Test
    void bankrollOrgOfTheUser() {
        // Only 71 and 73 are both bankroll and enabled; 72 is not bankroll and 74 is disabled, so
        // neither appears in any expected result.
        save("bos_org", "id", 71L, "fisbankroll", true, "enable", true);
        save("bos_org", "id", 72L, "fisbankroll", false, "enable", true);
        save("bos_org", "id", 73L, "fisbankroll", true, "enable", true);
        save("bos_org", "id", 74L, "fisbankroll", true, "enable", false);
        // Permission rows hold the app by its pk value, so the pk is read back from the saved app
        // row.
        String am = String.valueOf(save("bos_app", "number", "am").getPkValue());
        String mon = String.valueOf(save("bos_app", "number", "mon").getPkValue());
        // User 81 is granted 72, 74 and 73 in am, and only 73 of these is an enabled bankroll org.
        for (long org : new long[]{72, 74, 73}) {
            save("perm_orgperm", "user", 81L, "app", am, "entity", ENTITY, "permitem", ITEM, "org", ref("bos_org", org));
        }
        // User 82 has no per-org rows, only the allorg flag in mon.
        save("perm_orgperm", "user", 82L, "app", mon, "entity", ENTITY, "permitem", ITEM, "allorg", true);

        // A bankroll org gives its own row; a non-bankroll org such as 72 gives null.
        assertEquals(71L, OrgHelper.checkCurrentBankOrg(71).getLong("id"));
        assertNull(OrgHelper.checkCurrentBankOrg(72));
        // The given org is kept when it is a bankroll org (71); otherwise the user's permitted
        // bankroll org is expected (73 for 72).
        assertEquals(Long.valueOf(71L), OrgHelper.getFisBankRollOrg(71L, "am", 81L, ITEM, ENTITY));
        assertEquals(Long.valueOf(73L), OrgHelper.getFisBankRollOrg(72L, "am", 81L, ITEM, ENTITY));
        // a blank app falls back to mon, where user 82 has all orgs
        assertEquals(Long.valueOf(71L), OrgHelper.getFisBankRollOrg(72L, " ", 82L, ITEM, ENTITY));
        // User 83 has no permission rows, so no org is expected.
        assertNull(OrgHelper.getFisBankRollOrg(72L, "am", 83L, ITEM, ENTITY));

        // With no app, or an empty one, user 81's am grant still yields only 73.
        assertEquals(Collections.singletonList(73L), OrgHelper.getAuthorizedBankOrgId(81L, ENTITY, ITEM));
        assertEquals(Collections.singletonList(73L), OrgHelper.getAuthorizedBankOrgId(81L, "", ENTITY, ITEM));
        // Allorg in mon yields every enabled bankroll org in id order (71, 73), while the same
        // user gets nothing in am.
        assertEquals(Arrays.asList(71L, 73L), OrgHelper.getAuthorizedBankOrgId(82L, "mon", ENTITY, ITEM));
        assertTrue(OrgHelper.getAuthorizedBankOrgId(82L, "am", ENTITY, ITEM).isEmpty());
    }

    /**
     * Builds an unsaved reference with id 0, so the comparisons can only go by year and number.
     */
    private static DynamicObject period(int year, int number) {
        return ref("bd_period", 0, "periodyear", year, "periodnumber", number);
    }

    @Test
    void periodOrder() {
        DynamicObject dec2023 = period(2023, 12);
        DynamicObject jan2024 = period(2024, 1);
        DynamicObject mar2024 = period(2024, 3);
        // Year outranks number: period 12 of 2023 comes before period 1 of 2024.
        assertTrue(PeriodHelper.before(dec2023, jan2024));
        assertTrue(PeriodHelper.before(jan2024, mar2024));
        assertFalse(PeriodHelper.before(mar2024, jan2024));
        // A period is not before an equal one, and distinct objects with the same year and number
        // count as equal.
        assertFalse(PeriodHelper.before(jan2024, period(2024, 1)));
        assertTrue(PeriodHelper.after(jan2024, dec2023));
        assertTrue(PeriodHelper.after(mar2024, jan2024));
        assertFalse(PeriodHelper.after(dec2023, mar2024));
        assertTrue(PeriodHelper.equal(jan2024, period(2024, 1)));
        assertFalse(PeriodHelper.equal(jan2024, period(2023, 1)));
        assertFalse(PeriodHelper.equal(jan2024, mar2024));
        // A null on either side gives false, even when both sides are null.
        assertFalse(PeriodHelper.before(null, jan2024));
        assertFalse(PeriodHelper.after(jan2024, null));
        assertFalse(PeriodHelper.equal(null, null));
    }

    @Test
    void periodOfAnOrgAndDate() {
        // Org 91's cashier init carries period type 8, org 93's carries none, and org 92 has no
        // init row.
        save("cas_cashmgtinit", "org", ref("bos_org", 91), "periodtype", ref("bd_periodtype", 8));
        save("cas_cashmgtinit", "org", ref("bos_org", 93));
        // Of the three periods, only 901 is a non-adjusting period of type 8.
        save("bd_period", "id", 901L, "periodtype", ref("bd_periodtype", 8), "begindate", day("2026-05-01"),
                "enddate", day("2026-05-31"), "isadjustperiod", false);
        save("bd_period", "id", 902L, "periodtype", ref("bd_periodtype", 8), "begindate", day("2026-06-01"),
                "enddate", day("2026-06-30"), "isadjustperiod", true);
        save("bd_period", "id", 903L, "periodtype", ref("bd_periodtype", 9), "begindate", day("2026-07-01"),
                "enddate", day("2026-07-31"), "isadjustperiod", false);

        assertEquals(8L, PeriodHelper.getPeriodTypeId(91));
        // A missing init row and an init without a period type both give 0.
        assertEquals(0L, PeriodHelper.getPeriodTypeId(92));
        assertEquals(0L, PeriodHelper.getPeriodTypeId(93));
        assertEquals(8L, SystemStatusCtrolHelper.getPeriodType(91).getLong("id"));
        assertNull(SystemStatusCtrolHelper.getSystemStatusCtrol(92));
        assertEquals(91L, PeriodHelper.getCasInitInfo(91).getLong("org"));

        // Both bounds are inclusive: day() gives the start of a day, so 2026-05-31 equals 901's
        // end date exactly.
        assertEquals(Long.valueOf(901L), PeriodHelper.getPeriodId(91, day("2026-05-01")));
        assertEquals(Long.valueOf(901L), PeriodHelper.getPeriodId(91, day("2026-05-31")));
        // The date falls in 902, which is excluded because it is an adjusting period.
        assertEquals(Long.valueOf(0L), PeriodHelper.getPeriodId(91, day("2026-06-10")), "adjusting period");
        assertEquals(Long.valueOf(0L), PeriodHelper.getPeriodId(91, day("2026-07-10")), "another period type");
        assertEquals(Long.valueOf(0L), PeriodHelper.getPeriodId(92, day("2026-05-10")), "no cashier init");
    }
}
