/* Stand-in for the host platform (not the real one): the view of an open form. */
package kd.bos.form;

public interface IFormView {
    void showForm(FormShowParameter parameter);
}
