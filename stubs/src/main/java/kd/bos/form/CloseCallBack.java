/* Stand-in for the host platform (not the real one): what the host calls back when a shown form closes. */
package kd.bos.form;

public class CloseCallBack {
}
