/* Stand-in for the host platform (not the real one): the outcome of pushing one source row: empty fail message when it went through. */
package kd.bos.entity.botp.runtime;

public class SourceRowReport {
    private final Object entryId;
    private final String failMessage;

    public SourceRowReport(Object entryId, String failMessage) {
        this.entryId = entryId;
        this.failMessage = failMessage;
    }

    public Object getEntryId() {
        return entryId;
    }

    public String getFailMessage() {
        return failMessage;
    }
}
