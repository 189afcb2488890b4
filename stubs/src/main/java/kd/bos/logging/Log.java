/* Stand-in for the host platform (not the real one): a logger. */
package kd.bos.logging;

public interface Log {
    void info(String msg);

    void info(String format, Object arg);

    void warn(String msg);

    void error(String msg, Throwable t);
}
