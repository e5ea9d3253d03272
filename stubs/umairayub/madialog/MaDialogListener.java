/*
 * Stand-in for the MaDialog library (umairayub:madialog), which no registry here serves: the
 * listener of a dialog button.
 */
package umairayub.madialog;

public interface MaDialogListener {
    void onClick();
}
