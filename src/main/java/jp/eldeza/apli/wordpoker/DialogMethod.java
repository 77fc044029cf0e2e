/*
 * Callback that the OK button of DataFile.dspDialog runs with the dialog's position.
 */
package jp.eldeza.apli.wordpoker;

interface DialogMethod {
    abstract void ok(int pos);
}
