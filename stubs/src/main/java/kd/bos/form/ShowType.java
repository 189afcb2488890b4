/* Stand-in for the host platform (not the real one): how a form opens. */
package kd.bos.form;

public enum ShowType {
    MainNewTabPage
}
