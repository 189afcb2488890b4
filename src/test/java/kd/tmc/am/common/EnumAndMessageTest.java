/*
 * Checks the module's enum lookups, message resources, error codes and exception wrapper. Each
 * test calls a lookup or getter with known and unknown keys and compares the result with fixed
 * strings and numbers. The tests share no state and need no order; each builds its own resource
 * and error-code objects.
 */
package kd.tmc.am.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import kd.bos.exception.ErrorCode;
import kd.tmc.am.common.enums.InspectDateRangeEnum;
import kd.tmc.am.common.enums.InspectExecStatusEnum;
import kd.tmc.am.common.enums.InspectOpinionEnum;
import kd.tmc.am.common.enums.LimitBusinessObjectEnum;
import kd.tmc.am.common.enums.LimitWayEnum;
import kd.tmc.am.common.errorcode.BankAcctErrorCode;
import kd.tmc.am.common.exception.AmException;
import kd.tmc.am.common.resource.AmBizResource;
import kd.tmc.am.common.resource.BankAcctBizResource;

/** Enum lookups, messages and error codes. */
class EnumAndMessageTest {

    @Test
    void enumLookupsGiveLabelsAndValues() {
        // Lookups go by stored value: getName maps a value to its display label and getLastMonth
        // maps it to a month count, so sixmonth gives 6.
        assertEquals("近半年", InspectDateRangeEnum.getName("sixmonth"));
        assertEquals(6, InspectDateRangeEnum.getLastMonth("sixmonth"));
        // The change opinion maps to the change-apply entity, the same entity the push test later
        // finds a change bill in.
        assertEquals("am_changeapply", InspectOpinionEnum.getEntity("change"));
        assertEquals("对私", LimitBusinessObjectEnum.getName("personal"));
        // Constants can also be read directly; value is the stored key and name is the label.
        assertEquals("进行中", InspectExecStatusEnum.PROCESS.getName());
        assertEquals("success", InspectExecStatusEnum.SUCCESS.getValue());
    }

    @Test
    void unmatchedValuesAndCustomRange() {
        // Unmatched keys, null included, make these name and property lookups return null rather
        // than throw.
        assertNull(InspectDateRangeEnum.getName("nope"));
        assertNull(InspectDateRangeEnum.getName(null));
        assertNull(LimitBusinessObjectEnum.getName("nope"));
        assertNull(LimitWayEnum.getName("nope"));
        assertNull(LimitWayEnum.getLimitAmtProp("nope", true));
        // InspectOpinionEnum behaves differently: an unknown key and the unhandle opinion both
        // give an empty string, not null, so callers must test for empty.
        assertEquals("", InspectOpinionEnum.getEntity("nope"));
        assertEquals("", InspectOpinionEnum.getEntity("unhandle"));
        // custom and unknown both give 0 months, but only custom has a label
        assertEquals(0, InspectDateRangeEnum.getLastMonth("custom"));
        assertEquals(0, InspectDateRangeEnum.getLastMonth("nope"));
        assertEquals("自定义", InspectDateRangeEnum.getName("custom"));
    }

    @Test
    void limitWayPersonalRowsAndDeprecatedOverloads() {
        assertEquals("日限定", LimitWayEnum.getName("day"));
        // The boolean selects the personal property, so week gives weeklylimitpersonal for true
        // and weeklylimit for false.
        assertEquals("weeklylimitpersonal", LimitWayEnum.getLimitAmtProp("week", true));
        assertEquals("weeklylimit", LimitWayEnum.getLimitAmtProp("week", false));
        // The one-argument overloads give the same result as passing false.
        assertEquals("monthlylimit", LimitWayEnum.getLimitAmtProp("month"));
        assertEquals("dailylimitctpersonal", LimitWayEnum.getLimitCountProp("day", true));
        assertEquals("dailylimitct", LimitWayEnum.getLimitCountProp("day"));
        // single has no count property, so the count lookup gives an empty string even for the
        // personal case.
        assertEquals("", LimitWayEnum.getLimitCountProp("single", true));
    }

    @Test
    void messagesAndErrorCodes() {
        // Getters without arguments return the raw template with %s still in it; getters that take
        // arguments return it filled in.
        AmBizResource am = new AmBizResource();
        assertEquals("当前银行账户是“%s”状态，不能进行销户。", am.getUncloseacctStatuserror());
        assertEquals("银行账户“6222”已关联了非销户状态或在途开户申请的数币账户，请确认。", am.getExistElecPaymentAcctUnClose("6222"));
        assertEquals("当前资金组织已存在在途的默认付款户开户申请B-1。", am.getExistDefaultPay("B-1"));
        assertEquals("分户账余额不为0，不允许销户。", am.getCloseacctBalanceerror());
        BankAcctBizResource bankAcct = new BankAcctBizResource();
        assertEquals("账户6222有未完成的销户申请，请完成后再操作。", bankAcct.getExistAcctCloseBill("6222"));
        assertEquals("账户“6222”为数币账户，不允许变更控制策略。", bankAcct.getElecPaymentValidator("6222"));

        // Error-code factories take the message arguments; in both cases here the code equals the
        // method name and the message comes back already formatted.
        ErrorCode noParam = new BankAcctErrorCode().BATCH_COMPANY_NO_PARAM("6222", "总部");
        assertEquals("BATCH_COMPANY_NO_PARAM", noParam.getCode());
        assertEquals("账户“6222”所属的资金组织：“总部”没有启用“银行账户必须通过变更流程变更”参数，不支持批量变更操作。", noParam.getMessage());
        ErrorCode notBatch = new BankAcctErrorCode().NOT_SUPPORT_BATCH();
        assertEquals("NOT_SUPPORT_BATCH", notBatch.getCode());

        // An AmException built from a code alone keeps that same ErrorCode instance and uses its
        // message unchanged.
        AmException plain = new AmException(notBatch);
        assertSame(notBatch, plain.getErrorCode());
        assertEquals("只能变更相同申请公司的账户", plain.getMessage());
        ErrorCode template = new ErrorCode("X", "账户%s");
        // With an argument array the template is formatted, so 账户%s with 6222 gives 账户6222.
        assertEquals("账户6222", new AmException(template, new Object[]{"6222"}).getMessage());
        IllegalStateException cause = new IllegalStateException("cause");
        // The cause-first constructor returns the given throwable from getCause.
        assertSame(cause, new AmException(cause, template, "1").getCause());
    }
}
