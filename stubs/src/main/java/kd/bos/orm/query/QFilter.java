/* Stand-in for the host platform (not the real one): a filter condition. and/or change this filter and return it;
 * the joined parts are evaluated left to right, each nested filter as a whole. Values compare by meaning: a
 * reference by its primary key, numbers by value, true = "1" = '1', dates by time; a missing value equals nothing. */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Tests conditions in memory against the values a resolver gives for each property path, rather
 * than being turned into a database query condition as the platform's QFilter is, so results here
 * need not match what SQL would return.
 */
public class QFilter {
    private final String property;
    private final String compareType;
    private final Object value;
    private final List<Object[]> joined = new ArrayList<>();

    public QFilter(String property, String compareType, Object value) {
        this.property = property;
        this.compareType = compareType.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter other) {
        joined.add(new Object[]{Boolean.TRUE, other});
        return this;
    }

    public QFilter and(String property, String compareType, Object value) {
        return and(new QFilter(property, compareType, value));
    }

    public QFilter or(QFilter other) {
        joined.add(new Object[]{Boolean.FALSE, other});
        return this;
    }

    public QFilter or(String property, String compareType, Object value) {
        return or(new QFilter(property, compareType, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** The property paths this filter and its joined filters read. */
    public List<String> getProperties() {
        List<String> properties = new ArrayList<>(Collections.singletonList(property));
        for (Object[] part : joined) {
            properties.addAll(((QFilter) part[1]).getProperties());
        }
        return properties;
    }

    /** Tests a row whose property paths resolve to values; the condition holds when any of a path's values meets it. */
    public boolean test(Function<String, List<Object>> resolver) {
        boolean result = testOwn(resolver.apply(property));
        for (Object[] part : joined) {
            boolean other = ((QFilter) part[1]).test(resolver);
            result = (Boolean) part[0] ? result && other : result || other;
        }
        return result;
    }

    private boolean testOwn(List<Object> actuals) {
        boolean negative = "!=".equals(compareType) || "<>".equals(compareType) || "not in".equals(compareType);
        List<Object> expected = expectedValues();
        boolean anyValue = false;
        for (Object actual : actuals) {
            Object normed = norm(actual);
            anyValue |= normed != null;
            if (normed != null && matches(normed, expected) != negative) {
                return true;
            }
        }
        return negative && !anyValue;
    }

    private boolean matches(Object actual, List<Object> expected) {
        for (Object e : expected) {
            int c = compare(actual, e);
            switch (compareType) {
                case ">": if (c > 0) return true; break;
                case ">=": if (c >= 0) return true; break;
                case "<": if (c < 0) return true; break;
                case "<=": if (c <= 0) return true; break;
                // "like" and any other compare type not listed above fall through to this equality
                // test, so a "like" pattern here only matches text equal to it, unlike the
                // platform, where "like" matches the pattern.
                default: if (c == 0) return true;
            }
        }
        return false;
    }

    private List<Object> expectedValues() {
        Collection<?> raw = value instanceof Collection ? (Collection<?>) value
                : value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singletonList(value);
        List<Object> values = new ArrayList<>();
        for (Object v : raw) {
            if (v != null) {
                values.add(norm(v));
            }
        }
        return values;
    }

    private static Object norm(Object v) {
        if (v instanceof DynamicObject) {
            return norm(((DynamicObject) v).getPkValue());
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString());
        }
        if (v instanceof Date) {
            return BigDecimal.valueOf(((Date) v).getTime());
        }
        return v == null ? null : v.toString();
    }

    private static int compare(Object a, Object b) {
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b);
        }
        return text(a).compareTo(text(b));
    }

    private static String text(Object o) {
        return o instanceof BigDecimal ? ((BigDecimal) o).stripTrailingZeros().toPlainString() : o.toString();
    }
}
