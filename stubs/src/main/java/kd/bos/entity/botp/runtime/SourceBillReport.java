/* Stand-in for the host platform (not the real one): the outcome of pushing one source bill, by row. */
package kd.bos.entity.botp.runtime;

import java.util.List;

public class SourceBillReport {
    private final List<SourceRowReport> linkEntityRowReports;

    public SourceBillReport(List<SourceRowReport> linkEntityRowReports) {
        this.linkEntityRowReports = linkEntityRowReports;
    }

    public List<SourceRowReport> getLinkEntityRowReports() {
        return linkEntityRowReports;
    }
}
